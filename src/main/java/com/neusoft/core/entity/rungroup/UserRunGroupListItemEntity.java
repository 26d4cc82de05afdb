package com.neusoft.core.entity.rungroup;

/**
 * 我的跑团列表的一项
 */
public class UserRunGroupListItemEntity {

	/** 跑团id */
	public long clubId;
	/** 跑团名 */
	public String clubName;
	/** 头像版本 */
	public int avatarVersion;
}
