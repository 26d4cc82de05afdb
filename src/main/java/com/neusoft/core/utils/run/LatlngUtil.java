package com.neusoft.core.utils.run;

import com.neusoft.core.utils.common.LocationUtil;

/**
 * 最近一次定位的经纬度、地址、城市 (读 common.LocationUtil 保存的值), 及经纬度的度分秒显示.
 */
public class LatlngUtil {

	/** 纬度, 未定位过为 0 */
	public static double getLat() {
		return LocationUtil.getLat();
	}

	/** 经度, 未定位过为 0 */
	public static double getLng() {
		return LocationUtil.getLon();
	}

	/** 地址, 未定位过为 "" */
	public static String getLocation() {
		return LocationUtil.getAddress();
	}

	/** 城市名 (不带"市"), 未定位过为 "" */
	public static String getCityName() {
		return LocationUtil.getCity();
	}

	/**
	 * 度转度分秒, 如 41.8025 -> "41°48′9″". The sign is dropped (callers append N / E).
	 */
	public static String convertToSexagesimal(double num) {
		double value = Math.abs(num);
		int du = (int) value;
		double temp = (value - du) * 60;
		int fen = (int) temp;
		int miao = (int) ((temp - fen) * 60);
		return du + "°" + fen + "′" + miao + "″";
	}
}
