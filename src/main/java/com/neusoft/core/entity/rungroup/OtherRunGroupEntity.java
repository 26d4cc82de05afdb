/*
 * Holds one page of another user's clubs as listed in their personal space, each with an id, a
 * name, a privacy flag and an avatar version.
 */
package com.neusoft.core.entity.rungroup;

import com.neusoft.core.entity.CommonResp;
import java.util.List;

/**
 * 个人空间中其他用户的跑团列表, 分页
 */
public class OtherRunGroupEntity extends CommonResp {
	/** 跑团列表 */
	private List<RunClubList> runClubList;

	/**
	 * Returns the stored list itself; it is null until set.
	 */
	public List<RunClubList> getRunClubList() {
		return runClubList;
	}

	public void setRunClubList(List<RunClubList> runClubList) {
		this.runClubList = runClubList;
	}

	/** 一个跑团 */
	public static class RunClubList {
		/** 跑团id */
		private long runClubId;
		/** 非 0 为私密跑团 */
		private int isPrivacy;
		/** 跑团名 */
		private String runClubName;
		/** 头像版本 */
		private int avatarVersion;

		/**
		 * The name and avatar version have getters only, while the id and privacy flag have both
		 * getters and setters.
		 */
		public String getRunClubName() {
			return runClubName;
		}

		public int getAvatarVersion() {
			return avatarVersion;
		}

		public long getRunClubId() {
			return runClubId;
		}

		public void setRunClubId(long runClubId) {
			this.runClubId = runClubId;
		}

		/**
		 * Any non-zero value marks the club private, so test with != 0 rather than == 1.
		 */
		public int getIsPrivacy() {
			return isPrivacy;
		}

		public void setIsPrivacy(int isPrivacy) {
			this.isPrivacy = isPrivacy;
		}
	}
}
