/*
 * One picture of a feed item, made Serializable with a fixed version id so it can be written with
 * Java serialization.
 */
package com.neusoft.core.entity.track;

import java.io.Serializable;

/**
 * 动态中的一张图片
 */
public class TrackImage implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 图片文件名 */
	private String mFilename;

	/**
	 * The accessors keep the lowercase m prefix, giving getmFilename.
	 */
	public String getmFilename() {
		return mFilename;
	}

	public void setmFilename(String mFilename) {
		this.mFilename = mFilename;
	}
}
