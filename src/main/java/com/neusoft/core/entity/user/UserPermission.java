/*
 * Adds one share flag to the common response, where 0 means runs are shared automatically.
 */
package com.neusoft.core.entity.user;

import com.neusoft.core.entity.CommonResp;

/**
 * 用户访问权限
 */
public class UserPermission extends CommonResp {
	/** 0 为自动分享 */
	private int share;

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}
}
