package com.neusoft.core.utils;

import com.neusoft.core.app.AppContext;

/**
 * 功能：应用版本区分。One code base builds several apps; the running one is told apart by its
 * package name.
 */
public class AppUtil {

	/**
	 * 功能：是否华师版 (package name holds "ecnu")
	 */
	public static boolean isEcnu() {
		return AppContext.getInstance().getPackageName().contains("ecnu");
	}

	/**
	 * 功能：是否戈壁之眼版 (package name holds "gbzy")
	 */
	public static boolean isGbzy() {
		return AppContext.getInstance().getPackageName().contains("gbzy");
	}
}
