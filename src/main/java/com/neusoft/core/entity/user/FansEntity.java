/*
 * Holds the list of users who follow this user. Each entry has an id, a nickname, a gender string,
 * an avatar version, a total distance in metres and an overall rank, the same shape as
 * AttentionEntity's entries except for the id's name.
 */
package com.neusoft.core.entity.user;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansEntity {
	/** 粉丝 */
	private List<FollowerList> followerList;

	/**
	 * Null until set; returned as is, without copying.
	 */
	public List<FollowerList> getFollowerList() {
		return followerList;
	}

	public void setFollowerList(List<FollowerList> followerList) {
		this.followerList = followerList;
	}

	/** 一个粉丝 */
	public static class FollowerList {
		/** 用户id */
		private long followerId;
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
		public long getFollowerId() {
			return followerId;
		}

		public void setFollowerId(long followerId) {
			this.followerId = followerId;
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
