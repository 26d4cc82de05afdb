/*
 * Saves, loads and wipes a Weibo OAuth2 token in its own private SharedPreferences file, under
 * three keys: uid, token string and expiry time. Writes and clears use apply, so the disk write is
 * queued rather than done on the calling thread. For a non-null context a read never returns null:
 * when nothing was saved it gives a token with empty strings and expiry 0.
 */
package com.neusoft.core.utils.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博授权 token 的保存、读取和清除（单独的偏好文件）
 */
public class AccessTokenKeeper {

	/**
	 * clear removes every key in this file, so nothing else should be stored under this name.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	/**
	 * The key's value comes from getExpiresTime and is read back with setExpiresTime.
	 */
	private static final String KEY_EXPIRES_IN = "expires_in";

	/**
	 * 保存 token；token 为 null 时不保存
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token returns quietly, and any token saved earlier stays in place.
		if (null == context || null == token) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_IN, token.getExpiresTime())
				.apply();
	}

	/**
	 * 读取 token；没有保存过时各项为空（isSessionValid 为 false）
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		if (null == context) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	/**
	 * 清除保存的 token
	 */
	public static void clear(Context context) {
		if (null == context) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		pref.edit().clear().apply();
	}
}
