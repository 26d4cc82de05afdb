/*
 * Holds the welcome-screen poster list on top of the CommonResp fields. Each PosterEntity pairs a
 * deadline in seconds with an image path.
 */
package com.neusoft.core.entity.home;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 欢迎页海报列表
 */
public class PosterListResp extends CommonResp {

	private List<PosterEntity> posterList;

	public List<PosterEntity> getPosterList() {
		return posterList;
	}

	public void setPosterList(List<PosterEntity> posterList) {
		this.posterList = posterList;
	}

	public static class PosterEntity {
		/** 截止时间（秒） */
		private long deadline;
		/** 海报图片地址（相对 SERVER_URL_PATH） */
		private String posterURL;

		/**
		 * Compare with the current time in seconds, such as System.currentTimeMillis() / 1000, not
		 * with raw milliseconds.
		 */
		public long getDeadline() {
			return deadline;
		}

		public void setDeadline(long deadline) {
			this.deadline = deadline;
		}

		public String getPosterURL() {
			return posterURL;
		}

		public void setPosterURL(String posterURL) {
			this.posterURL = posterURL;
		}
	}
}
