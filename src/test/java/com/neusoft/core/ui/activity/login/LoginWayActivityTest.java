package com.neusoft.core.ui.activity.login;

import android.content.Intent;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.click;
import static com.neusoft.testutil.LoginSteps.decrypt;
import static com.neusoft.testutil.LoginSteps.last;
import static com.neusoft.testutil.LoginSteps.toast;
import static com.neusoft.testutil.LoginSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone and password (login/login.do.json answers with user 2048 "Miler"). */
@RunWith(RobolectricTestRunner.class)
public class LoginWayActivityTest {

    private StandInServer server;
    private LoginWayActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // as WelcomeActivity / GuideViewActivity open it
        activity = Robolectric.buildActivity(LoginWayActivity.class, new Intent()).setup().get();
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        // Typed with spaces; the request below must hold 13800138000 without them.
        type(activity, R.id.edt_login_phone, "138 0013 8000");
        type(activity, R.id.edt_login_pwd, "run_2024");
        click(activity, R.id.btn_login);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.neusoft.core.ui.activity.home.HomeTabActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // User id and nick name come from the server reply, while the password is stored exactly
        // as typed under USERPWD.
        assertEquals(2048L, UserUtil.getUserId());
        assertEquals("Miler", UserUtil.getUserNickName());
        assertEquals("run_2024", AppContext.getPreUtils().getString(PrefConst.PreUserConst.USERPWD, ""));
        assertEquals(LoginWayActivity.LOGIN_WAY_PHONE, UserUtil.getUserLoginWay());

        // Login is sent as POST, with mobile and password both encrypted under the same key the
        // other login tests use.
        StandInServer.Request request = last(server, "/login/login.do");
        assertEquals("POST", request.method);
        assertEquals("13800138000", decrypt("DESEDE_KEY_PLACEHOLDER", request.params.get("mobile")));
        assertEquals("run_2024", decrypt("DESEDE_KEY_PLACEHOLDER", request.params.get("password")));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefused() {
        // Phone left empty: the phone check fires even though a password is present.
        type(activity, R.id.edt_login_pwd, "run_2024");
        click(activity, R.id.btn_login);
        assertEquals("手机号码不能为空", toast());

        type(activity, R.id.edt_login_phone, "13800138000");
        // A password of only spaces is refused as empty, so it is trimmed before the check.
        type(activity, R.id.edt_login_pwd, "   ");
        click(activity, R.id.btn_login);
        assertEquals("密码不能为空", toast());
        // Neither refusal started another activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegistrationAndForgottenPassword() {
        // getNextStartedActivity removes the intent it returns, so the second assertion sees only
        // the start caused by the second click.
        click(activity, R.id.txt_regist);
        assertEquals(RegistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.txt_forget_pwd);
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
