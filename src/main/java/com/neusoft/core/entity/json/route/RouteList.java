/*
 * One page of route-library rows. The list stays null until setList is called.
 */
package com.neusoft.core.entity.json.route;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 路线库列表（一页）
 */
public class RouteList extends CommonResp {

	private List<RouteItem> list;

	public List<RouteItem> getList() {
		return list;
	}

	public void setList(List<RouteItem> list) {
		this.list = list;
	}
}
