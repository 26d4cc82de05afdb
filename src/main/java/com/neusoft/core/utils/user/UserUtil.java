/*
 * Each getter reads one key from AppContext.getPreUtils() with a fixed default, and each setter
 * writes the same key, so a value that was never saved reads back as 0, "" or the stated fallback.
 * Besides profile, binding and target values, it adds up the bytes under the app's cache, database
 * and configured media directories and stores a baseline for comparison. It also loads a user's
 * avatar by id and version and opens a user's space screen.
 */
package com.neusoft.core.utils.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.io.File;

/**
 * 当前登录用户的信息，存放在用户偏好文件（AppContext.getPreUtils()）中，退出登录时随之清空。
 */
public class UserUtil {

    /** 当前用户ID，未登录为 0 */
    public static long getUserId() {
        return AppContext.getPreUtils().getLong(PrefConst.PreUserConst.USERID, 0L);
    }

    /** 昵称，没有时为 "" */
    public static String getUserNickName() {
        return AppContext.getPreUtils().getString(PrefConst.PreSettingsConst.SETTINGS_NICKNAME, "");
    }

    /** 学校，没有时为 "" */
    public static String getUserSchool() {
        return AppContext.getPreUtils().getString(PrefConst.PreSettingsConst.SETTINGS_SCHOOL, "");
    }

    /** 头像版本号（头像地址中带上它，换头像后不会显示旧的缓存） */
    public static int getUserImgVersion() {
        return AppContext.getPreUtils().getInt(PrefConst.PreSettingsConst.SETTINGS_HEAD_VERSION, 0);
    }

    public static void setUserImgVersion(int version) {
        AppContext.getPreUtils().put(PrefConst.PreSettingsConst.SETTINGS_HEAD_VERSION, version);
    }

    /** 登录方式：4 手机，6 微信，3 QQ，2 微博；未记录为 0 */
    public static int getUserLoginWay() {
        return AppContext.getPreUtils().getInt(PrefConst.PreUserConst.USER_LOGIN_WAY, 0);
    }

    // **************
    // 第三方账号绑定，未绑定为 ""
    // **************
    public static String getBindingWeChatUnionId() {
        return AppContext.getPreUtils().getString(PrefConst.BindingAccountConst.BINDING_WECHAT_UNIONID, "");
    }

    public static void setBindingWeChatUnionId(String unionId) {
        AppContext.getPreUtils().put(PrefConst.BindingAccountConst.BINDING_WECHAT_UNIONID, unionId);
    }

    public static void setBindingWeChatOpenId(String openId) {
        // The WeChat open id is only written here; no getter in this class reads it back.
        AppContext.getPreUtils().put(PrefConst.BindingAccountConst.BINDING_WECHAT_OPENID, openId);
    }

    public static String getBindingQQOpenId() {
        return AppContext.getPreUtils().getString(PrefConst.BindingAccountConst.BINDING_QQ_OPENID, "");
    }

    public static void setBindingQQOpenId(String openId) {
        AppContext.getPreUtils().put(PrefConst.BindingAccountConst.BINDING_QQ_OPENID, openId);
    }

    public static String getBindingSinaOpenId() {
        return AppContext.getPreUtils().getString(PrefConst.BindingAccountConst.BINDING_SINA_OPENID, "");
    }

    public static void setBindingSinaOpenId(String openId) {
        AppContext.getPreUtils().put(PrefConst.BindingAccountConst.BINDING_SINA_OPENID, openId);
    }

    // **************
    // 周目标（米），未设定为 0
    // **************
    public static int getWeekTarget() {
        return AppContext.getPreUtils().getInt(PrefConst.PreRunConst.USER_WEEK_TARGET, 0);
    }

    public static void saveWeekTarget(int target) {
        AppContext.getPreUtils().put(PrefConst.PreRunConst.USER_WEEK_TARGET, target);
    }

    /** 下周目标（米）；没有改过时与本周目标相同 */
    public static int getNextWeekTarget() {
        // The fallback is evaluated on every call, so until a next-week target is saved this
        // follows the current target, e.g. a current target of 20000 m returns 20000.
        return AppContext.getPreUtils().getInt(PrefConst.PreRunConst.USER_NEXT_WEEK_TARGET, getWeekTarget());
    }

    public static void saveNextWeekTarget(int target) {
        AppContext.getPreUtils().put(PrefConst.PreRunConst.USER_NEXT_WEEK_TARGET, target);
    }

    /** 是否接收聊天消息 */
    public static void saveAcceptMessage(boolean accept) {
        // Stored as a boolean; no reader for this key is in this class.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USER_SETTINGS_ACCEPT_MESSAGE, accept);
    }

    // **************
    // 缓存大小（字节）
    // **************

    /**
     * 应用缓存占用的总字节数：缓存目录、数据库目录和 Config 中的图片缓存、分享截图、聊天语音目录。
     */
    public static long getCacheSize() {
        AppContext context = AppContext.getInstance();
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // null as 0.
        size += sizeOf(context.getExternalCacheDir());
        // Any name works here: the parent of a database path is the app's databases directory, and
        // the named file need not exist.
        size += sizeOf(context.getDatabasePath("x").getParentFile());
        // These Config paths may lie outside the app's own directories; a missing directory adds
        // 0.
        size += sizeOf(new File(Config.RUN_IMAGECACHE_PATH));
        size += sizeOf(new File(Config.IMAGESHARE_PATH));
        size += sizeOf(new File(Config.RUN_CHAT_VOICE_PATH));
        return size;
    }

    /** 上次清除缓存后的总字节数（基线），没有清除过为 0 */
    public static long getDefaultCacheSize() {
        // Reads 0 until saveDefaultCacheSize is first called.
        return AppContext.getPreUtils().getLong(PrefConst.PreUserConst.USER_SETTINGS_DEFAULT_CACHE_SIZE, 0L);
    }

    public static void saveDefaultCacheSize(long size) {
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USER_SETTINGS_DEFAULT_CACHE_SIZE, size);
    }

    /**
     * Recursive byte count: 0 for null or missing, the length for a file, and the sum over the
     * children for a directory, e.g. a folder holding 100-byte and 250-byte files gives 350.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, which is counted as empty.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 显示用户头像（圆形，带版本号的地址）
     */
    public static void displayUserHead(ImageView imgHead, long userId, int version) {
        ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(userId, version), "", imgHead);
    }

    /**
     * 打开用户的个人空间 (GzoneActivity, named by class name so this class does not depend on
     * that screen)
     */
    public static void gotoUserZone(Context context, long userId) {
        Intent intent = new Intent();
        // Because the class is named by a string, a rename breaks this only at run time, as an
        // ActivityNotFoundException when the activity is started.
        intent.setClassName(context, "com.neusoft.core.ui.activity.user.GzoneActivity");
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }
}
