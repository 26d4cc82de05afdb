/*
 * One row of the route-library list: id, version, name, length, distance and a type tag. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.neusoft.core.entity.json.route;

import java.io.Serializable;

/**
 * 路线库列表的一项
 */
public class RouteItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long routeLibId;
	private int version;
	private String routeName;
	/** 长度（米） */
	private double length;
	/** 距离我（公里） */
	private double dist;
	/** 路线类型, 从 1 开始 */
	private int tag;

	public long getRouteLibId() {
		return routeLibId;
	}

	public void setRouteLibId(long routeLibId) {
		this.routeLibId = routeLibId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	/**
	 * Meters, while dist is kilometers, so length 1500 and dist 1.5 are the same distance.
	 */
	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getDist() {
		return dist;
	}

	public void setDist(double dist) {
		this.dist = dist;
	}

	/**
	 * Index Route.ROUTE_TYPE_DESC with tag - 1, so tag 1 gives "公园".
	 */
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
