/*
 * Extends the common response with a nested holder type that pairs a user ID with an avatar
 * version; the outer class declares no fields of its own here.
 */
package com.neusoft.core.http.json.run;

import com.neusoft.core.entity.CommonResp;

/**
 * 途经人数与途经人
 */
public class RunCountAndPersonResponse extends CommonResp {

	/** 途经人头像 */
	public static class UserHead {

		private long userId;
		/** 头像版本 */
		private int resVersion;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public int getResVersion() {
			return resVersion;
		}

		public void setResVersion(int resVersion) {
			this.resVersion = resVersion;
		}
	}
}
