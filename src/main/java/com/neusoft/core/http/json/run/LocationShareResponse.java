/*
 * Carries one int setting on top of the common response fields, read and written through a plain
 * getter and setter.
 */
package com.neusoft.core.http.json.run;

import com.neusoft.core.entity.CommonResp;

/**
 * 我的位置共享设置
 */
public class LocationShareResponse extends CommonResp {

	/** 位置开放范围, 服务端取值 1-5 */
	private int setting;

	public int getSetting() {
		return setting;
	}

	public void setSetting(int setting) {
		this.setting = setting;
	}
}
