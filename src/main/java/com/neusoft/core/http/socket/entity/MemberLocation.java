package com.neusoft.core.http.socket.entity;

/**
 * 跑友位置, 由 socket 消息 3 解析: 用户ID + 纬度 + 经度 + 速度 + 状态.
 * 坐标已转为地图(国测)坐标.
 */
public class MemberLocation {

	private long userId;
	private double lat;
	private double lng;
	/** 速度字段; 直播中当作位置时间(秒)使用 */
	private int speed;
	/** 跑友状态; 1 和 4 为直播中 */
	private byte status;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
