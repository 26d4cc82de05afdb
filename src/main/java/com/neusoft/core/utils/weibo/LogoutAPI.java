/*
 * Revokes the Weibo OAuth2 grant by sending an asynchronous POST through the SDK base class. The
 * request carries the app key and, when present, the access token, and the raw response goes to
 * the caller's listener.
 */
package com.neusoft.core.utils.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

/**
 * 新浪微博注销：收回授权（revokeoauth2）。成功时应答为 {"result":"true"}。
 */
public class LogoutAPI extends AbsOpenAPI {

	private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * 注销授权，应答交给 listener
	 */
	public void logout(RequestListener listener) {
		WeiboParameters params = new WeiboParameters(mAppKey);
		// Without a token the request still goes out, carrying only the app key parameters.
		if (mAccessToken != null) {
			params.put("access_token", mAccessToken.getToken());
		}
		requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
	}
}
