/*
 * Extends ListView with a footer that shows a spinner and text while more data loads, and calls
 * the load-more listener when the list reaches its end. The view listens to its own scroll events.
 * onScroll triggers a load while the user is scrolling, and onScrollStateChanged triggers one when
 * scrolling settles with the footer visible. Both go through tryLoadMore, which sets mLoading and
 * shows the footer until loadMoreComplete clears them.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 滑到底部自动加载更多的 ListView。
 * <p>
 * 用户滚动到最后一项时（且 {@link #setHasMore(boolean) 还有更多}、当前未在加载），底部显示“正在加载”，并回调
 * {@link OnLoadMoreListener#onLoadMore()}；加载结束后调用 {@link #loadMoreComplete()}。
 * <p>
 * 本控件自身是自己的 {@link AbsListView.OnScrollListener}；外部另设滚动监听时，需把
 * {@link #onScroll} / {@link #onScrollStateChanged} 转交回来，加载更多才能继续工作。
 */
public class PullToLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 加载更多回调。
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 列表滚动时的附加回调。
     */
    public interface OnOtherScrollListener {
        /**
         * @param firstVisibleItem 第一个可见项的位置（含列表头）
         * @param isLoadingMore    是否正在加载更多（此时列表已滚到底部）
         */
        void onScroll(int firstVisibleItem, boolean isLoadingMore);
    }

    private OnLoadMoreListener    mOnLoadMoreListener;

    private OnOtherScrollListener mOnOtherScrollListener;

    /** 是否还有更多数据可加载 */
    private boolean               mHasMore     = true;

    /** 是否正在加载更多 */
    private boolean               mLoading;

    /**
     * Last reported scroll state; onScroll triggers loading only while it is not idle.
     */
    private int                   mScrollState = SCROLL_STATE_IDLE;

    /** 底部“正在加载”的内容，不加载时隐藏 */
    private View                  mFooterContent;

    public PullToLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PullToLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The outer footer row stays attached for the whole life of the list. Only its inner content
     * switches between GONE and VISIBLE, so the footer count stays fixed.
     */
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density + 0.5f);
        content.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        int size = (int) (20 * density + 0.5f);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
        plp.rightMargin = (int) (8 * density + 0.5f);
        content.addView(progressBar, plp);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        text.setText("正在加载…");
        content.addView(text);
        content.setVisibility(View.GONE);
        footer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mFooterContent = content;
        // Added with no data and as not selectable, so taps on the footer are not item clicks.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setOnOtherScrollListener(OnOtherScrollListener listener) {
        mOnOtherScrollListener = listener;
    }

    /**
     * 设置是否还有更多数据；为 false 时滑到底部不再加载。
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * 本次加载更多结束，隐藏底部的加载提示，之后可再次触发加载。
     */
    public void loadMoreComplete() {
        // Has to be called after every load, or mLoading stays true and blocks every later
        // trigger.
        mLoading = false;
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        // getCount includes headers and the footer, so this holds once the footer's position is
        // visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            tryLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只在用户滚动时触发，避免首次布局时数据未满一屏就去加载
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            tryLoadMore();
        }
        if (mOnOtherScrollListener != null) {
            // Receives the loading flag after any trigger above, so it is already true on the
            // event that started a load.
            mOnOtherScrollListener.onScroll(firstVisibleItem, mLoading);
        }
    }

    private void tryLoadMore() {
        // Prevents repeat triggers while a load is running, after setHasMore(false), or when no
        // listener is set.
        if (!mHasMore || mLoading || mOnLoadMoreListener == null) {
            return;
        }
        // 只有列表头尾、没有数据时不加载
        if (getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            // Example: no header and one footer with no data rows give a count of 1, which equals
            // 0 + 1, so nothing loads.
            return;
        }
        mLoading = true;
        mFooterContent.setVisibility(View.VISIBLE);
        mOnLoadMoreListener.onLoadMore();
    }
}
