/*
 * Returns share page addresses from a freshly created WebUrlCache; the Context arguments are not
 * read.
 */
package com.neusoft.core.utils.share;

import android.content.Context;

import com.neusoft.core.entity.web.WebUrlCache;

/**
 * 分享页地址（WebUrlCache 中的默认页）
 */
public class ShareUrlUtil {

	/** 跑步直播分享页 */
	public static String getRunLiveShareUrl(Context context) {
		return new WebUrlCache().getRunLiveUrl();
	}

	/** 个人主页分享页 */
	public static String getFriendShareUrl(Context context) {
		return new WebUrlCache().getFriendUrl();
	}
}
