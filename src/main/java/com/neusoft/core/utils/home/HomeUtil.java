/*
 * Caches home screen data as JSON. Home info is stored with Gson under one key in AppContext's
 * cache store, and the milestone and day-history JSON go to named cache files through FileUtil.
 * The readers give null when nothing is stored and only parse with Gson when there is JSON.
 */
package com.neusoft.core.utils.home;

import android.content.Context;

import com.google.gson.Gson;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.entity.user.UserHistoryOfDayResponse;
import com.neusoft.core.utils.FileUtil;

/**
 * 首页用到的本地缓存（JSON）：首页信息存在缓存偏好里（退出登录时清空），里程碑与当天历史存为缓存文件。
 */
public class HomeUtil {

	/**
	 * Each save and its read share one name. Renaming it leaves data saved under the old name
	 * unread.
	 */
	private static final String KEY_HOME_INFO = "home_info_cache";
	private static final String FILE_MILESTONE = "milestone_cache";
	private static final String FILE_HISTORY_OF_DAY = "history_of_day_cache";

	public static void saveHomeInfoCache(HomeUserResp resp) {
		AppContext.getCacheUtil().put(KEY_HOME_INFO, new Gson().toJson(resp));
	}

	/** @return 上次保存的首页信息, or null when none is saved */
	public static HomeUserResp getHomeInfoCache() {
		String json = AppContext.getCacheUtil().getString(KEY_HOME_INFO, null);
		return json == null ? null : new Gson().fromJson(json, HomeUserResp.class);
	}

	/** 保存用户跑步总结（里程碑）的 JSON */
	public static void saveMileston(Context context, String json) {
		// The milestone JSON is stored exactly as passed in, with no Gson step.
		FileUtil.saveCacheFile(context, FILE_MILESTONE, json);
	}

	public static void saveHistoryOfDayInFoCache(Context context, UserHistoryOfDayResponse resp) {
		FileUtil.saveCacheFile(context, FILE_HISTORY_OF_DAY, new Gson().toJson(resp));
	}

	/** @return 上次保存的当天历史, or null when none is saved */
	public static UserHistoryOfDayResponse getHistoryOfDayInFoCache(Context context) {
		String json = FileUtil.readCacheFile(context, FILE_HISTORY_OF_DAY);
		return json == null ? null : new Gson().fromJson(json, UserHistoryOfDayResponse.class);
	}
}
