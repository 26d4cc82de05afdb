/*
 * Holds one page of a club's timeline: the club name, its creation time and a list of history
 * entries, each a time in seconds with text.
 */
package com.neusoft.core.entity.rungroup;

import com.neusoft.core.entity.CommonResp;
import java.util.List;

/**
 * 跑团时光机, 分页
 */
public class ClubTimeLineEntity extends CommonResp {
	/** 跑团名 */
	private String clubName;
	/** 跑团创建时间 */
	private long clubCreateTime;
	/** 历史列表 */
	private List<HisList> hisList;

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	/**
	 * No unit is noted for clubCreateTime, whereas HisList.time is in seconds, so confirm the unit
	 * before formatting both the same way.
	 */
	public long getClubCreateTime() {
		return clubCreateTime;
	}

	public void setClubCreateTime(long clubCreateTime) {
		this.clubCreateTime = clubCreateTime;
	}

	/**
	 * Null until set; returned without copying.
	 */
	public List<HisList> getHisList() {
		return hisList;
	}

	public void setHisList(List<HisList> hisList) {
		this.hisList = hisList;
	}

	/** 时光机的一条历史 */
	public static class HisList {
		/** 时间（秒） */
		private long time;
		/** 内容 */
		private String content;

		/**
		 * The history entries are read-only, with getters only, so their fields stay 0 or null
		 * unless assigned directly.
		 */
		public long getTime() {
			return time;
		}

		public String getContent() {
			return content;
		}
	}
}
