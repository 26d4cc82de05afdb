/*
 * Returns a device identifier: the device ID from TelephonyManager, or ANDROID_ID when that gives
 * nothing.
 */
package com.neusoft.library.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备电话信息工具。
 */
public class TelephoneUtil {

    /**
     * 取设备的 IMEI，作为设备唯一标识上报。
     * 系统不给出 IMEI（无电话模块、无权限或新系统禁止读取）时退回 ANDROID_ID。
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // A missing phone permission raises SecurityException, which is handled the same as
            // having no device ID.
            imei = null;
        }
        // Both null and an empty string fall through to ANDROID_ID.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }
}
