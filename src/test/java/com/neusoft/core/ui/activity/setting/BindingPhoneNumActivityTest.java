/*
 * Walks the phone binding flow on BindingPhoneNumActivity from the SMS code step to the password
 * step. The test sets a device id and user id, opens the screen with no extras, types a phone
 * number and asks for a code, which sends checkPhone with the number and device id encrypted; it
 * then enters the code, which sends checkSMSCode and swaps in SetPwdFragment, and finally sets a
 * password, which sends updatePwdWL. Each step sends a different token, tok-check for the code and
 * tok-sms for the password, and the screen ends by returning BINDING_PHONE_SUCCESS with the
 * number, the result that the binding list test hands back.
 */
package com.neusoft.core.ui.activity.setting;

import android.content.Intent;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.fragment.setting.GetSMSAuthCodeFragment;
import com.neusoft.core.ui.fragment.setting.SetPwdFragment;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.ANDROID_ID;
import static com.neusoft.testutil.LoginSteps.click;
import static com.neusoft.testutil.LoginSteps.decrypt;
import static com.neusoft.testutil.LoginSteps.giveDeviceId;
import static com.neusoft.testutil.LoginSteps.last;
import static com.neusoft.testutil.LoginSteps.text;
import static com.neusoft.testutil.LoginSteps.type;
import static com.neusoft.testutil.LoginSteps.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone to the signed-in user: SMS code -> password, against login/checkPhone, checkSMSCode, updatePwdWL. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneNumActivityTest {

    /**
     * Passed to decrypt so the test can read the encrypted mobile, imei and password parameters as
     * plain text.
     */
    private static final String KEY = "YOUR_DES_KEY";

    @Test
    public void boundPhoneGetsAPasswordAndIsHandedBack() throws Exception {
        StandInServer server = TestServer.get();
        // Must run before the activity is built so the imei sent with checkPhone equals
        // ANDROID_ID.
        giveDeviceId();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        // BindingAccountAdapter starts it for a result, without extras
        final BindingPhoneNumActivity activity = Robolectric.buildActivity(BindingPhoneNumActivity.class, new Intent()).setup().get();
        // The first fragment is added asynchronously, so the test waits for it before typing.
        waitForFragment(activity, R.id.fl_binding_content, GetSMSAuthCodeFragment.class);
        assertEquals("绑定手机号", text(activity, R.id.txt_title_name));

        type(activity, R.id.edit_phone, "13800138000");
        // The field shows the digits in groups of 3, 4 and 4, while the request below carries them
        // without spaces.
        assertEquals("138 0013 8000", ((LoginEditText) activity.findViewById(R.id.edit_phone)).getText());
        click(activity, R.id.btn_get_authcode);
        // The code request shows a loading dialog; once the newest dialog is closed, the
        // checkPhone answer has been handled.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        StandInServer.Request check = last(server, "/login/checkPhone.do");
        assertEquals("13800138000", decrypt(KEY, check.params.get("mobile")));
        assertEquals(ANDROID_ID, decrypt(KEY, check.params.get("imei")));
        // The user id is sent as plain text, unlike the mobile and imei.
        assertEquals("1024", check.params.get("userId"));

        type(activity, R.id.edit_authcode, "975310");
        click(activity, R.id.btn_next);
        // A correct code swaps the content to the password fragment, and the test waits for that
        // swap.
        waitForFragment(activity, R.id.fl_binding_content, SetPwdFragment.class);
        StandInServer.Request sms = last(server, "/login/checkSMSCode.do");
        assertEquals("tok-check", sms.params.get("token"));
        // The SMS code check is sent with type "2".
        assertEquals("2", sms.params.get("type"));
        assertEquals("975310", sms.params.get("code"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_pwd).getVisibility());
        // The hint switches to the binding text, so the password step reads as part of binding.
        assertEquals(activity.getString(R.string.binding_phonenum_setpwd), text(activity, R.id.txt_hint));

        type(activity, R.id.edit_pwd, "bind_pwd1");
        click(activity, R.id.btn_complete);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishes only after the password answer is handled.
                return activity.isFinishing();
            }
        });
        assertTrue(activity.isFinishing());
        assertEquals(BindingAccountBaseActivity.BINDING_PHONE_SUCCESS, shadowOf(activity).getResultCode());
        // The result carries the number without the display spaces.
        assertEquals("13800138000", shadowOf(activity).getResultIntent().getStringExtra("phoneNum"));
        StandInServer.Request pwd = last(server, "/login/updatePwdWL.do");
        assertEquals("tok-sms", pwd.params.get("token"));
        // The password is sent encrypted with the same KEY as the phone number.
        assertEquals("bind_pwd1", decrypt(KEY, pwd.params.get("password")));
    }
}
