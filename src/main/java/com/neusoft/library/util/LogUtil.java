/*
 * Writes error-level log messages through android.util.Log, using the fixed tag NeuLog when no tag
 * is given.
 */
package com.neusoft.library.util;

import android.util.Log;

/**
 * 日志工具：android.util.Log 的简单封装。
 */
public class LogUtil {

    /** 单参数调用时使用的默认 tag */
    public static final String TAG = "NeuLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
