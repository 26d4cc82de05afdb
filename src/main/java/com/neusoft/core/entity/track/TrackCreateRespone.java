/*
 * Returns the trace id from create or delete calls on top of CommonResp's fields. The id is a
 * String here but a long in TrackEntity, so it must be parsed when the two are matched.
 */
package com.neusoft.core.entity.track;

import com.neusoft.core.entity.CommonResp;

/**
 * 创建/删除动态的应答
 */
public class TrackCreateRespone extends CommonResp {
	/** 新动态id */
	private String traceId;

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}
}
