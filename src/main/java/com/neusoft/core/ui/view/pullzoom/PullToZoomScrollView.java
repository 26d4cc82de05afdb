/*
 * Builds a ScrollView that holds a vertical container. Its first child is a header frame; its
 * second, once setScrollContentView is called, is the content view. Inside the frame, the zoom
 * view sits under the header view. Pulls change the frame's height through its layout params, and
 * release animates it back to the height recorded at the first pull.
 */
package com.neusoft.core.ui.view.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉放大头部的 ScrollView：滚动内容为头部（放大视图在下、头部视图在上）加 setScrollContentView
 * 给的内容。
 */
public class PullToZoomScrollView extends PullToZoomBase<ScrollView> {

	private final FrameLayout mHeaderContainer;
	private final LinearLayout mContentContainer;
	private View mContentView;
	/** 头部未放大时的高度, taken when a pull starts */
	private int mHeaderHeight;

	public PullToZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRootView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (isParallax() && mZoomView != null) {
					// Moving the zoom view down by half the scroll makes it rise at half speed;
					// for example, a 100 px scroll shifts it 50 px.
					mZoomView.setTranslationY(t / 2f);
				}
			}
		};
		mRootView.setFillViewport(true);
		mContentContainer = new LinearLayout(context);
		mContentContainer.setOrientation(VERTICAL);
		mHeaderContainer = new FrameLayout(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Until a pull sets its height, the header view alone sets it and the zoom view fills it.
				if (mHeaderView != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
					// The header view is measured with free height, and the frame is then fixed to
					// exactly that height. This keeps the MATCH_PARENT zoom view from making the
					// frame taller.
					mHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeaderView.getMeasuredHeight(), MeasureSpec.EXACTLY);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		mContentContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mRootView.addView(mContentContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setHeaderView(View headerView) {
		mHeaderView = headerView;
		updateHeaderView();
	}

	@Override
	public void setZoomView(View zoomView) {
		mZoomView = zoomView;
		updateHeaderView();
	}

	public void setScrollContentView(View contentView) {
		if (mContentView != null) {
			mContentContainer.removeView(mContentView);
		}
		mContentView = contentView;
		mContentContainer.addView(contentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void updateHeaderView() {
		// Children are rebuilt on each call, so the zoom view is always added first and drawn
		// beneath the header view, whichever setter ran.
		mHeaderContainer.removeAllViews();
		if (mZoomView != null) {
			mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (mHeaderView != null) {
			mHeaderContainer.addView(mHeaderView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void pullHeaderToZoom(int newScrollValue) {
		if (mHeaderHeight == 0) {
			// Only the first pull records the resting height; later pulls and the release
			// animation reuse this stored value.
			mHeaderHeight = mHeaderContainer.getHeight();
		}
		// newScrollValue is 0 or less, so subtracting it grows the frame. For example, a resting
		// height of 300 and a value of -100 give 400.
		setHeaderHeight(mHeaderHeight - newScrollValue);
	}

	@Override
	protected void smoothScrollToTop() {
		// Animates from the current height back to the resting one over 200 ms, for example from
		// 400 back to 300.
		ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// A fixed pixel height turns off the wrap-content branch in onMeasure, so the zoom view
		// stretches to fill the frame. After the animation the height stays fixed at the resting
		// value.
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRootView.getScrollY() == 0;
	}
}
