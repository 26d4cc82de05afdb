/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler), an outside sign-in and
 * share service that is not served here: receives what IWXAPI.handleIntent reads from WeChat's intent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
