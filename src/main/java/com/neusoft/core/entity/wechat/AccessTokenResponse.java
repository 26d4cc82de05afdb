/*
 * Maps the WeChat OAuth2 access-token answer. It holds the access token, the user's openid within
 * one app, and the unionid shared across one developer's apps.
 */
package com.neusoft.core.entity.wechat;

/**
 * 微信 oauth2/access_token 的应答
 */
public class AccessTokenResponse {
	/**
	 * The snake-case field names match the keys in the WeChat answer; renaming them would stop
	 * those values from being filled.
	 */
	private String access_token;
	private String openid;
	private String unionid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
