/*
 * Base PtrHandler that allows a pull only when the content view is scrolled to its top; subclasses
 * supply only onRefreshBegin.
 */
package com.neusoft.library.ui.pulltorefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * 默认的下拉刷新回调：内容视图滚动到顶部时允许下拉，子类只需实现 onRefreshBegin。
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * 内容视图还能否向上滚动（即尚未到顶部）。
     */
    public static boolean canChildScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            // A list is at its top when the first visible item is position 0 and that item's top
            // edge is not above the top padding; an empty list, with no children, counts as at the
            // top.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                    || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        }
        // Other views ask the framework whether they can still scroll in the upward (negative)
        // direction.
        return view.canScrollVertically(-1);
    }

    /**
     * 内容视图已到顶部，可以被下拉。
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // frame and header are ignored; the content view alone decides.
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
