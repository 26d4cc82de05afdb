/*
 * Checks the input rules of the registration and forgotten password flows as their activities show
 * them: phone number format, nickname and password rules, the reset password rule, and the 60
 * second resend countdown of the SMS code step. Each test builds the activity and moves it to the
 * wanted step through its step callback (onRegistInfo, onRegistCode, onRestPwd). It waits with
 * waitForFragment until that step is in fl_login_content, then types, clicks and reads the latest
 * toast through the LoginSteps helpers.
 */
package com.neusoft.core.ui.fragment.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.login.ForgetPwdActivity;
import com.neusoft.core.ui.activity.login.RegistActivity;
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
import static com.neusoft.testutil.LoginSteps.giveDeviceId;
import static com.neusoft.testutil.LoginSteps.last;
import static com.neusoft.testutil.LoginSteps.toast;
import static com.neusoft.testutil.LoginSteps.type;
import static com.neusoft.testutil.LoginSteps.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the registration / forgotten password steps, in the screens that host them. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormChecksTest {

    private RegistActivity regist() {
        // Each call builds a new activity from an empty intent, so every test starts at the first
        // registration step.
        return Robolectric.buildActivity(RegistActivity.class, new Intent()).setup().get();
    }

    @Test
    public void phoneMustBeGivenAndInChinaElevenDigitsFromOne() throws Exception {
        RegistActivity activity = regist();
        waitForFragment(activity, R.id.fl_login_content, RegistPhoneNumFragment.class);

        click(activity, R.id.btn_next);
        assertEquals("手机号码不能为空", toast());
        // "1380013800" has ten digits and "23800138000" starts with 2, so both fail the
        // eleven-digit-from-one rule with the same message.
        type(activity, R.id.edt_tel, "1380013800");
        click(activity, R.id.btn_next);
        assertEquals("请输入正确格式的手机号", toast());
        type(activity, R.id.edt_tel, "23800138000");
        click(activity, R.id.btn_next);
        assertEquals("请输入正确格式的手机号", toast());
        // A refused number keeps the phone step in place instead of moving on.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_login_content) instanceof RegistPhoneNumFragment);
    }

    @Test
    public void nickNameAndPasswordOfSixToTwelveWordCharactersAreRequired() throws Exception {
        RegistActivity activity = regist();
        // The nickname is checked before the password, so a valid password with no nickname still
        // gets the nickname message.
        activity.onRegistInfo("tok-check");
        waitForFragment(activity, R.id.fl_login_content, RegistPwdFragment.class);

        type(activity, R.id.edt_pwd, "run_2024");
        click(activity, R.id.btn_ok);
        assertEquals("昵称不能为空", toast());
        type(activity, R.id.edt_nick, "Miler");
        // A lone space counts as empty, so the password is trimmed before the empty check.
        type(activity, R.id.edt_pwd, " ");
        click(activity, R.id.btn_ok);
        assertEquals("密码不能为空", toast());
        // Too short (5), too long (13), a space inside, and hanzi each break the 6 to 12
        // word-character rule; the password is the assertion message so a failure names the case.
        for (String pwd : new String[] {"run_5", "run_2024_long", "run 2024", "跑步run2024"}) {
            type(activity, R.id.edt_pwd, pwd);
            click(activity, R.id.btn_ok);
            assertEquals(pwd, "密码为6-12字母，数字，下划线", toast());
        }
    }

    @Test
    public void newPasswordMustBeSixToTwelveWordCharacters() throws Exception {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent()).setup().get();
        activity.onRestPwd("tok-sms");
        waitForFragment(activity, R.id.fl_login_content, ForgetPwdResetFragment.class);

        // At reset an empty password gets the rule message itself, not a separate empty-field
        // message.
        click(activity, R.id.btn_ok);
        assertEquals("密码为6-12字母，数字，下划线", toast());
        // A hyphen is not a letter, digit or underscore, so "pass-word" is refused.
        type(activity, R.id.edt_pwd, "pass-word");
        click(activity, R.id.btn_ok);
        assertEquals("密码为6-12字母，数字，下划线", toast());
    }

    @Test
    public void resendIsLockedDuringTheCountdownAndAsksForANewCode() throws Exception {
        final StandInServer server = TestServer.get();
        // The device id is set before the activity is built.
        giveDeviceId();
        RegistActivity activity = regist();
        activity.onRegistCode("tok-check", "138 0013 8000", "0086"); // the number as typed, with its spaces
        waitForFragment(activity, R.id.fl_login_content, RegistSMSCodeFragment.class);
        TextView resend = (TextView) activity.findViewById(R.id.txt_reget_code);

        // The countdown starts at 60 as soon as the step shows. After 30 s of idling it reads 30;
        // after 31 s more, 61 s in all, it is back to the plain text and enabled.
        assertFalse(resend.isEnabled());
        assertEquals("60秒后重新获取验证码", resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取验证码", resend.getText().toString());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());

        // The request count is taken before the click, so waiting for a higher count detects the
        // new request and not an older one.
        final int asked = count(server, "/login/checkPhone.do");
        click(activity, R.id.txt_reget_code);
        // The button is locked and the countdown restarted at 60 at the click itself, before the
        // request goes out.
        assertFalse(resend.isEnabled());
        assertEquals("60秒后重新获取验证码", resend.getText().toString());
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(server, "/login/checkPhone.do") > asked;
            }
        });
        // The mobile number is sent encrypted; decrypted, it is the typed "138 0013 8000" with its
        // spaces removed.
        assertEquals("13800138000", decrypt("DESEDE_KEY_PLACEHOLDER", last(server, "/login/checkPhone.do").params.get("mobile")));

        click(activity, R.id.btn_next);
        // With no code typed, the next step is refused.
        assertEquals("验证码不能为空", toast());
    }
}
