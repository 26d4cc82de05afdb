/*
 * Wraps a route's mark list together with a size count. Size is a stored field, not derived from
 * list, so the two can differ.
 */
package com.neusoft.core.entity.json.route;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 路线库路线的标记点列表
 */
public class RouteLibMarks extends CommonResp {

	private int size;
	private List<RouteLibMark> list;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<RouteLibMark> getList() {
		return list;
	}

	public void setList(List<RouteLibMark> list) {
		this.list = list;
	}
}
