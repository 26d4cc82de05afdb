/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseResp), an outside sign-in and share
 * service that is not served here: the base of an answer that IWXAPI.handleIntent hands on.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    /** errCode 的取值 */
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
