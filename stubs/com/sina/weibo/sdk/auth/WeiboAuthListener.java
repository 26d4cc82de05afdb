/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuthListener), an outside sign-in
 * service that is not served here: the callback of SsoHandler.authorize.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
