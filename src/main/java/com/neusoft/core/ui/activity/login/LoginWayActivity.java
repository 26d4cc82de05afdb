/*
 * Logs in with a phone number and password, and links to registration and password reset. onLogin
 * cleans and checks the input, encrypts both fields with DESedeUtil and sends them through the
 * HttpLoginApi instance. On status 0, saveUser writes the user id, the entered password, login way
 * 4 and the nickname to preferences, then goHome starts the home screen and this screen closes.
 * goHome is static and package-visible, and RegistActivity also calls it.
 */
package com.neusoft.core.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.entity.login.LoginResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.util.DESedeUtil;

/**
 * 登录页：手机号和密码登录，成功后保存用户（用户ID、密码、昵称、登录方式）并进入首页；
 * 可去注册和找回密码。
 */
public class LoginWayActivity extends BaseActivity {

	/** 首页，按类名打开 */
	public static final String HOME_ACTIVITY = "com.neusoft.core.ui.activity.home.HomeTabActivity";

	/** 登录方式：手机 */
	public static final int LOGIN_WAY_PHONE = 4;

	private LoginEditText edtPhone;
	private LoginEditText edtPwd;
	private NeuButton btnLogin;
	private TextView txtRegist;
	private TextView txtForgetPwd;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_way);
	}

	@Override
	protected void initView() {
		edtPhone = (LoginEditText) findViewById(R.id.edt_login_phone);
		edtPwd = (LoginEditText) findViewById(R.id.edt_login_pwd);
		btnLogin = (NeuButton) findViewById(R.id.btn_login);
		txtRegist = (TextView) findViewById(R.id.txt_regist);
		txtForgetPwd = (TextView) findViewById(R.id.txt_forget_pwd);

		btnLogin.setOnClickListener(this);
		txtRegist.setOnClickListener(this);
		txtForgetPwd.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Sets the password field to the masked text-password input type.
		edtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_login) {
			onLogin();
		} else if (id == R.id.txt_regist) {
			startActivity(mContext, RegistActivity.class);
		} else if (id == R.id.txt_forget_pwd) {
			startActivity(mContext, ForgetPwdActivity.class);
		}
	}

	/**
	 * 检查输入，发登录请求
	 */
	private void onLogin() {
		// Spaces are removed inside the number as well, for example "138 0000 0000" becomes
		// "13800000000".
		final String phone = edtPhone.getText().trim().replace(" ", "");
		// The password is not trimmed. A blank one is rejected below, but " abc " is sent with its
		// spaces.
		final String pwd = edtPwd.getText();
		if ("".equals(phone)) {
			showToast("手机号码不能为空");
		} else if (pwd.trim().length() == 0) {
			showToast("密码不能为空");
		} else {
			// Both the phone and the password are encrypted with the same key string before
			// sending.
			HttpLoginApi.getInstance(mContext).login(DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", phone),
					DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", pwd), true,
					new HttpResponeListener<LoginResponse>() {

						@Override
						public void responeData(LoginResponse t) {
							// A null answer shows nothing and leaves the screen open.
							if (t == null) {
								return;
							}
							if (t.getStatus() == 0) {
								// The stored password is the one typed in, not the encrypted form.
								saveUser(t, pwd);
								goHome(LoginWayActivity.this);
								finish();
							} else {
								// The server's message is shown when it has one, otherwise a
								// generic wrong-number-or-password text.
								showToast(ObjectUtil.isNullOrEmpty(t.getMsg()) ? "手机号或密码错误" : t.getMsg());
							}
						}
					});
		}
	}

	/**
	 * 保存登录的用户，UserUtil 等从用户偏好文件中读取
	 */
	private void saveUser(LoginResponse t, String pwd) {
		AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, t.getUserId());
		AppContext.getPreUtils().put(PrefConst.PreUserConst.USERPWD, pwd);
		AppContext.getPreUtils().put(PrefConst.PreUserConst.USER_LOGIN_WAY, LOGIN_WAY_PHONE);
		// The nickname is only written when present, so an earlier saved nickname otherwise stays.
		if (t.getNickName() != null) {
			AppContext.getPreUtils().put(PrefConst.PreSettingsConst.SETTINGS_NICKNAME, t.getNickName());
		}
	}

	/**
	 * 打开首页
	 */
	static void goHome(BaseActivity from) {
		Intent intent = new Intent();
		// The home screen is started by its class-name string, so this package does not import
		// that class.
		intent.setClassName(from, HOME_ACTIVITY);
		from.startActivity(intent);
	}
}
