/*
 * Holds one page of day-by-day run history on top of the common response fields. The answer is a
 * list of RunListOfDay entries. Each entry carries identifiers, timing and distance figures, the
 * city and weather, version numbers, likes and comments, and a flag for records read from the
 * local database. RunListOfDay and Weather are inner, non-static classes, so code that creates one
 * with new needs an enclosing UserHistoryOfDayResponse instance. Weather only reuses
 * WeatherEntity's fields.
 */
package com.neusoft.core.entity.user;

import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.WeatherEntity;
import com.neusoft.core.entity.track.TrackComment;
import com.neusoft.core.entity.track.TrackPraised;
import java.util.List;

/**
 * 按天的历史跑动记录, 分页
 */
public class UserHistoryOfDayResponse extends CommonResp {
	/** 记录列表 */
	private List<RunListOfDay> runList;

	/**
	 * Stays null until set; each element is a RunListOfDay in the order it was set or parsed.
	 */
	public List<RunListOfDay> getRunList() {
		return runList;
	}

	public void setRunList(List<RunListOfDay> runList) {
		this.runList = runList;
	}

	/** 一次跑动; cache 为 true 时来自本地数据库 */
	public class RunListOfDay {
		/** 路线id */
		private long routeId;
		/** 动态id */
		private long traceId;
		/** 昵称 */
		private String nickName;
		/** 头像版本 */
		private int avatarVersion;
		/** 日期(秒) */
		private long date;
		/** 开始时间(秒) */
		private long startTime;
		/** 有效用时(秒) */
		private long time;
		/** 记录用时(秒) */
		private long timeCost;
		/** 卡路里 */
		private double calorie;
		/** 记录里程(米) */
		private double mileage;
		/** 有效里程(米) */
		private double recordMile;
		/** 城市 */
		private String city;
		/** 天气 */
		private Weather weather;
		/** 路线版本 */
		private int rVersion;
		/** 1 为本人跑步记录 */
		private int routeFrom;
		/** 数据版本, 5/6 为新版 */
		private int dataVersion;
		/** 路线图 */
		private String routeImg;
		/** 点赞 */
		private List<TrackPraised> pList;
		/** 点赞数 */
		private int praisedCount;
		/** 评论 */
		private List<TrackComment> cList;
		/** 评论数 */
		private int commentTotal;
		/** 是否本地记录 */
		private boolean cache;

		public long getRouteId() {
			return routeId;
		}

		public void setRouteId(long routeId) {
			this.routeId = routeId;
		}

		public long getTraceId() {
			return traceId;
		}

		public void setTraceId(long traceId) {
			this.traceId = traceId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getAvatarVersion() {
			return avatarVersion;
		}

		public void setAvatarVersion(int avatarVersion) {
			this.avatarVersion = avatarVersion;
		}

		/**
		 * date and startTime are both counted in seconds; date names the day of the run, startTime
		 * the moment it began.
		 */
		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		/**
		 * time is the effective duration and timeCost the recorded one. For distance the names run
		 * the other way: recordMile is the effective metres and mileage the recorded metres, so
		 * pick the field that matches the figure being shown.
		 */
		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public long getTimeCost() {
			return timeCost;
		}

		public void setTimeCost(long timeCost) {
			this.timeCost = timeCost;
		}

		public double getCalorie() {
			return calorie;
		}

		public void setCalorie(double calorie) {
			this.calorie = calorie;
		}

		public double getMileage() {
			return mileage;
		}

		public void setMileage(double mileage) {
			this.mileage = mileage;
		}

		public double getRecordMile() {
			return recordMile;
		}

		public void setRecordMile(double recordMile) {
			this.recordMile = recordMile;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public Weather getWeather() {
			return weather;
		}

		public void setWeather(Weather weather) {
			this.weather = weather;
		}

		/**
		 * The accessor names keep the field's lower-case first letter after get/set (getrVersion,
		 * getpList, getcList), so callers must use exactly these spellings.
		 */
		public int getrVersion() {
			return rVersion;
		}

		public void setrVersion(int rVersion) {
			this.rVersion = rVersion;
		}

		public int getRouteFrom() {
			return routeFrom;
		}

		public void setRouteFrom(int routeFrom) {
			this.routeFrom = routeFrom;
		}

		public int getDataVersion() {
			return dataVersion;
		}

		public void setDataVersion(int dataVersion) {
			this.dataVersion = dataVersion;
		}

		public String getRouteImg() {
			return routeImg;
		}

		public void setRouteImg(String routeImg) {
			this.routeImg = routeImg;
		}

		public List<TrackPraised> getpList() {
			return pList;
		}

		public void setpList(List<TrackPraised> pList) {
			this.pList = pList;
		}

		/**
		 * praisedCount is stored apart from pList, and nothing here ties it to pList.size(), so
		 * the count and the list length can differ.
		 */
		public int getPraisedCount() {
			return praisedCount;
		}

		public void setPraisedCount(int praisedCount) {
			this.praisedCount = praisedCount;
		}

		public List<TrackComment> getcList() {
			return cList;
		}

		public void setcList(List<TrackComment> cList) {
			this.cList = cList;
		}

		/**
		 * commentTotal is likewise independent of cList; show the total from this field rather
		 * than from the list size.
		 */
		public int getCommentTotal() {
			return commentTotal;
		}

		public void setCommentTotal(int commentTotal) {
			this.commentTotal = commentTotal;
		}

		public boolean isCache() {
			return cache;
		}

		public void setCache(boolean cache) {
			this.cache = cache;
		}
	}

	/** 天气 */
	public class Weather extends WeatherEntity {
	}
}
