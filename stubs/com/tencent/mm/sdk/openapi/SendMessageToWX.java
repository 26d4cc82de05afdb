/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.SendMessageToWX), an outside share
 * service that is not served here: the share request sent with IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** 发给好友 */
        public static final int WXSceneSession = 0;
        /** 发到朋友圈 */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
