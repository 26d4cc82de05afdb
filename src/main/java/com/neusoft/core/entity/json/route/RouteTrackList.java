/*
 * One page of tracks run on a route. Trace subclasses TrackEntity and adds nothing, so each item
 * carries only TrackEntity's members.
 */
package com.neusoft.core.entity.json.route;

import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.track.TrackEntity;

import java.util.List;

/**
 * 路线上的跑迹列表（一页）
 */
public class RouteTrackList extends CommonResp {

	private List<Trace> traceList;

	public List<Trace> getTraceList() {
		return traceList;
	}

	public void setTraceList(List<Trace> traceList) {
		this.traceList = traceList;
	}

	/**
	 * 跑迹列表的一项: 一条跑步动态, 由 RouteTrackListViewHolder 按动态的跑步样式显示
	 */
	public static class Trace extends TrackEntity {
	}
}
