/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.openapi.AbsOpenAPI), an outside service that is
 * not served here: the base of the open API calls. There is no Weibo server: a request without a valid
 * access token fails with a WeiboException, as the SDK does; any other request is accepted, and the
 * listener gets {"result":"true"} on the main thread.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class AbsOpenAPI {

    protected Context mContext;
    protected String mAppKey;
    protected Oauth2AccessToken mAccessToken;

    public AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    protected void requestAsync(String url, WeiboParameters params, String httpMethod,
                                final RequestListener listener) {
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("auth access_token is empty or expired"));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("{\"result\":\"true\"}");
            }
        });
    }
}
