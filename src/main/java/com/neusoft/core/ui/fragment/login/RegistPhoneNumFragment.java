/*
 * First step of registration: onClickNext shows a loading dialog and sends the encrypted phone
 * number and encrypted device IMEI, together with the area code, to HttpLoginApi.checkPhone.
 * checkPhoneSuccess reads the status: an unregistered number with a non-empty token moves on
 * through OnRegistListener, otherwise a hint dialog explains the failure. Unlike the other steps,
 * onAttach rethrows when the Activity does not implement OnRegistListener.
 */
package com.neusoft.core.ui.fragment.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.neusoft.core.entity.login.RegistCheckNoResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.login.common.PhoneAndCountryFragment;
import com.neusoft.core.ui.fragment.login.listener.OnRegistListener;
import com.neusoft.library.util.DESedeUtil;
import com.neusoft.library.util.TelephoneUtil;

public class RegistPhoneNumFragment extends PhoneAndCountryFragment {
	// 监听器
	private OnRegistListener l;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		super.onFragemntCreate(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		titleTxt.setText("注册");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			l = (OnRegistListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the Activity's name, so attaching to a host without OnRegistListener
			// fails at once instead of leaving l null.
			throw new ClassCastException(activity.toString() + " must implement OnRegistListener");
		}
	}

	/**
	 * Description:检查电话后，如果中国国内电话进入短信接受确认；如果国外电话，进入输入昵称和密码界面
	 */
	protected void checkPhoneSuccess(RegistCheckNoResponse t) {
		dismissLoadingDialog();
		switch (t.getStatus()) {
		case 0:// 未注册电话号码
			// An empty token, or a missing listener, only dismisses the dialog and shows no
			// message.
			if (!"".equals(t.getToken()) && l != null) {
				if ("0086".equals(areaCode)) {
					l.onRegistCode(t.getToken(), edtTel.getText().trim(), areaCode);
				} else {
					l.onRegistOutCountryInfo(t.getToken());
				}
			} else {
				dismissLoadingDialog();
			}
			break;
		case 1:// 手机号已注册或不合法
			showHintDialog("手机号已注册或不合法");
			dismissLoadingDialog();
			break;
		case 2:
			showHintDialog("注册失败");
			dismissLoadingDialog();
			break;
		// Unknown statuses are handled like status 2 and show the same failure message.
		default:
			showHintDialog("注册失败");
			dismissLoadingDialog();
			break;
		}
	}

	public void showHintDialog(String message) {
		// A one-button dialog whose button only dismisses it.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	@Override
	public void onClickNext() {
		showLoadingDialog();
		HttpLoginApi.getInstance(getActivity()).checkPhone(
				DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", edtTel.getText().trim().replace(" ", "")), 0,
				DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", TelephoneUtil.getIMEI(getActivity())), areaCode, false,
				new HttpResponeListener<RegistCheckNoResponse>() {
					public void responeData(RegistCheckNoResponse t) {
						// A null response just closes the loading dialog shown above, without any
						// message.
						if (t != null) {
							checkPhoneSuccess(t);
						} else {
							dismissLoadingDialog();
						}
					}
				});
	}
}
