/*
 * Sets up process-wide services when Android starts the application: onCreate stores this object
 * in a static field, creates the IWXAPI object and gives ImageLoader its disk cache. The static
 * toast helpers and the three preference getters read that field, so they work only after onCreate
 * has run. The static AsyncHttpClient is built when the class loads and is shared by every caller
 * of getHttpClient. User ID, avatar version and the database session are handed on to UserUtil and
 * AppDBHelper.
 */
package com.neusoft.core.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.db.dao.AppDBHelper;
import com.neusoft.core.db.dao.DaoSession;
import com.neusoft.core.utils.PreferenceUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.io.IOException;

/**
 * 应用入口（清单中的 application）：保存全局实例，提供提示、偏好文件和共用的网络客户端。
 */
public class AppContext extends Application {

    /** 缓存数据（CacheConst 中的键）所在的偏好文件 */
    private static final String PREFERENCE_CACHE_FILENAME = "app_cache";

    /**
     * Stays null until onCreate assigns it, so showToast(String), showLongToast and the preference
     * getters must not run before the application is created.
     */
    private static AppContext instance;

    /**
     * 所有 HttpApi 请求共用的客户端. Each request gets its own HttpContext over the shared one: the
     * director keeps its connection in the context, and requests running at once on one context
     * would read a connection another request had already released (ConnectionShutdownException).
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // A BasicHttpContext built with a parent looks up attributes it lacks in httpContext
            // but keeps its own writes local. Per-request state set while a request runs therefore
            // stays out of the shared context.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    /** 微信接口（绑定微信时发授权请求，WXEntryActivity 用它读回调） */
    public IWXAPI wxAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so the static helpers work for the rest of the process.
        instance = this;
        wxAPI = WXAPIFactory.createWXAPI(this, Config.WEIXIN_APPID);
        // Runs in onCreate, so ImageLoader is configured before any screen can ask it to display
        // an image.
        initImageLoader();
    }

    /**
     * ImageLoaderUtil 的显示方法要求 ImageLoader 已初始化。磁盘缓存放在 Config.RUN_IMAGECACHE_PATH，
     * 用 Md5 文件名，与 AbsTrackListViewHolder 查找缓存文件时用的 LruDiskCache 一致。
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config;
        try {
            File cacheDir = new File(Config.RUN_IMAGECACHE_PATH);
            // The result of mkdirs is ignored. If the directory is unusable, the LruDiskCache
            // constructor can throw IOException, which the catch below handles.
            cacheDir.mkdirs();
            // The last LruDiskCache argument is the size limit in bytes, and 0 there means no size
            // limit.
            config = new ImageLoaderConfiguration.Builder(this)
                    .diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 0))
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
            // ImageLoader is still initialised, but its disk cache is then not under
            // Config.RUN_IMAGECACHE_PATH with Md5 names.
            config = ImageLoaderConfiguration.createDefault(this);
        }
        // From here on, every ImageLoader.getInstance() in the process uses this configuration.
        ImageLoader.getInstance().init(config);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 用户数据（用户ID、密码、昵称、设置等），退出登录时清空。
     */
    public static PreferenceUtil getPreUtils() {
        // Each call builds a new PreferenceUtil over the named file, so wrappers from separate
        // calls read and write the same stored data.
        return new PreferenceUtil(instance, PrefConst.PREFERENCE_FILENAME);
    }

    /**
     * 与用户无关的应用数据（引导页是否看过、更新提示时间等），退出登录后保留。
     */
    public static PreferenceUtil getPreAppUtils() {
        return new PreferenceUtil(instance, PrefConst.PREFERENCE_APP_FILENAME);
    }

    /**
     * 缓存数据，退出登录时清空。
     */
    public static PreferenceUtil getCacheUtil() {
        return new PreferenceUtil(instance, PREFERENCE_CACHE_FILENAME);
    }

    /** 当前用户ID，未登录为 0 */
    public static long getUserId_2() {
        return UserUtil.getUserId();
    }

    /** 版本名（清单中的 versionName），取不到时为 "" */
    public String getAppVersion() {
        try {
            // Flags 0 is enough because only versionName is read from the PackageInfo.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 当前用户头像的版本号 */
    public int getResVersion() {
        return UserUtil.getUserImgVersion();
    }

    public static AsyncHttpClient getHttpClient() {
        // Returns the same object for the whole process, so a setting changed on it applies to
        // every later request.
        return httpClient;
    }

    /** app.db（路线记录、联系人）的会话 */
    public static DaoSession getDaoSession() {
        return AppDBHelper.getDaoSession();
    }
}
