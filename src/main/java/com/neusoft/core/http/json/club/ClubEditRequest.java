package com.neusoft.core.http.json.club;

/**
 * 编辑俱乐部(直播间)的请求参数, sent as form fields by HttpClubApi.editClub.
 */
public class ClubEditRequest {

	private long clubId;
	/** 名称 */
	private String name;

	public long getClubId() {
		return clubId;
	}

	public void setClubId(long clubId) {
		this.clubId = clubId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
