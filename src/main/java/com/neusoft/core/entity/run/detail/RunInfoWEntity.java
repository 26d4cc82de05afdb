/*
 * Holds one stored run as fetched from the server: recorded and valid totals, start and end
 * points, weather, a map visibility flag and two lists of split points, one per hundred metres and
 * one per kilometre. Every value is a plain field with a get/set pair, and nothing is computed,
 * converted or checked, so units are those noted on each field and unset numbers read as 0. Times,
 * distances and valid steps are doubles, so copying them into ShareIntentEntity's int and long
 * fields needs explicit casts.
 */
package com.neusoft.core.entity.run.detail;

import com.neusoft.core.entity.WeatherEntity;
import java.util.List;

/**
 * 服务器上一条跑步记录的详情(下载跑步数据、地图是否可见)。
 */
public class RunInfoWEntity {
	/** 开始时间(秒) */
	private double startTime;
	/** 结束时间(秒) */
	private double stopTime;
	/** 天气 */
	private WeatherEntity weather;
	/** 起点地址 */
	private String startPlace;
	/** 终点地址 */
	private String eplace;
	/** 记录里程(米) */
	private double recordMileage;
	/** 记录用时(秒) */
	private double timeCost;
	/** 步数 */
	private int numberOfSteps;
	/** 起点纬度 */
	private double slat;
	/** 起点经度 */
	private double slng;
	/** 终点纬度 */
	private double latitude;
	/** 终点经度 */
	private double longitude;
	/** 爬升 */
	private double climb;
	/** 有效里程(米) */
	private double length;
	/** 有效用时(秒) */
	private double timespan;
	/** 有效步数 */
	private double validNumberOfSteps;
	/** 1 为对他人隐藏地图 */
	private int mapVisible;
	/** 百米分析 */
	private List<HMAnalyses> hectometreAnalyses;
	/** 公里分析 */
	private List<KMAnalyses> kilometreAnalyses;

