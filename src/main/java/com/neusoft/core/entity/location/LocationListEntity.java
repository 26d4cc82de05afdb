/*
 * One place in a location list, made of a city and a place name. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.neusoft.core.entity.location;

import java.io.Serializable;

/**
 * 地点列表的一项
 */
public class LocationListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	/** 地点名称 */
	private String name;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
