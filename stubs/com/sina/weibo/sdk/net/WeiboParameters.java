/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.net.WeiboParameters), an outside service that
 * is not served here: the parameters of an open API request.
 */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

    private final String mAppKey;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public WeiboParameters(String appKey) {
        mAppKey = appKey;
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }
}
