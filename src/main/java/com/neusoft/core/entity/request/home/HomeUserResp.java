package com.neusoft.core.entity.request.home;

import java.util.List;

/**
 * 首页信息（也作为首页缓存保存）
 */
public class HomeUserResp {

	/** 0 为成功 */
	public int status;
	/** 头像版本 */
	public int avatarVersion;
	/** 本周里程（米） */
	public double tswkMileage;
	/** 本周目标（米） */
	public double tswkAim;
	/** 当日排行, 0 为无排行 */
	public int dayRank;
	/** 当日里程（米） */
	public double dayMileage;
	/** 当日运动时长（秒） */
	public float time;
	/** 累计里程（米） */
	public double sumMileage;
	/** 跑步天数 */
	public int daycount;
	/** 0: 没有新的推荐活动 */
	public int hasNewTopAct;
	/** 首页活动, 只显示第一个 */
	public List<ActEntity> actList;

	/**
	 * 首页活动
	 */
	public static class ActEntity {
		public long actId;
		public String actName;
		public int actVersion;
		/** 首页活动图片版本 */
		public int TopActVersion;
		/** 开始时间（秒） */
		public long actStartTime;
		/** 结束时间（秒） */
		public long actEndTime;
		public String url;
		/** 活动主页, 不带参数 */
		public String mainUrl;
		/** 1: 已参加 */
		public int isJoin;
		/** 5, 6, 7 为网页活动 */
		public int newActType;
	}
}
