/*
 * Holds the profile shown in a personal space. It has identity and display fields, image version
 * numbers, running totals, social counts, a race text and a MedalList. MedalList is a static
 * nested class, so it can be created without a UserHomeInfo instance. It pairs the displayed medal
 * objects with two comma-separated id strings: one for the shown medals and one for the hidden
 * ones. Every member is a plain field with accessors; nothing computes or checks the values.
 */
package com.neusoft.core.entity.user;

import java.util.List;

/**
 * 个人空间的用户信息
 */
public class UserHomeInfo {
	/** 用户id */
	private long userId;
	/** 昵称 */
	private String nickName;
	/** 性别 */
	private String gender;
	/** 城市 */
	private String userCity;
	/** 头像版本 */
	private int resVersion;
	/** 背景图版本 */
	private int bgImgVersion;
	/** 总里程(米) */
	private double totalMileage;
	/** 跑步天数 */
	private int dayCount;
	/** 相册图片数 */
	private int picCount;
	/** 关注数 */
	private int friends_Count;
	/** 粉丝数 */
	private int followers_Count;
	/** 跑团数 */
	private int clubCount;
	/** 赛事 */
	private String race;
	/** 徽章 */
	private MedalList medalList;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public int getResVersion() {
		return resVersion;
	}

	public void setResVersion(int resVersion) {
		this.resVersion = resVersion;
	}

	public int getBgImgVersion() {
		return bgImgVersion;
	}

	public void setBgImgVersion(int bgImgVersion) {
		this.bgImgVersion = bgImgVersion;
	}

	/**
	 * Total distance is in metres as a double; dividing by 1000 gives kilometres, for example
	 * 12345.0 becomes 12.345.
	 */
	public double getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(double totalMileage) {
		this.totalMileage = totalMileage;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	/**
	 * The underscored accessor names mirror the field names friends_Count and followers_Count.
	 */
	public int getFriends_Count() {
		return friends_Count;
	}

	public void setFriends_Count(int friends_Count) {
		this.friends_Count = friends_Count;
	}

	public int getFollowers_Count() {
		return followers_Count;
	}

	public void setFollowers_Count(int followers_Count) {
		this.followers_Count = followers_Count;
	}

	public int getClubCount() {
		return clubCount;
	}

	public void setClubCount(int clubCount) {
		this.clubCount = clubCount;
	}

	public String getRace() {
		return race;
	}

	public void setRace(String race) {
		this.race = race;
	}

	/**
	 * Null until set, so callers should check it before reading the medals.
	 */
	public MedalList getMedalList() {
		return medalList;
	}

	public void setMedalList(MedalList medalList) {
		this.medalList = medalList;
	}

	/** 徽章: 显示的徽章及显示/不显示的 id 串(逗号分隔) */
	public static class MedalList {
		/** 显示的徽章 */
		private List<MedalEntity> display;
		/**
		 * Comma-separated ids of the shown medals, for example three ids written as 3,7,12.
		 */
		private String displayIds;
		/**
		 * Comma-separated ids of the hidden medals; nothing in this class keeps these two strings
		 * and the display list in step with each other.
		 */
		private String unDisplayIds;

		public List<MedalEntity> getDisplay() {
			return display;
		}

		public void setDisplay(List<MedalEntity> display) {
			this.display = display;
		}

		public String getDisplayIds() {
			return displayIds;
		}

		public void setDisplayIds(String displayIds) {
			this.displayIds = displayIds;
		}

		public String getUnDisplayIds() {
			return unDisplayIds;
		}

		public void setUnDisplayIds(String unDisplayIds) {
			this.unDisplayIds = unDisplayIds;
		}
	}
}
