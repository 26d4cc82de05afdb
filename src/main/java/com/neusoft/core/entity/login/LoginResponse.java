/*
 * Adds the user id and nickname of a phone login to the CommonResp fields. Both are read-only
 * through getters.
 */
package com.neusoft.core.entity.login;

import com.neusoft.core.entity.CommonResp;

/**
 * 手机号登录的应答
 */
public class LoginResponse extends CommonResp {

	private long userId;
	private String nickName;

	public long getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}
}
