package com.neusoft.core.utils.common;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.utils.PreferenceUtil;

/**
 * 最近一次定位的经纬度、城市、地址, 存在用户偏好 (AppContext.getPreUtils) 的 PreLocationConst 键下.
 * Latitude and longitude are stored as floats (LiveMapAbsActivity reads them with getFloat) and read
 * as 0 before the first fix. City (without "市") and address are strings, "" before the first fix,
 * never null.
 */
public class LocationUtil {

	private static PreferenceUtil getPre() {
		return AppContext.getPreUtils();
	}

	/**
	 * 保存一次定位结果. An empty city or address in the fix keeps the last known one.
	 */
	public static void saveLocation(AMapLocation location) {
		saveLat(location.getLatitude());
		saveLon(location.getLongitude());
		if (!TextUtils.isEmpty(location.getCity())) {
			getPre().put(PrefConst.PreLocationConst.CITY, location.getCity().replace("市", ""));
		}
		if (!TextUtils.isEmpty(location.getAddress())) {
			getPre().put(PrefConst.PreLocationConst.ADDRESS, location.getAddress());
		}
	}

	public static void saveLat(double lat) {
		getPre().put(PrefConst.PreLocationConst.LAT, (float) lat);
	}

	public static void saveLon(double lon) {
		getPre().put(PrefConst.PreLocationConst.LON, (float) lon);
	}

	/** 纬度, 未定位过为 0 */
	public static double getLat() {
		return getPre().getFloat(PrefConst.PreLocationConst.LAT, 0);
	}

	/** 经度, 未定位过为 0 */
	public static double getLon() {
		return getPre().getFloat(PrefConst.PreLocationConst.LON, 0);
	}

	/** 城市名, 不带"市" (如 "沈阳"); 未定位过为 "" */
	public static String getCity() {
		return getPre().getString(PrefConst.PreLocationConst.CITY, "");
	}

	/** 地址, 未定位过为 "" */
	public static String getAddress() {
		return getPre().getString(PrefConst.PreLocationConst.ADDRESS, "");
	}

	/**
	 * 经纬度点. The coordinates are kept as given (GPS coordinates for LocationService's "gps"
	 * reverse geocoding).
	 */
	public static LatLng getLatlng(double latitude, double longitude) {
		return new LatLng(latitude, longitude);
	}
}
