/*
 * Lazily creates one shared holder of the system NotificationManager under a synchronized
 * getInstance; clearNoti cancels every notification this app has posted.
 */
package com.neusoft.core.utils.noti;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏管理(单例)：进入聊天、消息列表或退出登录时清除本应用的通知。
 */
public class NotiManager {

    private static NotiManager mInstance;
    private NotificationManager mNotificationManager;

    private NotiManager(Context context) {
        // Taking the application context keeps the static instance from holding whichever activity
        // first called getInstance.
        mNotificationManager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotiManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotiManager(context);
        }
        return mInstance;
    }

    /**
     * 清除本应用发出的所有通知(前台服务的跑步通知不受影响)
     */
    public void clearNoti() {
        mNotificationManager.cancelAll();
    }
}
