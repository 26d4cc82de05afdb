/*
 * SMS verification step of the forgot-password flow, built on SMSCodeCheckFragment, which supplies
 * titleTxt, phoneNo, areaCode and the hooks overridden here. A correct code hands the server's
 * token to the Activity's onRestPwd, and back navigation goes to backForgetPwd.
 */
package com.neusoft.core.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;

import com.neusoft.core.entity.login.RegistSMSCodeResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.login.common.SMSCodeCheckFragment;
import com.neusoft.core.ui.fragment.login.listener.OnForgetPwdListener;
import com.neusoft.library.util.DESedeUtil;

public class ForgetPwdSMSCodeFragment extends SMSCodeCheckFragment {

    OnForgetPwdListener l;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleTxt.setText("忘记密码");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only printed, leaving l null; onBack and onCheckSuccess both check
            // it.
            l = (OnForgetPwdListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack() {
        if (l != null) {
            l.backForgetPwd();
        }
    }

    @Override
    public void onCheckSuccess(RegistSMSCodeResponse t) {
        if (t != null) {
            // Status 0 with a listener passes the response token on; status 1 shows a wrong-code
            // toast; any other status, or status 0 without a listener, does nothing.
            if (l != null && t.getStatus() == 0) {
                l.onRestPwd(t.getToken());
            } else if (t.getStatus() == 1) {
                showToast("验证码错误...");
            }
        }
    }

    @Override
    public void onRegetSuccess(RegistSMSCodeResponse t) {

    }

    @Override
    public void onRegetCode() {
        // Requests a new code for the same number: spaces are stripped from phoneNo before
        // encryption, and the reply is forwarded to onRegetSuccess.
        HttpLoginApi.getInstance(getActivity()).getSMSCode(DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", phoneNo.replace(" ", "")), 0, areaCode, true,
                new HttpResponeListener<RegistSMSCodeResponse>() {
                    public void responeData(RegistSMSCodeResponse t) {
                        onRegetSuccess(t);
                    }
                });
    }
}
