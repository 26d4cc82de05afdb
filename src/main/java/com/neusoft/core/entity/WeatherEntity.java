/*
 * Carries the weather for one run record as plain strings. No numbers are parsed or checked here,
 * so temperature, humidity and wind keep whatever text they were given, and any field never set
 * reads as null.
 */
package com.neusoft.core.entity;

/**
 * 跑步记录上带的天气
 */
public class WeatherEntity {

	private String city;
	/** 天气描述 */
	private String desc;
	/** 温度 */
	private String temp;
	private String pm2_5;
	/** 湿度 */
	private String wet;
	/** 风 */
	private String wind;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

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
}
