/*
 * Extends the common status and msg reply with a list of album photos, each with an id and a
 * relative address. The list stays null until setList or a deserializer fills it.
 */
package com.neusoft.core.entity;

import java.util.List;

/**
 * 相册列表应答
 */
public class GetAlbumResponse extends CommonResp {

	/** 照片, 按时间从新到旧 */
	private List<Photo> list;

	public List<Photo> getList() {
		return list;
	}

	public void setList(List<Photo> list) {
		this.list = list;
	}

	/**
	 * 相册里的一张照片
	 */
	public static class Photo {
		private long photoId;
		/** 照片地址（相对 SERVER_URL_PATH, 用 ImageUrlUtil.getAlbumUrl(String) 拼全） */
		private String photoUrl;

		public long getPhotoId() {
			return photoId;
		}

		public void setPhotoId(long photoId) {
			this.photoId = photoId;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}
	}
}
