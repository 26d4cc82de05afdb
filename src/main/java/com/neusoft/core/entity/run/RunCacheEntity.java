/*
 * One row of the list of records not yet uploaded, holding a run record or a day step record.
 * Nothing here stops both from being set, so check each for null.
 */
package com.neusoft.core.entity.run;

import com.neusoft.core.db.dao.DayRecord;
import com.neusoft.core.db.dao.RouteInfo;

/**
 * 未上传记录列表中的一项：一条跑步记录(routeInfo)或一天的计步记录(dayRecord)。
 */
public class RunCacheEntity {
	/** 跑步记录 */
	private RouteInfo routeInfo;
	/** 计步日记录 */
	private DayRecord dayRecord;

	public RouteInfo getRouteInfo() {
		return routeInfo;
	}

	public void setRouteInfo(RouteInfo routeInfo) {
		this.routeInfo = routeInfo;
	}

	public DayRecord getDayRecord() {
		return dayRecord;
	}

	public void setDayRecord(DayRecord dayRecord) {
		this.dayRecord = dayRecord;
	}
}
