package com.neusoft.core.ui.activity.route;

/**
 * 路线搜索的开始和取消, 由放置路线列表的界面实现（RouteListActivity 据此显示或移除搜索页）
 */
public interface OnRouteSearchListener {

    /**
     * 开始搜索: 显示搜索页
     */
    void onSearchStart();

    /**
     * 取消搜索: 移除搜索页
     */
    void onSearchCancel();
}
