/*
 * Adds the user id returned by registration to the CommonResp fields.
 */
package com.neusoft.core.entity.login;

import com.neusoft.core.entity.CommonResp;

/**
 * 注册的应答
 */
public class RegisterNickResponse extends CommonResp {

	private long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
