/*
 * Holds one immutable latitude and longitude pair, as returned by GpsUtil.gcj_To_Gps84.
 */
package com.neusoft.core.utils.run;

/**
 * 一个 WGS-84 (GPS) 坐标点, 度.
 */
public class Gps {

	private double wgLat;
	private double wgLon;

	public Gps(double wgLat, double wgLon) {
		this.wgLat = wgLat;
		this.wgLon = wgLon;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}
}
