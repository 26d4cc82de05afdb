/*
 * Adds three integer flags about another user to the common response fields: whether that user is
 * the assistant account, the follow state between the two users, and whether the album may be
 * viewed. Each flag is read and written through a plain accessor.
 */
package com.neusoft.core.entity.user;

import com.neusoft.core.entity.CommonResp;

/**
 * 与某用户的关系及访问权限
 */
public class PersonnalAuthResp extends CommonResp {
	/** 1 为小助手账号 */
	private int assistant;
	/** -1/0 未关注, 1 已关注, 2 相互关注 */
	private int friendshipStatus;
	/** 0 无权看相册 */
	private int photoauthority;

	public int getAssistant() {
		return assistant;
	}

	public void setAssistant(int assistant) {
		this.assistant = assistant;
	}

	public int getFriendshipStatus() {
		return friendshipStatus;
	}

	public void setFriendshipStatus(int friendshipStatus) {
		this.friendshipStatus = friendshipStatus;
	}

	public int getPhotoauthority() {
		return photoauthority;
	}

	public void setPhotoauthority(int photoauthority) {
		this.photoauthority = photoauthority;
	}
}
