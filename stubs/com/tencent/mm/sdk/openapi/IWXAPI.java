/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI), an outside sign-in and share
 * service that is not served here. Made by WXAPIFactory.createWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /**
     * 把请求发给微信客户端
     *
     * @return 是否发出
     */
    boolean sendReq(BaseReq req);

    /**
     * 读出微信客户端回调 intent 中的应答，交给 handler
     *
     * @return intent 中有应答时为 true
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
