/*
 * Adds the token and, on failure, a message from the SMS-code request or check to the CommonResp
 * fields.
 */
package com.neusoft.core.entity.login;

import com.neusoft.core.entity.CommonResp;

/**
 * 获取或校验短信验证码的应答
 */
public class RegistSMSCodeResponse extends CommonResp {

	private String token;
	/** 失败时的提示 */
	private String message;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
