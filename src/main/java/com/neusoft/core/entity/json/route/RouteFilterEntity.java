/*
 * One filter or sort choice from the filter screen. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.neusoft.core.entity.json.route;

import java.io.Serializable;

/**
 * 路线筛选或排序的一项（由筛选界面返回）
 */
public class RouteFilterEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 筛选或排序的值（数字字符串） */
	private String id;
	private String name;

	/**
	 * A numeric string, so parse it before using it as a number, for example "3" becomes 3.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
