/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.net.RequestListener), an outside service that
 * is not served here: the callback of an open API request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
