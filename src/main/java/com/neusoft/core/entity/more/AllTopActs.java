/*
 * Holds the recommended-activities reply: a title, the page address for creating an activity, and
 * the activity list. Each AllActList carries an id, name, version, start and end times in seconds,
 * a link, a join flag and two type values.
 */
package com.neusoft.core.entity.more;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 全部推荐活动
 */
public class AllTopActs extends CommonResp {

	private String title;
	/** 创建活动的页面地址 */
	private String createActUrl;
	/**
	 * Null until setAllActList is called, so check for null before iterating.
	 */
	private List<AllActList> allActList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateActUrl() {
		return createActUrl;
	}

	public void setCreateActUrl(String createActUrl) {
		this.createActUrl = createActUrl;
	}

	public List<AllActList> getAllActList() {
		return allActList;
	}

	public void setAllActList(List<AllActList> allActList) {
		this.allActList = allActList;
	}

	/**
	 * 推荐活动
	 */
	public static class AllActList {
		private long actId;
		private String actName;
		private int actVersion;
		/** 开始时间（秒） */
		private long actStartTime;
		/** 结束时间（秒） */
		private long actEndTime;
		/**
		 * Separate from the public mainUrl field. mainUrl has no getter or setter and is read and
		 * written directly.
		 */
		private String url;
		/** 活动主页, 不带参数 */
		public String mainUrl;
		/** 1: 已参加 */
		private int isJoin;
		/**
		 * Separate from newActType, which is also a public field without accessors, so read
		 * whichever of the two the check needs.
		 */
		private int activityType;
		/** 5, 6, 7 为网页活动 */
		public int newActType;

		public long getActId() {
			return actId;
		}

		public void setActId(long actId) {
			this.actId = actId;
		}

		public String getActName() {
			return actName;
		}

		public void setActName(String actName) {
			this.actName = actName;
		}

		public int getActVersion() {
			return actVersion;
		}

		public void setActVersion(int actVersion) {
			this.actVersion = actVersion;
		}

		/**
		 * Seconds, comparable with System.currentTimeMillis() / 1000 as
		 * ActDetailResp.initActivityStateType does.
		 */
		public long getActStartTime() {
			return actStartTime;
		}

		public void setActStartTime(long actStartTime) {
			this.actStartTime = actStartTime;
		}

		public long getActEndTime() {
			return actEndTime;
		}

		public void setActEndTime(long actEndTime) {
			this.actEndTime = actEndTime;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * Only 1 is documented as joined, so the default 0 reads as not joined.
		 */
		public int getIsJoin() {
			return isJoin;
		}

		public void setIsJoin(int isJoin) {
			this.isJoin = isJoin;
		}

		public int getActivityType() {
			return activityType;
		}

		public void setActivityType(int activityType) {
			this.activityType = activityType;
		}
	}
}
