/*
 * Carries one finished run's figures between share screens through Java serialization, so every
 * field must stay serializable. Each member is a plain field with a get/set pair that neither
 * converts units nor checks values.
 */
package com.neusoft.core.entity.run;

import java.io.Serializable;

/**
 * 跑步分享页面之间传递的数据(放在 Bundle 的 "entity" 中)。
 * 时间单位为秒，距离单位为米。
 */
public class ShareIntentEntity implements Serializable {
	/**
	 * Fixed at 1 so that copies written earlier still read back after compatible edits; changing
	 * it makes those older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/** 路线类型，传给路线绘制 */
	private int type;
	/** 昵称 */
	private String userName;
	/** 距离(米) */
	private double length;
	/** 用时(秒) */
	private int timeSpan;
	/** 开始时间(秒) */
	private long startTime;
	/** 结束时间(秒) */
	private long endTime;
	/** 路线id */
	private String routeId;
	/** 城市 */
	private String city;

	/**
	 * The route drawing receives this value as is; no range is enforced, and it reads 0 when
	 * unset.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Unset strings stay null here, and the same holds for routeId and city, so readers must allow
	 * for null as well as empty text.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public int getTimeSpan() {
		return timeSpan;
	}

	/**
	 * A whole number of seconds, unlike the double times in RunInfoWEntity, so copying from there
	 * needs a cast that drops the fraction.
	 */
	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
