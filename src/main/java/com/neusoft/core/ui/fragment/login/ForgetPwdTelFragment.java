/*
 * First step of the forgot-password flow: the user enters a phone number and area code, with the
 * fields coming from PhoneAndCountryFragment, and onClickNext asks the server for an SMS code. The
 * reply decides the next step through OnForgetPwdListener: numbers with area code 0086 go to SMS
 * verification, while all others go straight to password reset with the returned token.
 */
package com.neusoft.core.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;

import com.neusoft.core.entity.login.RegistSMSCodeResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.login.common.PhoneAndCountryFragment;
import com.neusoft.core.ui.fragment.login.listener.OnForgetPwdListener;
import com.neusoft.library.util.DESedeUtil;

public class ForgetPwdTelFragment extends PhoneAndCountryFragment {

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
            l = (OnForgetPwdListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickNext() {
        // Spaces are removed from the trimmed number before encryption, e.g. " 12 34 " becomes
        // "1234".
        HttpLoginApi.getInstance(getActivity()).getSMSCode(
                DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", edtTel.getText().trim().replace(" ", "")), 0, areaCode, false, new HttpResponeListener<RegistSMSCodeResponse>() {
                    public void responeData(RegistSMSCodeResponse t) {
                        // The loading dialog is dismissed before the null check, so it closes
                        // whether or not a response arrived.
                        dismissLoadingDialog();
                        if (t != null) {
                            onGetSMSCodeSuccess(t);
                        }
                    }
                });
    }

    protected void onGetSMSCodeSuccess(RegistSMSCodeResponse t) {
        if (t != null && l != null) {
            // Status 0 continues the flow, status 1 means the number is not registered, and any
            // other status shows a generic failure toast.
            if (t.getStatus() == 0) {
                if ("0086".equals(areaCode)) {
                    // The SMS step receives the trimmed number with its inner spaces kept, unlike
                    // the copy sent to the server.
                    l.onForgetPwdCode(t.getToken(), edtTel.getText().trim(), areaCode);
                } else {
                    l.onRestOutChinaPwd(t.getToken());
                }
            } else if (t.getStatus() == 1) {
                showToast("手机号码未注册");
            } else {
                showToast("修改密码失败");
            }
        }
    }
}
