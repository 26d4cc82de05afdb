package com.neusoft.core.entity.message;

/**
 * 通知列表的一项; type as in the push types (e.g. 201 申请加入俱乐部, 202 俱乐部通知)
 */
public class NoticeEntity {

	private int type;
	/** 发起人ID、昵称和头像版本 */
	private long pId;
	private String pName;
	private int avatarVersion;
	/** 相关对象ID (俱乐部、活动等) */
	private long xId;
	private String content;
	/** 通知时间（秒） */
	private long createTime;

	public int getType() {
		return type;
	}

	public long getpId() {
		return pId;
	}

	public String getpName() {
		return pName;
	}

	public int getAvatarVersion() {
		return avatarVersion;
	}

	public long getxId() {
		return xId;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}
}
