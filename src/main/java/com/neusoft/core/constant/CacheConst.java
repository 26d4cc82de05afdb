/*
 * Holds the string keys for cached home-page and history data, grouped in two static nested
 * classes so callers write CacheConst.HomeCacheConst.HOME_INFO.
 */
package com.neusoft.core.constant;

public class CacheConst {

    /**
     * 首页缓存
     */
    public static class HomeCacheConst {
        public static final String HOME_INFO = "cache_home_info";
        public static final String HOME_WEEK_INFO = "cache_home_week_info";
    }
    /**
     * 历史缓存
     */
    public static class HistoryCacheConst {
        public static final String HISTORY_OF_DAY_INFO = "cache_history_of_day_info";
    }
}
