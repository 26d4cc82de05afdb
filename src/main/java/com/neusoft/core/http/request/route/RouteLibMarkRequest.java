package com.neusoft.core.http.request.route;

/**
 * 上传路线库标记点的一项, 以 json 数组提交
 */
public class RouteLibMarkRequest {

	/** 坐标类型: 1 为 GPS 坐标, 需转换; 2 为地图(国测)坐标 */
	private int coordinatesType;
	private double lat;
	private double lon;
	/** 标记类型, 从 1 开始 */
	private int markType;
	private String markName;

	public int getCoordinatesType() {
		return coordinatesType;
	}

	public void setCoordinatesType(int coordinatesType) {
		this.coordinatesType = coordinatesType;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getMarkType() {
		return markType;
	}

	public void setMarkType(int markType) {
		this.markType = markType;
	}

	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}
}
