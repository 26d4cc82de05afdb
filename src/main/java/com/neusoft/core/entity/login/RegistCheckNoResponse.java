/*
 * Adds the token returned by the phone-number check to the CommonResp fields.
 */
package com.neusoft.core.entity.login;

import com.neusoft.core.entity.CommonResp;

/**
 * 检查手机号的应答
 */
public class RegistCheckNoResponse extends CommonResp {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
