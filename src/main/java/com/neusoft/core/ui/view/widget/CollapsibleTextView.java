/*
 * A text view that ends in an ellipsis after five lines and switches between that limit and no
 * limit each time it is clicked.
 */
package com.neusoft.core.ui.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可折叠文本：超过 COLLAPSED_LINES 行时折叠显示，点击展开/收起。New text starts collapsed.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 5;
	private boolean mExpanded;

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(COLLAPSED_LINES);
		setOnClickListener(this);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		mExpanded = false;
		// New text always starts collapsed, even if the previous text was expanded.
		setMaxLines(COLLAPSED_LINES);
		super.setText(text, type);
	}

	@Override
	public void onClick(View v) {
		mExpanded = !mExpanded;
		// Integer.MAX_VALUE lifts the line limit for the expanded state.
		setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}
}
