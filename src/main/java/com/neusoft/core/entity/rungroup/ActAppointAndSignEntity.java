/*
 * Holds one page of people who booked or checked in to an event, on top of CommonResp's fields.
 */
package com.neusoft.core.entity.rungroup;

import com.neusoft.core.entity.CommonResp;
import java.util.List;

/**
 * 活动预约/签到人员列表, 分页
 */
public class ActAppointAndSignEntity extends CommonResp {
	/** 人员列表 */
	private List<AppointAndSign> list;

	/**
	 * Null until set; the list is stored and returned as is.
	 */
	public List<AppointAndSign> getList() {
		return list;
	}

	public void setList(List<AppointAndSign> list) {
		this.list = list;
	}

	/** 预约/签到的一个人 */
	public static class AppointAndSign {
		/**
		 * Only getters are declared, so nothing in this class assigns these fields, and they keep
		 * 0 or null unless set directly.
		 */
		private long userId;
		private String nickName;
		/** 头像版本 */
		private int avatarVersion;

		public long getUserId() {
			return userId;
		}

		public String getNickName() {
			return nickName;
		}

		public int getAvatarVersion() {
			return avatarVersion;
		}
	}
}
