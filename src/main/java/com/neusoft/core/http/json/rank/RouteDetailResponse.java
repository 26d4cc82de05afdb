/*
 * Returns one run's daily rank and the runner's nickname, school and image version;
 * HttpRankApi.getRunDetail requests it by runner id and route id.
 */
package com.neusoft.core.http.json.rank;

import com.neusoft.core.entity.CommonResp;

/**
 * 一次运动的排名与跑者信息
 */
public class RouteDetailResponse extends CommonResp {

	/** 当日排名 */
	private int dRank;
	private String nickName;
	private String userSchool;
	/** 头像版本 */
	private int imgVersion;

	/**
	 * The getter and setter keep the lowercase d of the field name, dRank.
	 */
	public int getdRank() {
		return dRank;
	}

	public void setdRank(int dRank) {
		this.dRank = dRank;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserSchool() {
		return userSchool;
	}

	public void setUserSchool(String userSchool) {
		this.userSchool = userSchool;
	}

	public int getImgVersion() {
		return imgVersion;
	}

	public void setImgVersion(int imgVersion) {
		this.imgVersion = imgVersion;
	}
}
