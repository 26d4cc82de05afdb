/*
 * Stand-in for the QQ SDK (com.tencent.tauth.Tencent), an outside sign-in service that is not served
 * here. There is no QQ client to sign in or share with: login and shareToQQ answer the listener at
 * once with a UiError (nothing is sent), and logout has no session to end.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * @return 0 请求已发出；-1 无法登录
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ client not available", null));
        return -1;
    }

    /**
     * 分享到 QQ；params 的键见 com.tencent.connect.share.QQShare
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ client not available", null));
    }

    public void logout(Context context) {
    }
}
