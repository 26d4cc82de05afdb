/*
 * Claims a downward drag that starts while the content is at its top and intercepts it from the
 * children. While the drag lasts, the finger's travel is turned into pullHeaderToZoom calls. On
 * release or cancel it calls smoothScrollToTop and reports the end to the listener. The drag state
 * lives in isBeingDragged and isZooming: the first is reset on each down and each release, the
 * second is set by a move and cleared on release. Subclasses supply the views and decide, through
 * isReadyForPullStart, when a pull may begin.
 */
package com.neusoft.core.ui.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的容器：内容在顶端时向下拉，头部的放大视图 (zoom view) 随之变高，松手后弹回并通知
 * OnPullZoomListener. The subclass holds the scrolling root view and does the resizing.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

	protected T mRootView;
	protected View mHeaderView;
	protected View mZoomView;

	private boolean isZoomEnabled = true;
	private boolean isParallax = true;
	private boolean isBeingDragged;
	/**
	 * Set once a move has called pullHeaderToZoom. Release only snaps back and reports the end
	 * when this is set.
	 */
	private boolean isZooming;
	private float mInitialMotionY;
	private float mLastMotionY;
	private final int mTouchSlop;
	private OnPullZoomListener onPullZoomListener;

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A move shorter than this many pixels is not yet treated as a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public abstract void setHeaderView(View headerView);

	public abstract void setZoomView(View zoomView);

	/** 按下拉距离放大头部; newScrollValue is the pull distance as a value of 0 or less */
	protected abstract void pullHeaderToZoom(int newScrollValue);

	/** 松手后头部恢复原高 */
	protected abstract void smoothScrollToTop();

	/** 内容是否在顶端（可以开始下拉） */
	protected abstract boolean isReadyForPullStart();

	public void setZoomEnabled(boolean isZoomEnabled) {
		this.isZoomEnabled = isZoomEnabled;
	}

	/** 滚动时放大视图是否以一半的速度移动 */
	public void setParallax(boolean isParallax) {
		this.isParallax = isParallax;
	}

	public boolean isParallax() {
		return isParallax;
	}

	public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
		this.onPullZoomListener = onPullZoomListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isZoomEnabled) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isBeingDragged = false;
			// The start point is kept for the whole gesture, so the zoom amount later counts from
			// the down position, slop included.
			mInitialMotionY = mLastMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the slop, made while the content is at its top, claims the
			// gesture. Upward moves are left to the children.
			if (isReadyForPullStart() && event.getY() - mLastMotionY > mTouchSlop) {
				mLastMotionY = event.getY();
				isBeingDragged = true;
			}
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With zoom disabled, or no drag claimed, events are declined.
		if (!isZoomEnabled || !isBeingDragged) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mLastMotionY = event.getY();
			// Half of the finger's travel, e.g. a 200 px pull grows the header by 100 px.
			int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / 2f);
			pullHeaderToZoom(newScrollValue);
			// Stays set even if the finger comes back above the start point, so release still
			// snaps back.
			isZooming = true;
			if (onPullZoomListener != null) {
				onPullZoomListener.onPullZooming(newScrollValue);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the drag here makes the next gesture start again from a fresh down.
			isBeingDragged = false;
			if (isZooming) {
				isZooming = false;
				smoothScrollToTop();
				if (onPullZoomListener != null) {
					onPullZoomListener.onPullZoomEnd();
				}
			}
			return true;
		}
		return true;
	}

	public interface OnPullZoomListener {
		void onPullZooming(int newScrollValue);

		void onPullZoomEnd();
	}
}
