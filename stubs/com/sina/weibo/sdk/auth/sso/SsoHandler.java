/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler), an outside sign-in
 * service that is not served here. There is no Weibo client to sign in with: authorize answers the
 * listener at once with a WeiboException, and authorizeCallBack, which the host forwards every
 * activity result to, only reacts to the result of a sign-in started under REQUEST_CODE_SSO_AUTH.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    /** 客户端授权的请求码 */
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mAuthListener = listener;
        listener.onWeiboException(new WeiboException("Weibo client not available"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mAuthListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            mAuthListener.onComplete(data.getExtras());
        } else {
            mAuthListener.onCancel();
        }
    }
}
