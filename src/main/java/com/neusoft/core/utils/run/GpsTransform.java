package com.neusoft.core.utils.run;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.neusoft.core.app.AppContext;

/**
 * 坐标转换: GPS 坐标 (WGS-84) 转地图坐标 (GCJ-02, 国测局坐标).
 * The math is the map SDK's CoordinateConverter (the same one RunUtil.buildLocation uses); points
 * outside China come back unchanged. GpsUtil.gcj_To_Gps84 is the inverse.
 */
public class GpsTransform {

	/**
	 * WGS-84 -> GCJ-02
	 */
	public static LatLng transformFromWGSToGCJ(LatLng wgLoc) {
		CoordinateConverter converter = new CoordinateConverter(AppContext.getInstance());
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(wgLoc);
		return converter.convert();
	}
}
