package com.neusoft.core.ui.fragment.setting.listener;

/**
 * 绑定手机号（验证码 -> 设置密码）各步完成时通知宿主 Activity
 */
public interface OnBindingCompleteListener {

	/**
	 * @param isComplete false：验证码校验通过，进入设置密码页；true：绑定完成
	 * @param type       进入设置密码页时：长度为 1 的类型码（手机号无需设密码）或设置密码用的 token；完成时为 ""
	 * @param phoneNum   手机号（不含空格）
	 */
	void bindingComplete(boolean isComplete, String type, String phoneNum);
}
