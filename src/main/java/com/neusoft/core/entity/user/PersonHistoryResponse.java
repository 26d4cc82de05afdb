/*
 * Run history grouped by week, month or year, together with lifetime totals and personal bests.
 * RunList rows and the UserRunInfo block are filled independently, and nothing here checks that
 * the rows add up to the totals. RunList is a non-static inner class, so in Java code each row
 * needs an enclosing response to be created and keeps a reference to it; UserRunInfo is static and
 * needs none.
 */
package com.neusoft.core.entity.user;

import com.neusoft.core.entity.CommonResp;
import java.util.List;

/**
 * 历史跑动记录(周/月/年分组)
 */
public class PersonHistoryResponse extends CommonResp {
	/** 出错说明 */
	private String errorMsg;
	/** 汇总及最佳成绩 */
	private UserRunInfo userRunInfo;
	/** 分组列表 */
	private List<RunList> runList;

	/**
	 * Held in addition to CommonResp's own fields; null until set.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public UserRunInfo getUserRunInfo() {
		return userRunInfo;
	}

	public void setUserRunInfo(UserRunInfo userRunInfo) {
		this.userRunInfo = userRunInfo;
	}

	/**
	 * Null until set; the total row, if present, sits in the same list as the grouped rows.
	 */
	public List<RunList> getRunList() {
		return runList;
	}

	public void setRunList(List<RunList> runList) {
		this.runList = runList;
	}

	/** 一个分组(周/月/年)的汇总; date 为 0 时是总计行 */
	public class RunList {
		/** 分组时间 */
		private long date;
		/** 里程(米) */
		private double mileage;
		/** 天数 */
		private int dayCount;
		/** 用时(秒) */
		private long time;
		/** 城市数 */
		private int cities;
		/** 爬升 */
		private double climbout;

		/**
		 * Check for 0 before formatting this as a date, because 0 marks the total row; no unit is
		 * noted here.
		 */
		public long getDate() {
			return date;
		}

		public void setDate(long date) {
			this.date = date;
		}

		public double getMileage() {
			return mileage;
		}

		public void setMileage(double mileage) {
			this.mileage = mileage;
		}

		public int getDayCount() {
			return dayCount;
		}

		public void setDayCount(int dayCount) {
			this.dayCount = dayCount;
		}

		/**
		 * Time is a long count of seconds here, while the best times in UserRunInfo are doubles,
		 * so combining them needs a cast.
		 */
		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		/**
		 * A count of cities, not their names.
		 */
		public int getCities() {
			return cities;
		}

		public void setCities(int cities) {
			this.cities = cities;
		}

		/**
		 * Climb has no unit noted in this class and is copied through without change.
		 */
		public double getClimbout() {
			return climbout;
		}

		public void setClimbout(double climbout) {
			this.climbout = climbout;
		}
	}

	/** 汇总及最佳成绩; 时间为 0 表示没有 */
	public static class UserRunInfo {
		/** 总里程(米) */
		private double totalMileage;
		/** 总天数 */
		private int totalDays;
		/** 总用时(秒) */
		private long totalTime;
		/** 城市数 */
		private int totalCities;
		/** 总爬升 */
		private double totalClimbout;
		/** 最长距离 */
		private double longestMileage;
		/** 最长距离的日期 */
		private long maxLengthTime;
		/** 5 公里最快用时(秒) */
		private double fast5;
		/** 其日期 */
		private long fast5Time;
		/** 10 公里最快用时(秒) */
		private double fast10;
		/** 其日期 */
		private long fast10Time;
		/** 半马最快用时(秒) */
		private double fastHalfMarathon;
		/** 其日期 */
		private long fastHalfMarathonTime;
		/** 全马最快用时(秒) */
		private double fastMarathon;
		/** 其日期 */
		private long fastMarathonTime;

		/**
		 * The totals are plain fields; no method here sums them from runList.
		 */
		public double getTotalMileage() {
			return totalMileage;
		}

		public void setTotalMileage(double totalMileage) {
			this.totalMileage = totalMileage;
		}

		public int getTotalDays() {
			return totalDays;
		}

		public void setTotalDays(int totalDays) {
			this.totalDays = totalDays;
		}

		public long getTotalTime() {
			return totalTime;
		}

		public void setTotalTime(long totalTime) {
			this.totalTime = totalTime;
		}

		public int getTotalCities() {
			return totalCities;
		}

		public void setTotalCities(int totalCities) {
			this.totalCities = totalCities;
		}

		public double getTotalClimbout() {
			return totalClimbout;
		}

		public void setTotalClimbout(double totalClimbout) {
			this.totalClimbout = totalClimbout;
		}

		/**
		 * longestMileage pairs with maxLengthTime, and each best time pairs with the date field
		 * after it in the same way.
		 */
		public double getLongestMileage() {
			return longestMileage;
		}

		public void setLongestMileage(double longestMileage) {
			this.longestMileage = longestMileage;
		}

		public long getMaxLengthTime() {
			return maxLengthTime;
		}

		public void setMaxLengthTime(long maxLengthTime) {
			this.maxLengthTime = maxLengthTime;
		}

		/**
		 * A value of 0 means no such run yet, so show it as missing rather than as zero seconds.
		 */
		public double getFast5() {
			return fast5;
		}

		public void setFast5(double fast5) {
			this.fast5 = fast5;
		}

		/**
		 * The date fields are longs with no unit noted here, and a date of 0 goes with a missing
		 * best.
		 */
		public long getFast5Time() {
			return fast5Time;
		}

		public void setFast5Time(long fast5Time) {
			this.fast5Time = fast5Time;
		}

		public double getFast10() {
			return fast10;
		}

		public void setFast10(double fast10) {
			this.fast10 = fast10;
		}

		public long getFast10Time() {
			return fast10Time;
		}

		public void setFast10Time(long fast10Time) {
			this.fast10Time = fast10Time;
		}

		/**
		 * The half-marathon and full-marathon bests follow the same zero-means-none rule as the 5
		 * and 10 km bests.
		 */
		public double getFastHalfMarathon() {
			return fastHalfMarathon;
		}

		public void setFastHalfMarathon(double fastHalfMarathon) {
			this.fastHalfMarathon = fastHalfMarathon;
		}

		public long getFastHalfMarathonTime() {
			return fastHalfMarathonTime;
		}

		public void setFastHalfMarathonTime(long fastHalfMarathonTime) {
			this.fastHalfMarathonTime = fastHalfMarathonTime;
		}

		public double getFastMarathon() {
			return fastMarathon;
		}

		public void setFastMarathon(double fastMarathon) {
			this.fastMarathon = fastMarathon;
		}

		/**
		 * The accessors store and return values with no checks, so a best time can be set without
		 * its date and the pair can disagree.
		 */
		public long getFastMarathonTime() {
			return fastMarathonTime;
		}

		public void setFastMarathonTime(long fastMarathonTime) {
			this.fastMarathonTime = fastMarathonTime;
		}
	}
}
