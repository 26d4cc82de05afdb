/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXImageObject), an outside share service
 * that is not served here: a local image file to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    /** 本地图片路径 */
    public String imagePath;
}
