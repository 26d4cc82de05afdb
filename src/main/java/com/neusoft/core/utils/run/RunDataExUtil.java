package com.neusoft.core.utils.run;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.live.LivePositionEntity;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.utils.ByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 路线数据的解析与换算. Everything returned is in map (GCJ-02) coordinates.
 * <p>
 * Old-version route data (before the 48-byte GPS records that RunUtil.parseLatLng reads) is taken
 * as 16-byte records: latitude then longitude, each an 8-byte double in ByteUtil's byte order,
 * in WGS-84. Trailing bytes that do not fill a record are ignored.
 */
public class RunDataExUtil {

	/** 旧版路线数据每个点的字节数 */
	private static final int OLD_RECORD_SIZE = 16;

	/**
	 * 两点间距离, 米
	 */
	public static float calculateLineDistance(LivePositionEntity start, LivePositionEntity end) {
		return AMapUtils.calculateLineDistance(new LatLng(start.getLatitude(), start.getLongitude()),
				new LatLng(end.getLatitude(), end.getLongitude()));
	}

	/**
	 * 旧版路线数据 -> 地图坐标点
	 */
	public static List<LatLng> getRouteLatLng(byte[] data) {
		List<LatLng> result = new ArrayList<LatLng>();
		for (int i = 0; i + OLD_RECORD_SIZE <= data.length; i += OLD_RECORD_SIZE) {
			double latitude = ByteUtil.bytes2double(Arrays.copyOfRange(data, i, i + 8));
			double longitude = ByteUtil.bytes2double(Arrays.copyOfRange(data, i + 8, i + 16));
			result.add(GpsTransform.transformFromWGSToGCJ(new LatLng(latitude, longitude)));
		}
		return result;
	}

	/**
	 * 旧版路线数据 -> 位置点 (只有经纬度)
	 */
	public static List<RunLocation> getRoutePosition(byte[] data) {
		List<RunLocation> result = new ArrayList<RunLocation>();
		for (LatLng latLng : getRouteLatLng(data)) {
			result.add(buildRunLocation(latLng));
		}
		return result;
	}

	/**
	 * GPS 轨迹 (WGS-84) -> 地图坐标的位置点 (只有经纬度)
	 */
	public static List<RunLocation> getChangeGpsTrack(List<GpsTrack> gpsTracks) {
		List<RunLocation> result = new ArrayList<RunLocation>();
		for (GpsTrack gps : gpsTracks) {
			result.add(buildRunLocation(GpsTransform.transformFromWGSToGCJ(
					new LatLng(gps.getLatitude(), gps.getLongitude()))));
		}
		return result;
	}

	private static RunLocation buildRunLocation(LatLng latLng) {
		RunLocation location = new RunLocation();
		location.setLatitude(latLng.latitude);
		location.setLongitude(latLng.longitude);
		return location;
	}
}
