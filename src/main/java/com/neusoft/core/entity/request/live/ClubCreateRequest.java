package com.neusoft.core.entity.request.live;

/**
 * 创建俱乐部(直播间)的请求参数, sent as form fields by HttpClubApi.createClub.
 */
public class ClubCreateRequest {

	/** 名称 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
