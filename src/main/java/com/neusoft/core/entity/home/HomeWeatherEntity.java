/*
 * Holds one weather snapshot for the home screen, and the same object is kept as the weather
 * cache. Most values, such as temperature, humidity and wind, are strings stored exactly as given,
 * while weatherIcon is an int resource id and the sun times are longs in seconds.
 */
package com.neusoft.core.entity.home;

/**
 * 首页天气（由天气接口的应答解析而来，也作为天气缓存保存）
 */
public class HomeWeatherEntity {

	/** 天气描述 */
	private String desc;
	/** 当前温度 */
	private String temp;
	/** 当天温度范围 */
	private String tempRange;
	private String pm2_5;
	/** 湿度 */
	private String wet;
	/** 风 */
	private String wind;
	/** 天气图标资源 id */
	private int weatherIcon;
	/** 日出时间（秒） */
	private long sunRiseTime;
	/** 日落时间（秒） */
	private long sunSetTime;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getTempRange() {
		return tempRange;
	}

	public void setTempRange(String tempRange) {
		this.tempRange = tempRange;
	}

	public String getPm2_5() {
		return pm2_5;
	}

	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}

	public String getWet() {
		return wet;
	}

	public void setWet(String wet) {
		this.wet = wet;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	/**
	 * Defaults to 0 when never set, and 0 is never a valid Android resource id.
	 */
	public int getWeatherIcon() {
		return weatherIcon;
	}

	public void setWeatherIcon(int weatherIcon) {
		this.weatherIcon = weatherIcon;
	}

	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so 3600
	 * becomes 3600000.
	 */
	public long getSunRiseTime() {
		return sunRiseTime;
	}

	public void setSunRiseTime(long sunRiseTime) {
		this.sunRiseTime = sunRiseTime;
	}

	public long getSunSetTime() {
		return sunSetTime;
	}

	public void setSunSetTime(long sunSetTime) {
		this.sunSetTime = sunSetTime;
	}
}
