package com.neusoft.core.ui.fragment.login.listener;

/**
 * 找回密码流程（手机号 -> 短信验证码 -> 新密码）各步完成时通知宿主 Activity
 */
public interface OnForgetPwdListener {

	/**
	 * 国内手机号已取得验证码，进入短信验证码页
	 *
	 * @param token    获取验证码得到的 token
	 * @param phoneNo  手机号
	 * @param areaCode 区号
	 */
	void onForgetPwdCode(String token, String phoneNo, String areaCode);

	/**
	 * 国外手机号，不经短信验证，直接进入重设密码页
	 */
	void onRestOutChinaPwd(String token);

	/**
	 * 验证码校验通过，进入重设密码页
	 */
	void onRestPwd(String token);

	/**
	 * 返回输入手机号的一步
	 */
	void backForgetPwd();

	/**
	 * 密码重设成功
	 */
	void onForgetSuccess();
}
