/*
 * Runs the password-reset steps as fragments in R.id.fl_login_content, moved forward by
 * OnForgetPwdListener callbacks. The phone fragment is placed without the back stack.
 * onForgetPwdCode stacks the SMS-code fragment with the token, type 1, phone number and area code.
 * onRestPwd stacks the reset fragment with the token. onRestOutChinaPwd reaches that reset step
 * directly. backForgetPwd pops every stacked step, and onForgetSuccess closes the screen.
 */
package com.neusoft.core.ui.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.login.ForgetPwdResetFragment;
import com.neusoft.core.ui.fragment.login.ForgetPwdSMSCodeFragment;
import com.neusoft.core.ui.fragment.login.ForgetPwdTelFragment;
import com.neusoft.core.ui.fragment.login.listener.OnForgetPwdListener;

/**
 * 找回密码：手机号 -> 短信验证码（国内手机号）-> 新密码。重设成功后回到登录页。
 */
public class ForgetPwdActivity extends BaseActivity implements OnForgetPwdListener {

	/** 找回密码时校验验证码的类型 */
	private static final int SMS_CODE_TYPE_FORGET_PWD = 1;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_container);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The first step is not on the back stack, so popping everything returns to it.
		instantiateFrament(R.id.fl_login_content, new ForgetPwdTelFragment());
	}

	@Override
	public void onForgetPwdCode(String token, String phoneNo, String areaCode) {
		ForgetPwdSMSCodeFragment fragment = new ForgetPwdSMSCodeFragment();
		fragment.init(token, SMS_CODE_TYPE_FORGET_PWD, phoneNo, areaCode);
		instantiateFramentToBackStack(R.id.fl_login_content, fragment);
	}

	@Override
	public void onRestOutChinaPwd(String token) {
		// The out-of-China path skips the SMS-code fragment and uses the same token for the reset
		// step.
		onRestPwd(token);
	}

	@Override
	public void onRestPwd(String token) {
		ForgetPwdResetFragment fragment = new ForgetPwdResetFragment();
		fragment.setResetInfos(token);
		instantiateFramentToBackStack(R.id.fl_login_content, fragment);
	}

	@Override
	public void backForgetPwd() {
		// A null name with POP_BACK_STACK_INCLUSIVE removes every back-stack entry, leaving the
		// phone fragment.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onForgetSuccess() {
		finish();
	}
}
