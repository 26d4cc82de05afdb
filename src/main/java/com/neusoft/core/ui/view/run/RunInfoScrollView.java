/*
 * A ScrollView that, when a touch ends after the content has scrolled, calls the listener with the
 * finger's y at touch-down and its y at release. These are touch coordinates, not scroll offsets.
 * Taps without scrolling report nothing.
 */
package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class RunInfoScrollView extends ScrollView {

	public RunInfoScrollView(Context context) {
		super(context);
	}

	public RunInfoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RunInfoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private OnScrollListener l = null;

	public void setOnScrollListener(OnScrollListener l) {
		this.l = l;
	}

	public interface OnScrollListener {
		public void onScrollChanged(RunInfoScrollView view, int x1, int x2);
	}

	/**
	 * Set by any scroll and cleared on touch-down, so only releases after a scroll report.
	 */
	boolean isMoving = false;

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		isMoving = true;
	}

	/**
	 * Finger y recorded at ACTION_DOWN, sent as the first value on release.
	 */
	int y = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The super call comes last, so normal scrolling is kept whether or not the listener
		// fires.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (l != null && isMoving) {
				l.onScrollChanged(this, y, (int) ev.getY());
			}
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			y = (int) ev.getY();
			isMoving = false;
		}
		return super.onTouchEvent(ev);
	}
}