	/**
	 * Start and stop are both seconds held as double, so subtracting gives a span in seconds; for
	 * example, 1000 and 4600 give 3600. That span is stored apart from timeCost and timespan, and
	 * nothing here makes them agree.
	 */
	public double getStartTime() {
		return startTime;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public double getStopTime() {
		return stopTime;
	}

	public void setStopTime(double stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * Returns the stored reference unchanged; it stays null until a setter runs, and no default
	 * weather is supplied.
	 */
	public WeatherEntity getWeather() {
		return weather;
	}

	public void setWeather(WeatherEntity weather) {
		this.weather = weather;
	}

	/**
	 * Start and end place names are free text; eplace is the end, and its short name does not
	 * follow startPlace's pattern.
	 */
	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getEplace() {
		return eplace;
	}

	public void setEplace(String eplace) {
		this.eplace = eplace;
	}

	/**
	 * recordMileage and timeCost are the recorded totals, while length and timespan are the valid
	 * ones. The two sets are stored independently, and no code here keeps the valid values within
	 * the recorded ones.
	 */
	public double getRecordMileage() {
		return recordMileage;
	}

	public void setRecordMileage(double recordMileage) {
		this.recordMileage = recordMileage;
	}

	public double getTimeCost() {
		return timeCost;
	}

	public void setTimeCost(double timeCost) {
		this.timeCost = timeCost;
	}

	/**
	 * Recorded steps are an int but validNumberOfSteps is a double, so comparing the two widens
	 * the int.
	 */
	public int getNumberOfSteps() {
		return numberOfSteps;
	}

	public void setNumberOfSteps(int numberOfSteps) {
		this.numberOfSteps = numberOfSteps;
	}

	/**
	 * slat and slng locate the start, while latitude and longitude locate the end. The names are
	 * not symmetric, so keep each pair together when copying a point.
	 */
	public double getSlat() {
		return slat;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}

	public double getSlng() {
		return slng;
	}

	public void setSlng(double slng) {
		this.slng = slng;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Climb carries no unit in this class; it is copied through without change.
	 */
	public double getClimb() {
		return climb;
	}

	public void setClimb(double climb) {
		this.climb = climb;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getTimespan() {
		return timespan;
	}

	public void setTimespan(double timespan) {
		this.timespan = timespan;
	}

	public double getValidNumberOfSteps() {
		return validNumberOfSteps;
	}

	public void setValidNumberOfSteps(double validNumberOfSteps) {
		this.validNumberOfSteps = validNumberOfSteps;
	}

	/**
	 * Only the value 1 has a noted meaning; the field accepts any int, and it defaults to 0 when
	 * unset.
	 */
	public int getMapVisible() {
		return mapVisible;
	}

	public void setMapVisible(int mapVisible) {
		this.mapVisible = mapVisible;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by a caller are seen by every
	 * holder; it is null until set.
	 */
	public List<HMAnalyses> getHectometreAnalyses() {
		return hectometreAnalyses;
	}

	public void setHectometreAnalyses(List<HMAnalyses> hectometreAnalyses) {
		this.hectometreAnalyses = hectometreAnalyses;
	}

	/**
	 * The kilometre splits follow the same sharing and null rules as the hundred-metre list.
	 */
	public List<KMAnalyses> getKilometreAnalyses() {
		return kilometreAnalyses;
	}

	public void setKilometreAnalyses(List<KMAnalyses> kilometreAnalyses) {
		this.kilometreAnalyses = kilometreAnalyses;
	}

	/** 百米分段 */
	public static class HMAnalyses {
		/**
		 * A static nested class, so instances exist without an enclosing RunInfoWEntity; each one
		 * holds a split point with its distance from the start.
		 */
		private double longitude;
		private double latitude;
		/** 距起点距离(米) */
		private double distanceToOrigin;
		/** 用时(秒) */
		private double timeCost;
		/** 时间戳(秒) */
		private double time;
		/** 步数 */
		private double stepCount;
		/** 分段状态 */
		private int status;

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getDistanceToOrigin() {
			return distanceToOrigin;
		}

		public void setDistanceToOrigin(double distanceToOrigin) {
			this.distanceToOrigin = distanceToOrigin;
		}

		public double getTimeCost() {
			return timeCost;
		}

		public void setTimeCost(double timeCost) {
			this.timeCost = timeCost;
		}

		/**
		 * A timestamp in seconds, unlike timeCost, which is a duration.
		 */
		public double getTime() {
			return time;
		}

		public void setTime(double time) {
			this.time = time;
		}

		public double getStepCount() {
			return stepCount;
		}

		public void setStepCount(double stepCount) {
			this.stepCount = stepCount;
		}

		/**
		 * The int status is stored as received; its values are not defined in this class.
		 */
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	/** 公里分段 */
	public static class KMAnalyses {
		/**
		 * Unlike the hundred-metre splits, kilometre splits have floor counts but no timestamp or
		 * status, so the two types are not interchangeable.
		 */
		private double longitude;
		private double latitude;
		/** 距起点距离(米) */
		private double distanceToOrigin;
		/** 用时(秒) */
		private double timeCost;
		/** 步数 */
		private double stepCount;
		/** 上楼层数 */
		private double floorsAscended;
		/** 下楼层数 */
		private double floorsDescended;

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getDistanceToOrigin() {
			return distanceToOrigin;
		}

		public void setDistanceToOrigin(double distanceToOrigin) {
			this.distanceToOrigin = distanceToOrigin;
		}

		public double getTimeCost() {
			return timeCost;
		}

		public void setTimeCost(double timeCost) {
			this.timeCost = timeCost;
		}

		public double getStepCount() {
			return stepCount;
		}

		public void setStepCount(double stepCount) {
			this.stepCount = stepCount;
		}

		/**
		 * Floors are doubles, and nothing keeps them whole or non-negative.
		 */
		public double getFloorsAscended() {
			return floorsAscended;
		}

		public void setFloorsAscended(double floorsAscended) {
			this.floorsAscended = floorsAscended;
		}

		public double getFloorsDescended() {
			return floorsDescended;
		}

		public void setFloorsDescended(double floorsDescended) {
			this.floorsDescended = floorsDescended;
		}
	}
}
