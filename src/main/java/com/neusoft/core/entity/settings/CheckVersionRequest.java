/*
 * Despite its name, holds the server's answer to a version check: the update mode, the latest
 * version, a download address and release notes.
 */
package com.neusoft.core.entity.settings;

/**
 * 检查版本的应答
 */
public class CheckVersionRequest {
	/** 1 提示更新(每天一次), 2 每次提示 */
	private int needUpdate;
	/** 最新版本号 */
	private String latestVersion;
	/** 下载地址 */
	private String downloadURL;
	/** 更新说明 */
	private String updateInf;

	/**
	 * Values other than 1 and 2, including the default 0, have no meaning in this class.
	 */
	public int getNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(int needUpdate) {
		this.needUpdate = needUpdate;
	}

	/**
	 * The version is a string, so compare versions by parsing; plain string order puts "1.10"
	 * before "1.9".
	 */
	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getUpdateInf() {
		return updateInf;
	}

	public void setUpdateInf(String updateInf) {
		this.updateInf = updateInf;
	}
}
