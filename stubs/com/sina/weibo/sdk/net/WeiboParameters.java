/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.net.WeiboParameters), an outside service that
 * is not served here: the parameters of an open API request (texts, and a picture for an upload).
 */
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private final String mAppKey;
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public WeiboParameters(String appKey) {
        mAppKey = appKey;
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, Bitmap bitmap) {
        mParams.put(key, bitmap);
    }
}
