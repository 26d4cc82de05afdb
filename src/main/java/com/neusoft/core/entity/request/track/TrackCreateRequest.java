/*
 * Holds one publish or delete request for a post, sent as JSON. Its fields are the user, the
 * operation, the post type, the post and route ids, a position, a place name, text, a tag and a
 * time.
 */
package com.neusoft.core.entity.request.track;

/**
 * 发布或删除动态的请求（以 json 提交）
 */
public class TrackCreateRequest {

	private long userId;
	/** 0: 发布, 2: 删除 */
	private int operateType;
	/** 动态类型 */
	private int traceType;
	private long traceId;
	private long routeId;
	private double lat;
	private double lng;
	/** 地点名称 */
	private String siteName;
	private String content;
	private int tag;
	private long time;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * The int default 0 means publish, so a new request publishes unless this is set to 2.
	 */
	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public int getTraceType() {
		return traceType;
	}

	public void setTraceType(int traceType) {
		this.traceType = traceType;
	}

	public long getTraceId() {
		return traceId;
	}

	public void setTraceId(long traceId) {
		this.traceId = traceId;
	}

	public long getRouteId() {
		return routeId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	/**
	 * lat and lng are plain doubles with no range check, so they are sent exactly as set.
	 */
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

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
