package com.neusoft.core.utils;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;

/**
 * 跑群工具
 */
public class RunGroupUtil {

	/** 我的跑群列表上次刷新时间, 没有时为 0 */
	public static long getUserRunGroupRefreshTime() {
		return AppContext.getPreUtils().getLong(PrefConst.RunGroupPreConst.LAST_REFRESH_TIME, 0L);
	}
}
