package com.neusoft.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：时长、时刻显示工具
 */
public class TimeUtil {

	/**
	 * 功能：时长 "HH:mm:ss"; hours are not wrapped at 24, e.g. 3725 gives "01:02:05"
	 * 
	 * @param seconds
	 *            秒
	 */
	public static String timeFormate(long seconds) {
		long h = seconds / 3600;
		long m = seconds / 60 % 60;
		long s = seconds % 60;
		return (h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m) + ":"
				+ (s < 10 ? "0" + s : "" + s);
	}

	/**
	 * 功能：当前时刻 "HH:mm"
	 */
	public static String getTimeForMin() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
}
