/*
 * Holds the user's bound phone number, a status string for three third-party accounts and each
 * account's identifiers. The status string and the ids are stored independently, and nothing here
 * keeps them in step.
 */
package com.neusoft.core.entity.settings;

import com.neusoft.core.entity.CommonResp;

/**
 * 第三方账号绑定状态
 */
public class ThirdStatusEntity extends CommonResp {
	/** 绑定的手机号 */
	private String mobileNum;
	/** 各位依次为微信、微博、QQ 的绑定状态, 如 "102" */
	private String thirdUserStatus;
	/**
	 * Each id is a plain string, null until set, and unrelated to the matching position in
	 * thirdUserStatus.
	 */
	private String QQOpenId;
	private String WXOpenId;
	private String WXUnionId;
	private String WBOpenId;

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	/**
	 * One character per account in a fixed order, so read a position with charAt. Check for null
	 * and length first, because a short string has no such index.
	 */
	public String getThirdUserStatus() {
		return thirdUserStatus;
	}

	public void setThirdUserStatus(String thirdUserStatus) {
		this.thirdUserStatus = thirdUserStatus;
	}

	public String getQQOpenId() {
		return QQOpenId;
	}

	public void setQQOpenId(String QQOpenId) {
		this.QQOpenId = QQOpenId;
	}

	public String getWXOpenId() {
		return WXOpenId;
	}

	public void setWXOpenId(String WXOpenId) {
		this.WXOpenId = WXOpenId;
	}

	public String getWXUnionId() {
		return WXUnionId;
	}

	public void setWXUnionId(String WXUnionId) {
		this.WXUnionId = WXUnionId;
	}

	public String getWBOpenId() {
		return WBOpenId;
	}

	public void setWBOpenId(String WBOpenId) {
		this.WBOpenId = WBOpenId;
	}
}
