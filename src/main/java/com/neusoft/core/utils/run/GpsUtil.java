package com.neusoft.core.utils.run;

import com.amap.api.maps.model.LatLng;

/**
 * 地图坐标 (GCJ-02) 转回 GPS 坐标 (WGS-84).
 */
public class GpsUtil {

	/**
	 * GCJ-02 -> WGS-84. The forward transform has no closed inverse, so the point is found by
	 * iteration: guess, transform forward, move the guess back by the error. The offset changes
	 * slowly, so a few rounds reach well under a millimetre. Points outside China come back
	 * unchanged, as in the forward transform.
	 */
	public static Gps gcj_To_Gps84(double lat, double lon) {
		double wgLat = lat;
		double wgLon = lon;
		for (int i = 0; i < 10; i++) {
			LatLng gcj = GpsTransform.transformFromWGSToGCJ(new LatLng(wgLat, wgLon));
			double dLat = gcj.latitude - lat;
			double dLon = gcj.longitude - lon;
			wgLat -= dLat;
			wgLon -= dLon;
			if (Math.abs(dLat) < 1e-9 && Math.abs(dLon) < 1e-9) {
				break;
			}
		}
		return new Gps(wgLat, wgLon);
	}
}
