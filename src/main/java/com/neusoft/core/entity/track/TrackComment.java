/*
 * One comment on a feed item, made up of the commenter, an optional reply target, and the text
 * with its time. Every field has a c prefix, and the accessors keep it lowercase, as in
 * getcUserId.
 */
package com.neusoft.core.entity.track;

/**
 * 动态的一条评论
 */
public class TrackComment {
	/** 评论人id */
	private long cUserId;
	/** 评论人头像版本 */
	private int cImgVersion;
	/** 评论人昵称 */
	private String cNickName;
	/** 被回复人id, 0 为非回复 */
	private long cToUserId;
	/** 被回复人昵称 */
	private String cToNickName;
	/** 评论内容 */
	private String cContent;
	/** 评论时间 */
	private long cCreateTime;

	public long getcUserId() {
		return cUserId;
	}

	public void setcUserId(long cUserId) {
		this.cUserId = cUserId;
	}

	public int getcImgVersion() {
		return cImgVersion;
	}

	public void setcImgVersion(int cImgVersion) {
		this.cImgVersion = cImgVersion;
	}

	public String getcNickName() {
		return cNickName;
	}

	public void setcNickName(String cNickName) {
		this.cNickName = cNickName;
	}

	/**
	 * When this is 0 the entry is a plain comment; otherwise cToNickName names the user being
	 * answered.
	 */
	public long getcToUserId() {
		return cToUserId;
	}

	public void setcToUserId(long cToUserId) {
		this.cToUserId = cToUserId;
	}

	public String getcToNickName() {
		return cToNickName;
	}

	public void setcToNickName(String cToNickName) {
		this.cToNickName = cToNickName;
	}

	public String getcContent() {
		return cContent;
	}

	public void setcContent(String cContent) {
		this.cContent = cContent;
	}

	/**
	 * No unit is noted for the comment time, whereas TrackEntity.time is in seconds, so confirm
	 * before reusing setTimeShowByTime on it.
	 */
	public long getcCreateTime() {
		return cCreateTime;
	}

	public void setcCreateTime(long cCreateTime) {
		this.cCreateTime = cCreateTime;
	}
}
