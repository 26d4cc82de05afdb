package com.neusoft.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 功能：字符串工具
 */
public class StringUtil {

	/**
	 * 功能：取显示用文本，null 时返回 ""
	 */
	public static String getText(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 功能：取显示用文本，null 或空时返回 defaultStr
	 */
	public static String getText(Object obj, String defaultStr) {
		String text = getText(obj);
		return text.length() == 0 ? defaultStr : text;
	}

	/**
	 * 功能：数组中是否有与 str 相等的项
	 */
	public static boolean isHave(String[] strs, String str) {
		for (String s : strs) {
			if (str.equals(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 功能：把 Gson 写出的 HTML 转义（backslash-u escapes of = &amp; &lt; &gt; and the single quote）还原成原字符。
	 * The result is still valid JSON and reads back to the same values.
	 */
	public static String replaceEscape(String str) {
		return str.replace("\\u003d", "=").replace("\\u0026", "&")
				.replace("\\u003c", "<").replace("\\u003e", ">")
				.replace("\\u0027", "'");
	}

	/**
	 * 功能：设备标识。The telephony device id, or the Android id when the device gives none.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
