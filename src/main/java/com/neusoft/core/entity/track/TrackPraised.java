/*
 * One praise on a feed item: who gave it, their avatar version and the item it belongs to.
 */
package com.neusoft.core.entity.track;

/**
 * 动态的一个点赞
 */
public class TrackPraised {
	/** 点赞人id */
	private long pUserId;
	/** 点赞人头像版本 */
	private int pImgVersion;
	/** 动态id */
	private long pTraceId;

	/**
	 * The accessors keep the lowercase p prefix, as in getpUserId.
	 */
	public long getpUserId() {
		return pUserId;
	}

	public void setpUserId(long pUserId) {
		this.pUserId = pUserId;
	}

	public int getpImgVersion() {
		return pImgVersion;
	}

	public void setpImgVersion(int pImgVersion) {
		this.pImgVersion = pImgVersion;
	}

	/**
	 * A long id, matching TrackEntity's traceId type, so the two can be compared directly.
	 */
	public long getpTraceId() {
		return pTraceId;
	}

	public void setpTraceId(long pTraceId) {
		this.pTraceId = pTraceId;
	}
}
