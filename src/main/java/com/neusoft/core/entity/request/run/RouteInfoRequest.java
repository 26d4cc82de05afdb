/*
 * Holds a cached run summary: start and stop times and the duration in seconds, length in meters,
 * calories, start and end coordinates, and the start and end place texts. isAddrEmpty reports
 * whether the end place texts are still missing, so the address can be looked up before upload.
 */
package com.neusoft.core.entity.request.run;

/**
 * 缓存的跑步路线信息（RouteInfo 中保存的 json）
 */
public class RouteInfoRequest {

	/** 开始时间（秒） */
	private long startTime;
	/** 结束时间（秒） */
	private long stopTime;
	/** 长度（米） */
	private int length;
	/** 时长（秒） */
	private int timespan;
	/** 卡路里 */
	private int calorie;
	/** 起点纬度 */
	private double slat;
	/** 起点经度 */
	private double slng;
	/** 终点纬度 */
	private double latitude;
	/** 终点经度 */
	private double longitude;
	/** 终点城市 */
	private String stopPlace;
	/** 终点地址 */
	private String eplace;
	/** 起点城市 */
	private String startPlace;
	/** 起点地址 */
	private String splace;

	/**
	 * 地址是否还没有（需先查询地址再上传）
	 */
	public boolean isAddrEmpty() {
		// Only the end fields are tested, each for null or zero length. stopPlace "A" with eplace
		// "" gives true, while two non-empty end fields give false even when startPlace and splace
		// are null.
		return stopPlace == null || stopPlace.length() == 0 || eplace == null || eplace.length() == 0;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public void setSplace(String splace) {
		this.splace = splace;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * An int, so callers must round or truncate fractional meters before storing a run here.
	 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getTimespan() {
		return timespan;
	}

	public void setTimespan(int timespan) {
		this.timespan = timespan;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public double getSlat() {
		return slat;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}

	public double getSlng() {
		return slng;
	}

	public void setSlng(double slng) {
		this.slng = slng;
	}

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

	public String getStopPlace() {
		return stopPlace;
	}

	public void setStopPlace(String stopPlace) {
		this.stopPlace = stopPlace;
	}

	public String getEplace() {
		return eplace;
	}

	public void setEplace(String eplace) {
		this.eplace = eplace;
	}
}
