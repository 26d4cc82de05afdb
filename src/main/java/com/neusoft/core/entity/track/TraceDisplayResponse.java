/*
 * The answer for the activity feed: the viewing user's id and avatar version together with a list
 * of TrackEntity items.
 */
package com.neusoft.core.entity.track;

import java.util.List;

/**
 * 动态列表(跑迹)的应答
 */
public class TraceDisplayResponse {
	/** 当前用户id */
	private long userId;
	/** 当前用户头像版本 */
	private int imgVersion;
	/** 动态列表 */
	private List<TrackEntity> traceList;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getImgVersion() {
		return imgVersion;
	}

	public void setImgVersion(int imgVersion) {
		this.imgVersion = imgVersion;
	}

	/**
	 * Returns the stored list itself, which is null until set, unlike TrackEntity's own lists,
	 * which start empty.
	 */
	public List<TrackEntity> getTraceList() {
		return traceList;
	}

	public void setTraceList(List<TrackEntity> traceList) {
		this.traceList = traceList;
	}
}
