/*
 * A layout that reports its own height changes to one listener as keyboard shown or hidden, only
 * while enabled and only after it has had a first size.
 */
package com.neusoft.core.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面根布局：软键盘弹出或收起时窗口高度改变，本布局据此通知 OnResizeListener
 * （高度变小为弹出，变大为收起）。需先 setOnResizeEnable(true)。
 */
public class ResizeLayout extends RelativeLayout {

	/** 软键盘弹出 / 收起的监听 */
	public interface OnResizeListener {
		/**
		 * @param isKeyboardShown true 软键盘弹出，false 收起
		 */
		void onResize(boolean isKeyboardShown);
	}

	private boolean isResizeEnable = false;
	private OnResizeListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 是否报告高度变化
	 */
	public void setOnResizeEnable(boolean enable) {
		isResizeEnable = enable;
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is no keyboard change.
		if (isResizeEnable && mListener != null && oldh != 0 && h != oldh) {
			// A shrink counts as shown and a growth as hidden, e.g. 1800 to 1100 reports true;
			// width-only changes report nothing because h equals oldh.
			mListener.onResize(h < oldh);
		}
	}
}
