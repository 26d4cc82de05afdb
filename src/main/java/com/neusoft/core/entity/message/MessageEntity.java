/*
 * A club notice with its text and a creation time in seconds. showTime stays null until initTime
 * turns the creation time into display text.
 */
package com.neusoft.core.entity.message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 俱乐部通知
 */
public class MessageEntity {

	/** 通知内容 */
	private String content;
	/** 通知时间（秒） */
	private long createTime;
	/** 显示用的时间, 由 initTime 算出 */
	private String showTime;

	/**
	 * 把通知时间转成显示用的文字, 交给列表前调用
	 */
	public void initTime() {
		// createTime is in seconds and Date takes milliseconds, so it is multiplied by 1000 in
		// long arithmetic. The pattern drops seconds and uses the device's default locale and time
		// zone.
		showTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(createTime * 1000));
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getShowTime() {
		return showTime;
	}
}
