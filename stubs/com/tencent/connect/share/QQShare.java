/*
 * Stand-in for the QQ SDK (com.tencent.connect.share.QQShare), an outside share service that is not
 * served here: the keys and types of the Bundle given to Tencent.shareToQQ.
 */
package com.tencent.connect.share;

public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** 图文链接 */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    /** 纯图片 */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
}
