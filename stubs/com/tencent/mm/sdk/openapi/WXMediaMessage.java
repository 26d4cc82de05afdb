/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXMediaMessage), an outside share service
 * that is not served here: the message a share request carries (a media object, texts, thumbnail).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** 消息内容：网页、图片等 */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    /** 缩略图（JPEG/PNG 字节） */
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
