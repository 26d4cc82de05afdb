/*
 * Holds the user's live rooms on top of the CommonResp fields. Each LiveStudio gives an id, a
 * name, the member total, how many are live now and a theme image version.
 */
package com.neusoft.core.entity.live;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 我的直播间列表
 */
public class MyLiveListResp extends CommonResp {

	private List<LiveStudio> liveStudioList;

	public List<LiveStudio> getLiveStudioList() {
		return liveStudioList;
	}

	public void setLiveStudioList(List<LiveStudio> liveStudioList) {
		this.liveStudioList = liveStudioList;
	}

	/**
	 * 直播间
	 */
	public static class LiveStudio {
		private long liveStudioId;
		private String name;
		/** 成员总数 */
		private int size;
		/** 正在直播的人数 */
		private int liveCount;
		private int themeImageVersion;

		public long getLiveStudioId() {
			return liveStudioId;
		}

		public void setLiveStudioId(long liveStudioId) {
			this.liveStudioId = liveStudioId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Total members. This is stored apart from liveCount and is not checked against it.
		 */
		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		/**
		 * A part of size: with size 20 and liveCount 3, 3 of the 20 members are live.
		 */
		public int getLiveCount() {
			return liveCount;
		}

		public void setLiveCount(int liveCount) {
			this.liveCount = liveCount;
		}

		public int getThemeImageVersion() {
			return themeImageVersion;
		}

		public void setThemeImageVersion(int themeImageVersion) {
			this.themeImageVersion = themeImageVersion;
		}
	}
}
