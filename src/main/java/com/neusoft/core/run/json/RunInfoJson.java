package com.neusoft.core.run.json;

/**
 * 一次运动的上传信息, 由 RunUtil 从 RunMain 构建.
 * WeatherInfo 也以 json 存在 RunMain 的 weather 中.
 */
public class RunInfoJson {

	/** 运动 id (routeId) */
	public String uid;
	/** 数据版本 */
	public int version;
	public long userID;
	/** 开始时间(秒) */
	public long startDate;
	/** 结束时间(秒) */
	public long endDate;
	public WeatherInfo weatherInfo;
	public AddressInfo addressInfo;
	public RunningInfo runningInfo;
	public DeviceInfo deviceInfo;

	/** 天气 */
	public class WeatherInfo {
		public String weather;
		public String temperature;
		public String PM25;
		public String PM25Description;
		public String humidity;
		public String wind;
	}

	/** 起止地点 */
	public class AddressInfo {
		public String startCity;
		public String startThoroughfare;
		public String endCity;
		public String endThoroughfare;
		public double startLongitude;
		public double startLatitude;
		public double endLongitude;
		public double endLatitude;
	}

	/** 运动数据; valid 开头的是去掉无效分段后的值 */
	public class RunningInfo {
		/** 里程(米) */
		public float distance;
		public double validDistance;
		/** 爬升 */
		public float climb;
		public float validClimb;
		/** 用时(秒) */
		public int duration;
		public double validDuration;
		public int stepCount;
		public double validStepCount;
		/** 卡路里(千卡) */
		public float calorie;
		public float validCalorie;
		/** 配速(秒/公里) */
		public double pace;
		public double validPace;
		/** 步幅(米) */
		public double stride;
		public double validStride;
		/** 步频(步/分) */
		public double frequency;
		public double validFrequency;
	}

	/** 设备 */
	public class DeviceInfo {
		public String system;
		public String device;
		public String uuid;
		public String appVersion;
	}
}
