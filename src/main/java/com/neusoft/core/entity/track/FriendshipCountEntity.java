/*
 * Holds two counters on top of CommonResp's fields: how many users this user follows and how many
 * follow them.
 */
package com.neusoft.core.entity.track;

import com.neusoft.core.entity.CommonResp;

/**
 * 朋友圈关注人数、粉丝数
 */
public class FriendshipCountEntity extends CommonResp {
	/** 关注人数 */
	private int friendsCount;
	/** 粉丝数 */
	private int followersCount;

	/**
	 * Both counts are ints that default to 0 when unset, and nothing keeps them non-negative.
	 */
	public int getFriendsCount() {
		return friendsCount;
	}

	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}
}
