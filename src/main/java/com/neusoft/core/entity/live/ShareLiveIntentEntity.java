/*
 * Bundles the data needed to enter or share a live room into one Serializable object: club id and
 * name, member and live counts, a type, a theme image version and the start time.
 */
package com.neusoft.core.entity.live;

import java.io.Serializable;

/**
 * 进入直播间和分享直播时经 Intent 传递的数据
 */
public class ShareLiveIntentEntity implements Serializable {

	/**
	 * Fixed, so a serialized instance still reads back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long clubId;
	private String clubName;
	/** 成员总数 */
	private int clubTotalNum;
	/** 正在直播的人数 */
	private int curLiveNum;
	private int type;
	private int themeImageVersion;
	/** 开始直播时间（秒） */
	private long startTime;

	public long getClubId() {
		return clubId;
	}

	public void setClubId(long clubId) {
		this.clubId = clubId;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public int getClubTotalNum() {
		return clubTotalNum;
	}

	public void setClubTotalNum(int clubTotalNum) {
		this.clubTotalNum = clubTotalNum;
	}

	public int getCurLiveNum() {
		return curLiveNum;
	}

	public void setCurLiveNum(int curLiveNum) {
		this.curLiveNum = curLiveNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getThemeImageVersion() {
		return themeImageVersion;
	}

	public void setThemeImageVersion(int themeImageVersion) {
		this.themeImageVersion = themeImageVersion;
	}

	/**
	 * Seconds, so elapsed live time is the current time in seconds minus this, for example 1000 -
	 * 400 = 600 s.
	 */
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
