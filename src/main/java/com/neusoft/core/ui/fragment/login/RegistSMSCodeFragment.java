/*
 * SMS verification step of registration, built on SMSCodeCheckFragment. A successful check passes
 * the inherited token to the Activity's onRegistInfo, any other status shows the server's message,
 * and back navigation returns to the phone number step.
 */
package com.neusoft.core.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;

import com.neusoft.core.entity.login.RegistSMSCodeResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.ui.fragment.login.common.SMSCodeCheckFragment;
import com.neusoft.core.ui.fragment.login.listener.OnRegistListener;
import com.neusoft.library.util.DESedeUtil;
import com.neusoft.library.util.TelephoneUtil;

public class RegistSMSCodeFragment extends SMSCodeCheckFragment {

	private OnRegistListener l;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			l = (OnRegistListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		titleTxt.setText("注册");
	}

	@Override
	public void onBack() {
		if (l != null) {
			l.backRegistPhoneNo();
		}
	}

	@Override
	public void onCheckSuccess(RegistSMSCodeResponse t) {
		if (t != null) {
			if (t.getStatus() == 0 && l != null) {
				// Passes the inherited token field, not a token taken from the response.
				l.onRegistInfo(token);
			} else {
				showToast(t.getMessage());
			}
		}
	}

	@Override
	public void onRegetSuccess(RegistSMSCodeResponse t) {

	}

	@Override
	public void onRegetCode() {
		// Requesting a new code repeats checkPhone with the encrypted number and IMEI; no listener
		// is passed, so onRegetSuccess is not called from here.
		HttpLoginApi.getInstance(getActivity()).checkPhone(DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", phoneNo.replace(" ", "")), 0,
				DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", TelephoneUtil.getIMEI(getActivity())), areaCode, true, null);
	}
}
