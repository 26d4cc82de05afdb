/*
 * Holds an activity's details and works out its state from the clock. initActivityStateType
 * compares the current time in seconds with startTime and endTime and stores one of the three
 * ACT_STATE constants, which getActivityStateType returns. Until that method runs, the state holds
 * its default 0, which equals ACT_STATE_NOT_START. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.neusoft.core.entity.more;

import com.neusoft.core.entity.CommonResp;

import java.io.Serializable;

/**
 * 活动详情
 */
public class ActDetailResp extends CommonResp implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 活动状态: 未开始 */
	public static final int ACT_STATE_NOT_START = 0;
	/** 活动状态: 进行中 */
	public static final int ACT_STATE_RUNNING = 1;
	/** 活动状态: 已结束 */
	public static final int ACT_STATE_END = 2;

	private long activityId;
	private String activityName;
	/** 开始时间（秒） */
	private long startTime;
	/** 结束时间（秒） */
	private long endTime;
	private int avatarVersion;
	private String url;
	private String mainUrl;
	/** 0: 个人活动, 其他: 团队 PK */
	private int isPK;
	private int newActType;
	/** 活动状态, 由 initActivityStateType 按当前时间算出 */
	private int activityStateType;

	/**
	 * 按当前时间与开始、结束时间算出活动状态
	 */
	public void initActivityStateType() {
		// Integer division turns milliseconds into whole seconds so the value matches the units of
		// startTime and endTime.
		long now = System.currentTimeMillis() / 1000;
		// Both bounds count as RUNNING. With start 100 and end 200, now 99 gives NOT_START, 100
		// and 200 give RUNNING, and 201 gives END. If endTime is before startTime, RUNNING is
		// never reached.
		if (now < startTime) {
			activityStateType = ACT_STATE_NOT_START;
		} else if (now > endTime) {
			activityStateType = ACT_STATE_END;
		} else {
			activityStateType = ACT_STATE_RUNNING;
		}
	}

	/**
	 * Reflects the clock at the last initActivityStateType call, not at this call, so call that
	 * method again to refresh the state.
	 */
	public int getActivityStateType() {
		return activityStateType;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getAvatarVersion() {
		return avatarVersion;
	}

	public void setAvatarVersion(int avatarVersion) {
		this.avatarVersion = avatarVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMainUrl() {
		return mainUrl;
	}

	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

	public int getIsPK() {
		return isPK;
	}

	public void setIsPK(int isPK) {
		this.isPK = isPK;
	}

	public int getNewActType() {
		return newActType;
	}

	public void setNewActType(int newActType) {
		this.newActType = newActType;
	}
}
