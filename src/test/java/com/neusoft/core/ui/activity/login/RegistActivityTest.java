package com.neusoft.core.ui.activity.login;

import android.content.Intent;

import com.neusoft.R;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.ui.fragment.login.RegistPhoneNumFragment;
import com.neusoft.core.ui.fragment.login.RegistPwdFragment;
import com.neusoft.core.ui.fragment.login.RegistSMSCodeFragment;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.click;
import static com.neusoft.testutil.LoginSteps.ANDROID_ID;
import static com.neusoft.testutil.LoginSteps.decrypt;
import static com.neusoft.testutil.LoginSteps.giveDeviceId;
import static com.neusoft.testutil.LoginSteps.last;
import static com.neusoft.testutil.LoginSteps.text;
import static com.neusoft.testutil.LoginSteps.type;
import static com.neusoft.testutil.LoginSteps.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: phone -> SMS code -> nick name and password, against login/checkPhone, checkSMSCode, register. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    /**
     * Key the app encrypts mobile, imei and password with; decrypt needs the same one.
     */
    private static final String KEY = "DESEDE_KEY_PLACEHOLDER";

    private StandInServer server;
    private RegistActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Has to run before the activity is built, because checkPhone sends the device id as imei
        // and the test compares it with ANDROID_ID.
        giveDeviceId();
        activity = Robolectric.buildActivity(RegistActivity.class, new Intent()).setup().get();
        // Waiting here puts both tests on the phone step before they type.
        waitForFragment(activity, R.id.fl_login_content, RegistPhoneNumFragment.class);
    }

    @Test
    public void chinesePhoneRegistersThroughTheSmsCodeAndOpensHome() throws Exception {
        assertEquals("注册", text(activity, R.id.title_txt));
        // No area code is typed, so the default is sent, which the assertion below expects to be
        // 0086.
        type(activity, R.id.edt_tel, "13800138000");
        click(activity, R.id.btn_next);
        waitForFragment(activity, R.id.fl_login_content, RegistSMSCodeFragment.class);
        // The SMS step shows the number the user entered.
        assertEquals("13800138000", text(activity, R.id.txt_phone_num));
        StandInServer.Request check = last(server, "/login/checkPhone.do");
        assertEquals("13800138000", decrypt(KEY, check.params.get("mobile")));
        assertEquals(ANDROID_ID, decrypt(KEY, check.params.get("imei")));
        // areaCode goes in plain text, unlike mobile and imei.
        assertEquals("0086", check.params.get("areaCode"));

        // On the SMS step the code field also has the id edt_tel.
        type(activity, R.id.edt_tel, "246810");
        click(activity, R.id.btn_next);
        waitForFragment(activity, R.id.fl_login_content, RegistPwdFragment.class);
        StandInServer.Request sms = last(server, "/login/checkSMSCode.do");
        // checkSMSCode repeats the checkPhone token and sends the code in plain text; type 0 here
        // versus 1 in the forgotten-password flow.
        assertEquals("tok-check", sms.params.get("token"));
        assertEquals("246810", sms.params.get("code"));
        assertEquals("0", sms.params.get("type"));

        type(activity, R.id.edt_nick, "Miler");
        type(activity, R.id.edt_pwd, "run_2024");
        click(activity, R.id.btn_ok);
        // Waits until registering has started the next activity, since that follows the register
        // reply asynchronously.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginWayActivity.HOME_ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // 4096 is the user id from the register reply, and the login way is set to phone as after
        // an ordinary login.
        assertEquals(4096L, UserUtil.getUserId());
        assertEquals("Miler", UserUtil.getUserNickName());
        assertEquals(LoginWayActivity.LOGIN_WAY_PHONE, UserUtil.getUserLoginWay());
        StandInServer.Request register = last(server, "/login/register.do");
        // register reuses tok-check; the nick name goes in plain text while the password is
        // encrypted.
        assertEquals("tok-check", register.params.get("token"));
        assertEquals("Miler", register.params.get("nickName"));
        assertEquals("run_2024", decrypt(KEY, register.params.get("password")));
    }

    @Test
    public void phoneOutsideChinaSkipsTheSmsCode() throws Exception {
        // An area code other than 0086 is typed before the number.
        type(activity, R.id.edt_area_code, "0044");
        type(activity, R.id.edt_tel, "20 7946 0958");
        click(activity, R.id.btn_next);
        // The next step awaited is the password fragment.
        waitForFragment(activity, R.id.fl_login_content, RegistPwdFragment.class);

        StandInServer.Request check = last(server, "/login/checkPhone.do");
        assertEquals("0044", check.params.get("areaCode"));
        // Spaces are stripped from the number before it is encrypted, as on the Chinese path.
        assertEquals("2079460958", decrypt(KEY, check.params.get("mobile")));
    }
}
