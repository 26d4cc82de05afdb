/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.AuthInfo), an outside sign-in service that
 * is not served here. It only holds the app key, redirect URL and scope that SsoHandler is given.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final Context mContext;
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mContext = context;
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }
}
