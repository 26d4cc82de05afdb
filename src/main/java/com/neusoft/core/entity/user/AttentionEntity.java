/*
 * Holds the list of users this user follows. Each entry has an id, a nickname, a gender string, an
 * avatar version, a total distance in metres and an overall rank, the same shape as FansEntity's
 * entries except for the id's name.
 */
package com.neusoft.core.entity.user;

import java.util.List;

/**
 * 关注列表
 */
public class AttentionEntity {
	/** 关注的人 */
	private List<FriendList> friendList;

	/**
	 * Null until set; returned as is, without copying.
	 */
	public List<FriendList> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FriendList> friendList) {
		this.friendList = friendList;
	}

	/** 关注的一个人 */
	public static class FriendList {
		/** 用户id */
		private long friendId;
		/** 昵称 */
		private String nickName;
		/** 性别 */
		private String userGender;
		/** 头像版本 */
		private int resVersion;
		/** 总跑量(米) */
		private double totalMileage;
		/** 总排名 */
		private int rank;

		/**
		 * The id is a long, so keep it as a long when passing it on, because a cast to int can
		 * overflow.
		 */
		public long getFriendId() {
			return friendId;
		}

		public void setFriendId(long friendId) {
			this.friendId = friendId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		/**
		 * Gender is stored as a free string, and this class defines no set of values.
		 */
		public String getUserGender() {
			return userGender;
		}

		public void setUserGender(String userGender) {
			this.userGender = userGender;
		}

		public int getResVersion() {
			return resVersion;
		}

		public void setResVersion(int resVersion) {
			this.resVersion = resVersion;
		}

		/**
		 * Total distance is a double in metres, with no rounding or conversion here.
		 */
		public double getTotalMileage() {
			return totalMileage;
		}

		public void setTotalMileage(double totalMileage) {
			this.totalMileage = totalMileage;
		}

		/**
		 * Defaults to 0 when unset, and nothing here checks the rank's range.
		 */
		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}
	}
}
