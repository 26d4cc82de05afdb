/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.SendAuth), an outside sign-in service that
 * is not served here: the sign-in request and its answer (the auth code).
 */
package com.tencent.mm.sdk.openapi;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** 授权码，用来换 access_token */
        public String code;
    }
}
