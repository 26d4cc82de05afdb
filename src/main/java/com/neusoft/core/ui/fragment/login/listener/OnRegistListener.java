package com.neusoft.core.ui.fragment.login.listener;

/**
 * 注册流程（手机号 -> 短信验证码 -> 昵称和密码）各步完成时通知宿主 Activity
 */
public interface OnRegistListener {

	/**
	 * 国内手机号检查通过，进入短信验证码页
	 *
	 * @param token    检查手机号得到的 token
	 * @param phoneNo  手机号
	 * @param areaCode 区号
	 */
	void onRegistCode(String token, String phoneNo, String areaCode);

	/**
	 * 国外手机号检查通过，不经短信验证，直接进入昵称和密码页
	 */
	void onRegistOutCountryInfo(String token);

	/**
	 * 验证码校验通过，进入昵称和密码页
	 */
	void onRegistInfo(String token);

	/**
	 * 返回输入手机号的一步
	 */
	void backRegistPhoneNo();

	/**
	 * 注册成功（用户ID、昵称、密码已保存）
	 */
	void onRegistSuccess();
}
