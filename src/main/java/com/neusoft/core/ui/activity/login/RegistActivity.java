/*
 * Registration mirrors ForgetPwdActivity. The phone fragment comes first, then an SMS-code
 * fragment with type 0 is stacked, then the password fragment with the token.
 * onRegistOutCountryInfo goes straight to the password step. On success it records phone login,
 * opens the home screen through LoginWayActivity.goHome and clears the open screens.
 */
package com.neusoft.core.ui.activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.login.RegistPhoneNumFragment;
import com.neusoft.core.ui.fragment.login.RegistPwdFragment;
import com.neusoft.core.ui.fragment.login.RegistSMSCodeFragment;
import com.neusoft.core.ui.fragment.login.listener.OnRegistListener;

/**
 * 注册：手机号 -> 短信验证码（国内手机号）-> 昵称和密码。注册成功后进入首页。
 */
public class RegistActivity extends BaseActivity implements OnRegistListener {

	/** 注册时校验验证码的类型 */
	private static final int SMS_CODE_TYPE_REGIST = 0;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_container);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Not put on the back stack, so backRegistPhoneNo returns to this fragment.
		instantiateFrament(R.id.fl_login_content, new RegistPhoneNumFragment());
	}

	@Override
	public void onRegistCode(String token, String phoneNo, String areaCode) {
		RegistSMSCodeFragment fragment = new RegistSMSCodeFragment();
		// Type 0 marks the code as a registration code, where ForgetPwdActivity uses 1.
		fragment.init(token, SMS_CODE_TYPE_REGIST, phoneNo, areaCode);
		instantiateFramentToBackStack(R.id.fl_login_content, fragment);
	}

	@Override
	public void onRegistOutCountryInfo(String token) {
		// Out-of-country numbers skip the SMS-code fragment and use the same token.
		onRegistInfo(token);
	}

	@Override
	public void onRegistInfo(String token) {
		RegistPwdFragment fragment = new RegistPwdFragment();
		fragment.setToken(token);
		instantiateFramentToBackStack(R.id.fl_login_content, fragment);
	}

	@Override
	public void backRegistPhoneNo() {
		// Popping inclusively from null empties the back stack, leaving the phone-number fragment.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onRegistSuccess() {
		// RegistPwdFragment has saved the user id, nick name and password.
		AppContext.getPreUtils().put(PrefConst.PreUserConst.USER_LOGIN_WAY, LoginWayActivity.LOGIN_WAY_PHONE);
		LoginWayActivity.goHome(this);
		// Closes this screen and the login screen under it.
		clearAllActivity();
	}
}
