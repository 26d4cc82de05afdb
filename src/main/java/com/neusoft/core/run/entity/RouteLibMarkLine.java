/*
 * Holds one route-library route as drawn on the run map: its points, its polyline and the markers
 * placed for it. Callers set the points and the line, fill the marker list they get back, use
 * getBounds to frame everything, and call clear to take the drawing off the map.
 */
package com.neusoft.core.run.entity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.json.route.RouteLibMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步地图上显示的路线库路线: 路线点, 画出的线和标记点
 */
public class RouteLibMarkLine {

	private List<RouteLibMark> listLibMarker;
	/** 地图上的标记点 */
	private List<Marker> markers = new ArrayList<Marker>();
	/** 路线点 */
	private List<RunLocation> lineP;
	/** 地图上的路线 */
	private Polyline line;

	public void setListLibMarker(List<RouteLibMark> listLibMarker) {
		this.listLibMarker = listLibMarker;
	}

	/**
	 * Returns the live list, so the markers a caller adds are the ones getBounds covers and clear
	 * removes.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	public void setLineP(List<RunLocation> lineP) {
		this.lineP = lineP;
	}

	public Polyline getLine() {
		return line;
	}

	public void setLine(Polyline line) {
		this.line = line;
	}

	/**
	 * 包含路线点和标记点的范围
	 */
	public LatLngBounds.Builder getBounds() {
		// Returns the builder rather than finished bounds, so the caller can include more points
		// before building.
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		if (lineP != null) {
			for (RunLocation rl : lineP) {
				bounds.include(new LatLng(rl.getLatitude(), rl.getLongitude()));
			}
		}
		for (Marker marker : markers) {
			bounds.include(marker.getPosition());
		}
		return bounds;
	}

	/**
	 * 从地图上移除路线和标记点
	 */
	public void clear() {
		if (line != null) {
			line.remove();
			// Nulling the line lets a second clear skip it. The point list is kept, so getBounds
			// still covers the route after clear.
			line = null;
		}
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}
}
