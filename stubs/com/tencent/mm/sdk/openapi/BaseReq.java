/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseReq), an outside sign-in and share
 * service that is not served here: the base of a request sent with IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
