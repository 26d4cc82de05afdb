/*
 * Carries a live runner's track as a list of LivePositionEntity points, in addition to the status
 * fields inherited from CommonResp.
 */
package com.neusoft.core.http.json.live;

import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.live.LivePositionEntity;

import java.util.List;

/**
 * 直播中跑友的轨迹. 第一个点只带开始时间.
 */
public class LiveRunPathResp extends CommonResp {

	private List<LivePositionEntity> path;

	public List<LivePositionEntity> getPath() {
		return path;
	}

	public void setPath(List<LivePositionEntity> path) {
		this.path = path;
	}
}
