/*
 * Checks the phone binding flow of BindingPhoneNumActivity. The code step refuses to go on before
 * a code is asked and validates the phone before asking. The get-code button counts down for 60
 * seconds. The password step asks for six characters. setUp gets the server, sets a device id,
 * builds the activity and waits for GetSMSAuthCodeFragment in fl_binding_content, the step every
 * test starts from.
 */
package com.neusoft.core.ui.fragment.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.setting.BindingPhoneNumActivity;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.click;
import static com.neusoft.testutil.LoginSteps.giveDeviceId;
import static com.neusoft.testutil.LoginSteps.toast;
import static com.neusoft.testutil.LoginSteps.type;
import static com.neusoft.testutil.LoginSteps.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the phone binding steps, in BindingPhoneNumActivity. */
@RunWith(RobolectricTestRunner.class)
public class BindingFormChecksTest {

    private BindingPhoneNumActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        giveDeviceId();
        activity = Robolectric.buildActivity(BindingPhoneNumActivity.class, new Intent()).setup().get();
        waitForFragment(activity, R.id.fl_binding_content, GetSMSAuthCodeFragment.class);
    }

    @Test
    public void codeIsAskedOnlyForAChinesePhoneAndCheckedOnlyOnceAsked() throws Exception {
        // Before a code was asked, next asks for the phone first.
        click(activity, R.id.btn_next);
        assertEquals("请先输入手机号获取验证码", toast());
        click(activity, R.id.btn_get_authcode);
        assertEquals("手机号码不能为空", toast());
        // Ten digits starting with 2 fail the format check, and the button stays enabled because
        // no countdown started.
        type(activity, R.id.edit_phone, "2380013800");
        click(activity, R.id.btn_get_authcode);
        assertEquals("请输入正确格式的手机号", toast());
        assertTrue(activity.findViewById(R.id.btn_get_authcode).isEnabled());

        type(activity, R.id.edit_phone, "13800138000");
        click(activity, R.id.btn_get_authcode);
        // Waits until the latest dialog, shown while the code is asked, is closed. After that the
        // empty-code message differs from the one given before asking.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(activity, R.id.btn_next);
        assertEquals("请输入验证码", toast());
    }

    @Test
    public void getCodeButtonCountsDownAndComesBack() {
        TextView getCode = (TextView) activity.findViewById(R.id.btn_get_authcode);
        type(activity, R.id.edit_phone, "13800138000");
        click(activity, R.id.btn_get_authcode);
        // Locked and at 60 right after the click. After 45 s of idling it reads 15; after 16 s
        // more, 61 s in all, it is back to its plain text and enabled.
        assertFalse(getCode.isEnabled());
        assertEquals("60秒后重新获取", getCode.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("15秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void passwordNeedsSixCharacters() throws Exception {
        // Passing false moves the activity on to the password step.
        activity.bindingComplete(false, "tok-sms", "13800138000");
        waitForFragment(activity, R.id.fl_binding_content, SetPwdFragment.class);

        // "12345 " is six characters only with its trailing space, so the refusal shows the
        // password is trimmed; the activity stays open.
        type(activity, R.id.edit_pwd, "12345 ");
        click(activity, R.id.btn_complete);
        assertEquals("请输入密码至少6位", toast());
        assertFalse(activity.isFinishing());
    }
}
