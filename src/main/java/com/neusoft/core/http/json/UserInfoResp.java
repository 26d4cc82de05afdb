/*
 * Holds a user's nickname and avatar version alongside the common status fields inherited from
 * CommonResp.
 */
package com.neusoft.core.http.json;

import com.neusoft.core.entity.CommonResp;

/**
 * 通过 id 获取的用户基本信息
 */
public class UserInfoResp extends CommonResp {

	/** 昵称 */
	private String nickName;
	/** 头像版本 */
	private int resVersion;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * This is an int version number, not image data.
	 */
	public int getResVersion() {
		return resVersion;
	}

	public void setResVersion(int resVersion) {
		this.resVersion = resVersion;
	}
}
