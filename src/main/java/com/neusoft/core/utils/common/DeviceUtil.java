/*
 * Tells whether the GPS location provider is enabled, asking the location service on each call.
 */
package com.neusoft.core.utils.common;

import android.content.Context;
import android.location.LocationManager;

/**
 * 设备状态
 */
public class DeviceUtil {

	/**
	 * GPS 定位是否打开
	 */
	public static boolean isGpsOpen(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
