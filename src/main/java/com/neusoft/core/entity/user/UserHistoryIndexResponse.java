/*
 * Adds one zero-based row index to the common response; it locates the requested period in the
 * next-level history list.
 */
package com.neusoft.core.entity.user;

import com.neusoft.core.entity.CommonResp;

/**
 * 历史跑动记录目录的应答: 所问时段在下一级历史列表中的行号
 */
public class UserHistoryIndexResponse extends CommonResp {

	/** 行号, 从 0 起 */
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
