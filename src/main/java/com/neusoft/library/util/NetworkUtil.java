/*
 * Reports whether the device has a connected active network. A missing connectivity service, no
 * active network, or an unconnected one all give false.
 */
package com.neusoft.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具。
 */
public class NetworkUtil {

    /**
     * 当前是否有可用（已连接）的网络。
     */
    public static boolean hasNetwork(Context context) {
        // The system service is looked up through the application context.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
