/*
 * Exposes only the club name, read-only, on top of CommonResp.
 */
package com.neusoft.core.http.json.club;

import com.neusoft.core.entity.CommonResp;

/**
 * 俱乐部详情
 */
public class ClubDetailResp extends CommonResp {

	/** 俱乐部名 */
	private String clubName;

	public String getClubName() {
		return clubName;
	}
}
