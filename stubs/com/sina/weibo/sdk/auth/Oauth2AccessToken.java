/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken), an outside sign-in
 * service that is not served here. A plain holder of the uid, token and expiry time that a sign-in
 * answer carries, read from the answer's Bundle ("uid", "access_token", "expires_in" in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String mUid = "";
    private String mAccessToken = "";
    /** 过期时刻（毫秒），0 为没有 */
    private long mExpiresTime = 0;

    public Oauth2AccessToken() {
    }

    /**
     * 从授权结果中读出 token；bundle 为 null 时返回 null
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(bundle.getString("uid", ""));
        token.setToken(bundle.getString("access_token", ""));
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
        }
        return token;
    }

    /**
     * 有 token 且未过期
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
                && System.currentTimeMillis() < mExpiresTime;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getToken() {
        return mAccessToken;
    }

    public void setToken(String token) {
        mAccessToken = token;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }
}
