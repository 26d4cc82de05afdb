/*
 * Slides views in and out through one shared instance whose public methods each pass start and end
 * offsets, in multiples of the view's own width or height, to one slide helper. Slide-in methods
 * make the view visible, then glide it from one view size away to its place; slide-out methods
 * glide it from its place outward and set it GONE when the animation ends.
 */
package com.neusoft.core.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 功能：视图滑入/滑出动画。Sliding in shows the view first; sliding out hides it (GONE) when the
 * animation ends. Distances are the view's own size; times are in milliseconds.
 */
public class AnimationController {

	/**
	 * Created on the first getInstance call.
	 */
	private static AnimationController mInstance;

	public static AnimationController getInstance() {
		if (mInstance == null) {
			mInstance = new AnimationController();
		}
		return mInstance;
	}

	public void slideInFromTop(View view, long duration, long delay) {
		// -1 on Y means one full view height above its place, e.g. a 200 px bar starts at -200 and
		// ends at 0.
		slide(view, 0, 0, -1, 0, duration, delay, true);
	}

	public void slideOutToTop(View view, long duration, long delay) {
		slide(view, 0, 0, 0, -1, duration, delay, false);
	}

	public void slideInFromBottom(View view, long duration, long delay) {
		slide(view, 0, 0, 1, 0, duration, delay, true);
	}

	public void slideOutFromBottom(View view, long duration, long delay) {
		// The view ends one view height below its place.
		slide(view, 0, 0, 0, 1, duration, delay, false);
	}

	public void slideInFromLeft(View view, long duration, long delay) {
		slide(view, -1, 0, 0, 0, duration, delay, true);
	}

	public void slideOutToLeft(View view, long duration, long delay) {
		slide(view, 0, -1, 0, 0, duration, delay, false);
	}

	public void slideInFromRight(View view, long duration, long delay) {
		slide(view, 1, 0, 0, 0, duration, delay, true);
	}

	public void slideOutToRight(View view, long duration, long delay) {
		slide(view, 0, 1, 0, 0, duration, delay, false);
	}

	private void slide(final View view, float fromX, float toX, float fromY, float toY,
			long duration, long delay, final boolean show) {
		// RELATIVE_TO_SELF multiplies each value by the view's own size, so the same offsets fit
		// any view.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(duration);
		anim.setStartOffset(delay);
		if (show) {
			// Shown before starting, so a GONE view is laid out and drawn during the slide.
			view.setVisibility(View.VISIBLE);
		} else {
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// No fill-after is set, so the view would snap back when the animation ends;
					// hiding it at that moment keeps it off screen.
					view.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		view.startAnimation(anim);
	}
}
