/*
 * A summary of unread comment messages: the count plus the id and avatar version of the latest
 * sender.
 */
package com.neusoft.core.entity.track;

/**
 * 未读评论消息
 */
public class TrackMsgResp {
	/** 未读条数 */
	private int count;
	/** 最近一条消息的用户id */
	private long userId;
	/** 该用户头像版本 */
	private int imgVersion;

	/**
	 * All three fields default to 0 when unset, so a count of 0 comes with a userId of 0 unless
	 * set.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getImgVersion() {
		return imgVersion;
	}

	public void setImgVersion(int imgVersion) {
		this.imgVersion = imgVersion;
	}
}
