/*
 * One point of a live track: latitude, longitude and the time it was recorded.
 */
package com.neusoft.core.entity.live;

/**
 * 直播轨迹上的一个点
 */
public class LivePositionEntity {

	private double latitude;
	private double longitude;
	/** 时间（秒） */
	private long updateTime;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Seconds, so points can be ordered by this value, and it must be multiplied by 1000 for
	 * millisecond APIs.
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
