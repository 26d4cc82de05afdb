package com.neusoft.core.ui.activity.login;

import android.content.Intent;
import android.os.Looper;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.login.ForgetPwdResetFragment;
import com.neusoft.core.ui.fragment.login.ForgetPwdSMSCodeFragment;
import com.neusoft.core.ui.fragment.login.ForgetPwdTelFragment;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.click;
import static com.neusoft.testutil.LoginSteps.count;
import static com.neusoft.testutil.LoginSteps.decrypt;
import static com.neusoft.testutil.LoginSteps.last;
import static com.neusoft.testutil.LoginSteps.text;
import static com.neusoft.testutil.LoginSteps.toast;
import static com.neusoft.testutil.LoginSteps.type;
import static com.neusoft.testutil.LoginSteps.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password: phone -> SMS code -> new password, against login/getSMSCode, checkSMSCode, updatePwd. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * Key handed to decrypt for the mobile and password parameters; it has to match the key the
     * app encrypts with, or every decrypt assertion fails.
     */
    private static final String KEY = "DESEDE_KEY_PLACEHOLDER";

    @Test
    public void newPasswordIsSetThroughTheSmsCode() throws Exception {
        StandInServer server = TestServer.get();
        final ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent()).setup().get();
        waitForFragment(activity, R.id.fl_login_content, ForgetPwdTelFragment.class);
        assertEquals("忘记密码", text(activity, R.id.title_txt));

        // Typed with spaces; the request asserted below carries 13800138000, so the app strips
        // them before encrypting.
        type(activity, R.id.edt_tel, "138 0013 8000");
        click(activity, R.id.btn_next);
        waitForFragment(activity, R.id.fl_login_content, ForgetPwdSMSCodeFragment.class);
        assertEquals("13800138000", decrypt(KEY, last(server, "/login/getSMSCode.do").params.get("mobile")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the resend unlocks
        // The count is taken after the countdown so that idleUntil waits for a new getSMSCode
        // request rather than being satisfied by the first one.
        int asked = count(server, "/login/getSMSCode.do");
        click(activity, R.id.txt_reget_code);
        TestServer.idleUntil(() -> count(server, "/login/getSMSCode.do") > asked);
        assertEquals("13800138000", decrypt(KEY, last(server, "/login/getSMSCode.do").params.get("mobile")));

        // The code field on the SMS step has the id edt_tel as well, so this types the code.
        type(activity, R.id.edt_tel, "135790");
        click(activity, R.id.btn_next);
        waitForFragment(activity, R.id.fl_login_content, ForgetPwdResetFragment.class);
        // checkSMSCode carries the token from the getSMSCode reply and type 1, where registration
        // sends 0.
        StandInServer.Request sms = last(server, "/login/checkSMSCode.do");
        assertEquals("tok-forget", sms.params.get("token"));
        assertEquals("1", sms.params.get("type"));

        type(activity, R.id.edt_pwd, "new_pwd9");
        click(activity, R.id.btn_ok);
        // Finishing follows the updatePwd reply asynchronously, so the test waits on isFinishing
        // instead of asserting straight after the click.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
        assertEquals("密码修改成功", toast());
        StandInServer.Request reset = last(server, "/login/updatePwd.do");
        // The reset carries tok-sms from the checkSMSCode reply, not the earlier tok-forget, so
        // each step passes on the token of the reply before it.
        assertEquals("tok-sms", reset.params.get("token"));
        assertEquals("new_pwd9", decrypt(KEY, reset.params.get("password")));
    }
}
