/*
 * Overrides both forms of setCurrentItem so every index passes through wrap before it reaches
 * ViewPager.
 */
package com.neusoft.core.ui.view.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首尾相接的 ViewPager：setCurrentItem 传入越界的序号时绕回另一头（-1 为最后一页，getCount() 为第一页）。
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(wrap(item));
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(wrap(item), smoothScroll);
	}

	private int wrap(int item) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		// Example with 5 pages: -1 gives 4, 5 gives 0 and 12 gives 2. With no adapter or no pages,
		// the index passes through unchanged.
		return count == 0 ? item : (item % count + count) % count;
	}
}
