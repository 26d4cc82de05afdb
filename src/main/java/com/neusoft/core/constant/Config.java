package com.neusoft.core.constant;

import android.os.Environment;

import com.amap.api.maps.model.LatLng;

/**
 * 第三方平台的 key、本地文件目录和其他全局常量。
 * The platform keys are placeholders: fill in the real ones before signing in or sharing through
 * those platforms.
 */
public class Config {

    // **************
    // 第三方平台
    // **************
    /** 微信 AppID */
    public static final String WEIXIN_APPID = "WEIXIN_APPID_PLACEHOLDER";
    /** 微信 AppSecret */
    public static final String WEIXIN_APPSECRET = "WEIXIN_APPSECRET_PLACEHOLDER";
    /** QQ AppID */
    public static final String QQ_APPID = "QQ_APPID_PLACEHOLDER";
    /** 新浪微博 AppKey */
    public static final String SINA_APPKEY = "SINA_APPKEY_PLACEHOLDER";

    // **************
    // 本地目录（外部存储上，三者并列，末尾不带 '/'）
    // **************
    private static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + "/neusoft_run";
    /** 图片缓存目录（ImageLoader 的磁盘缓存、路线截图等） */
    public static final String RUN_IMAGECACHE_PATH = APP_PATH + "/imagecache";
    /** 分享截图保存目录 */
    public static final String IMAGESHARE_PATH = APP_PATH + "/imageshare";
    /** 聊天语音文件目录 */
    public static final String RUN_CHAT_VOICE_PATH = APP_PATH + "/chatvoice";

    // **************
    // 助手（客服）账号
    // **************
    /** 助手的用户ID */
    public static final long ASSISTANT_ID = 10000L;
    /** 助手的名称 */
    public static final String ASSISTANT_NAME = "跑步助手";
    /** 助手头像的版本号 */
    public static final int ASSISTANT_RES_VERSION = 1;

    /** 默认地图中心（上海），无保存位置时使用 */
    public static final LatLng SHLATLNG = new LatLng(31.230416, 121.473701);
}
