package com.neusoft.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能：日期格式化、解析工具。
 * <p>
 * Unless a method says otherwise, times are Unix times in seconds (System.currentTimeMillis() /
 * 1000), which is how the callers store and pass them.
 */
public class DateUtil {

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六" };

	/**
	 * 功能：按 pattern 格式化时间
	 * 
	 * @param time
	 *            秒
	 * @param pattern
	 *            SimpleDateFormat 格式, e.g. "yyyy.MM.dd HH:mm"
	 */
	public static String formatDate(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time * 1000));
	}

	/**
	 * 功能：按类型格式化时间
	 * 
	 * @param time
	 *            秒
	 * @param type
	 *            3: "yyyy.MM.dd HH:mm" (as in the run record lists); any other type gives
	 *            "yyyy-MM-dd HH:mm:ss"
	 */
	public static String formatDate(long time, int type) {
		String pattern;
		switch (type) {
		case 3:
			pattern = "yyyy.MM.dd HH:mm";
			break;
		default:
			pattern = "yyyy-MM-dd HH:mm:ss";
			break;
		}
		return formatDate(time, pattern);
	}

	/**
	 * 功能：以点分隔的日期时间, e.g. "2015.05.01 07:30"
	 * 
	 * @param time
	 *            秒
	 */
	public static String formatDateBySplitPoint(long time) {
		return formatDate(time, "yyyy.MM.dd HH:mm");
	}

	/**
	 * 功能：当前时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getCurrSimpleDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 功能：时间点 "HH:mm", e.g. sunrise and sunset
	 * 
	 * @param time
	 *            秒
	 */
	public static String formateTime(long time) {
		return formatDate(time, "HH:mm");
	}

	/**
	 * 功能：星期几, "星期一" to "星期日"
	 * 
	 * @param time
	 *            秒
	 */
	public static String getCustomerWeekDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 功能：相对当前的显示时间: under a minute "刚刚", under an hour "N分钟前", under a day
	 * "N小时前", otherwise "MM-dd HH:mm" in the current year and "yyyy-MM-dd HH:mm" before it.
	 * 
	 * @param time
	 *            秒
	 */
	public static String getCustomerTime(long time) {
		long now = System.currentTimeMillis() / 1000;
		long span = now - time;
		if (span < 60) {
			return "刚刚";
		} else if (span < 3600) {
			return span / 60 + "分钟前";
		} else if (span < 24 * 3600) {
			return span / 3600 + "小时前";
		}
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTimeInMillis(time * 1000);
		if (c.get(Calendar.YEAR) == year) {
			return formatDate(time, "MM-dd HH:mm");
		}
		return formatDate(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 功能：两个时间相差的自然天数 (calendar days of end minus calendar days of start); 0 means the
	 * same day.
	 * 
	 * @param startTime
	 *            秒
	 * @param endTime
	 *            秒
	 */
	public static int getDaySpace(long startTime, long endTime) {
		return (int) ((getDayStart(endTime * 1000) - getDayStart(startTime * 1000)
				+ 12 * 3600 * 1000L) / (24 * 3600 * 1000L));
	}

	/**
	 * 功能：今天零点，毫秒
	 */
	public static long getToday() {
		return getDayStart(System.currentTimeMillis());
	}

	/**
	 * 功能：某周中某天的零点
	 * 
	 * @param weekDay
	 *            1 星期一 ... 7 星期日
	 * @param time
	 *            秒, the week that holds this time; 0 for the current week
	 * @return 秒
	 */
	public static long getWeekDay(int weekDay, long time) {
		Calendar c = Calendar.getInstance();
		if (time != 0) {
			c.setTimeInMillis(time * 1000);
		}
		c.setTimeInMillis(getDayStart(c.getTimeInMillis()));
		// Calendar counts Sunday as 1; here the week runs Monday (1) to Sunday (7).
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		c.add(Calendar.DAY_OF_MONTH, weekDay - today);
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * 功能：前几周或后几周的起止日期
	 * 
	 * @param weeks
	 *            negative for earlier weeks, positive for later ones, e.g. 1 is next week
	 * @param date
	 *            "yyyyMMdd"
	 * @return {星期一, 星期日} of that week, both "yyyyMMdd"
	 */
	public static String[] formatPreWeekOrNextWeek(int weeks, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		long time;
		try {
			time = sdf.parse(date).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getWeekDay(1, time) * 1000);
		c.add(Calendar.WEEK_OF_YEAR, weeks);
		String monday = sdf.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 6);
		String sunday = sdf.format(c.getTime());
		return new String[] { monday, sunday };
	}

	/** 某时刻所在日的零点，毫秒 */
	private static long getDayStart(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
