/*
 * Wraps a single push-notification flag on top of CommonResp's fields.
 */
package com.neusoft.core.entity.settings;

import com.neusoft.core.entity.CommonResp;

/**
 * 消息推送设置
 */
public class PushSettingEntity extends CommonResp {
	/** 1 为接收推送 */
	private int pushSetting;

	/**
	 * The default 0 reads as not receiving pushes.
	 */
	public int getPushSetting() {
		return pushSetting;
	}

	public void setPushSetting(int pushSetting) {
		this.pushSetting = pushSetting;
	}
}
