/*
 * Ties a map Marker to the RouteMarkerView drawn for it, and keeps the mark's order along the
 * route.
 */
package com.neusoft.core.entity.route;

import com.amap.api.maps.model.Marker;
import com.neusoft.core.ui.view.route.RouteMarkerView;

/**
 * 地图上的一个路标: 地图标记点和画它的视图
 */
public class RouteMarkEntity {

	private Marker marker;
	private RouteMarkerView routeMarker;
	/** 在路线上的顺序（最近路线点的下标）, 上传前排序用 */
	private Integer index = 0;

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public RouteMarkerView getRouteMarker() {
		return routeMarker;
	}

	public void setRouteMarker(RouteMarkerView routeMarker) {
		this.routeMarker = routeMarker;
	}

	/**
	 * Starts at 0, so it is never null unless set to null. As an Integer it can be compared with
	 * compareTo when sorting.
	 */
	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}
}
