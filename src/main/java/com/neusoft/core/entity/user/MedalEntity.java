/*
 * One badge, identified only by its string id.
 */
package com.neusoft.core.entity.user;

/**
 * 一枚徽章
 */
public class MedalEntity {
	/** 徽章id, 前 6 位决定图标 */
	private String medalId;

	/**
	 * Taking the first six characters with substring needs an id of at least six; a shorter or
	 * null id throws.
	 */
	public String getMedalId() {
		return medalId;
	}

	public void setMedalId(String medalId) {
		this.medalId = medalId;
	}
}
