/*
 * Holds the personal-space answer: one UserHomeInfo body, read and written through plain
 * accessors.
 */
package com.neusoft.core.entity.user;

/**
 * 个人空间的应答
 */
public class PersonalSpaceResp {
	/** 用户信息 */
	private UserHomeInfo body;

	public UserHomeInfo getBody() {
		return body;
	}

	public void setBody(UserHomeInfo body) {
		this.body = body;
	}
}
