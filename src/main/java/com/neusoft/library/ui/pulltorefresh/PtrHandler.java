package com.neusoft.library.ui.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新的业务回调。
 */
public interface PtrHandler {

    /**
     * 当前能否开始下拉（内容已滚动到顶部时才可以）。
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新；数据加载结束后调用 {@link PtrFrameLayout#refreshComplete()}。
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
