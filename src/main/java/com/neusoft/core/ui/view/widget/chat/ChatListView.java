/*
 * A list view that judges a vertical swipe when the finger lifts. A downward pull from the very
 * top asks the listener for older messages, and an upward pull at the last row asks for more, each
 * only past a distance of 50 dp.
 */
package com.neusoft.core.ui.view.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 聊天消息列表: pulling down at the top asks for older messages (onRefresh, until stopRefresh);
 * pulling up at the bottom calls onLoadMore while pull-load is enabled.
 */
public class ChatListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing;
	private float mDownY;
	/** 触发的最小拖动距离 */
	private final float mPullDistance;

	public ChatListView(Context context) {
		this(context, null);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 density-independent pixels, e.g. 100 px on a density-2 screen.
		mPullDistance = 50 * context.getResources().getDisplayMetrics().density;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void stopRefresh() {
		mRefreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			if (dy > mPullDistance && getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
				// Set before the callback, so pulls made during the request are ignored until
				// stopRefresh clears it.
				mRefreshing = true;
				mListener.onRefresh();
			} else if (mPullLoadEnable && -dy > mPullDistance && getLastVisiblePosition() >= getCount() - 1) {
				mListener.onLoadMore();
			}
		}
		return super.onTouchEvent(ev);
	}
}
