/*
 * Sums the measured height of every adapter row plus the dividers between them, giving the full
 * content height of a ListView.
 */
package com.neusoft.core.utils.run;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 界面计算小工具
 */
public class Function {

	/**
	 * ListView 全部展开时的内容高度 (px): 每个条目按内容测量的高度之和加上分割线.
	 * 没有适配器时为 0.
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED in both directions lets each row report its natural size.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		// n rows have n - 1 dividers, e.g. 3 rows with 2 px dividers add 4 px.
		if (adapter.getCount() > 1) {
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		return totalHeight;
	}
}
