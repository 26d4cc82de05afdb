/*
 * Adds the number of people live right now to the CommonResp fields.
 */
package com.neusoft.core.entity.more;

import com.neusoft.core.entity.CommonResp;

/**
 * 正在直播的人数
 */
public class LiveNum extends CommonResp {

	private int liveNum;

	public int getLiveNum() {
		return liveNum;
	}

	public void setLiveNum(int liveNum) {
		this.liveNum = liveNum;
	}
}
