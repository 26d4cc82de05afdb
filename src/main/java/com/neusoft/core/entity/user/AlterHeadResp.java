/*
 * Returns the new image version after an upload, in the field named id, on top of CommonResp.
 */
package com.neusoft.core.entity.user;

import com.neusoft.core.entity.CommonResp;

/**
 * 上传头像/图片的应答
 */
public class AlterHeadResp extends CommonResp {
	/** 新的图片版本 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
