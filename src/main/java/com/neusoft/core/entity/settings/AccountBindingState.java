/*
 * One row of the account binding list, holding a display name and a three-valued state.
 */
package com.neusoft.core.entity.settings;

/**
 * 账号绑定列表的一行
 */
public class AccountBindingState {
	/** 账号类型名 */
	private String titleName;
	/** 0 未绑定, 1 已绑定, 2 当前登录方式 */
	private int isBinding;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	/**
	 * Both 1 and 2 mean the account is bound, so a check for binding should accept either value.
	 */
	public int getIsBinding() {
		return isBinding;
	}

	public void setIsBinding(int isBinding) {
		this.isBinding = isBinding;
	}
}
