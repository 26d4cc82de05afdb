package com.neusoft.core.utils.run;

import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.utils.DecimalUtil;

/**
 * 跑步数据显示格式. Units in: distance in metres, time in seconds, pace in seconds per km.
 * Pace shows as RunUtil does ("05′30″").
 */
public class RunDataFormatUtil {

	/**
	 * 距离: 米 -> 公里, 两位小数, 如 5234 -> "5.23"
	 */
	public static String getLengthFormate(double length) {
		return DecimalUtil.format2decimal(length / 1000);
	}

	/**
	 * 时长, 同 getTimeFormater(time, false): 125 -> "02:05", 3725 -> "01:02:05"
	 */
	public static String getTimeFormater(int time) {
		return getTimeFormater(time, false);
	}

	/**
	 * 时长 (秒)
	 *
	 * @param showHour true: always "HH:mm:ss" (125 -> "00:02:05"); false: hours only from one hour
	 *                 up (RunUtil.formatRunTime)
	 */
	public static String getTimeFormater(int time, boolean showHour) {
		if (!showHour) {
			return RunUtil.formatRunTime(time);
		}
		int hour = time / 3600;
		int minute = time / 60 % 60;
		int second = time % 60;
		return (hour < 10 ? "0" + hour : "" + hour) + ":"
				+ (minute < 10 ? "0" + minute : "" + minute) + ":"
				+ (second < 10 ? "0" + second : "" + second);
	}

	/**
	 * 平均配速: 时长(秒) / 距离(米), 距离为 0 时 "00′00″"
	 */
	public static String getPace(long time, double length) {
		return RunUtil.getPaceFormatter(time, length);
	}

	/**
	 * 百米段的配速: timeCost 为跑 100 米用的秒数, 如 30 -> "05′00″"
	 */
	public static String getPace(double timeCost) {
		return RunUtil.getPaceFormatter(RunUtil.getPace((float) timeCost, 100));
	}

	/**
	 * 配速 (秒/公里) 的显示, 如 330 -> "05′30″"
	 */
	public static String getPisu(double pace) {
		return RunUtil.getPaceFormatter(pace);
	}
}
