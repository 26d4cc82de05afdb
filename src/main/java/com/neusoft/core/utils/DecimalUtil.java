package com.neusoft.core.utils;

import java.text.DecimalFormat;

/**
 * 功能：小数显示工具 (distances, speeds and the like)
 */
public class DecimalUtil {

	/**
	 * 功能：保留一位小数, e.g. 9 gives "9.0"
	 */
	public static String format1decimal(double num) {
		return new DecimalFormat("0.0").format(num);
	}

	/**
	 * 功能：保留两位小数, e.g. 8 gives "8.00" and 5.234 gives "5.23"
	 */
	public static String format2decimal(double num) {
		return new DecimalFormat("0.00").format(num);
	}
}
