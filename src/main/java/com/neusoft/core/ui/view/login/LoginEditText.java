/*
 * Wraps a single-line EditText in a horizontal LinearLayout and copies the hint and input type
 * from the wrapper's XML attributes onto it. Layouts can therefore set these on the wrapper
 * itself.
 */
package com.neusoft.core.ui.view.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 登录、注册页的输入框：包一个 EditText，读布局中的 android:hint 和 android:inputType。
 * 取文字用 getText()（String，不为 null），改输入方式、过滤器、监听器用 getEditText()。
 */
public class LoginEditText extends LinearLayout {

	/** 布局属性：android:hint, android:inputType（按资源 ID 升序） */
	private static final int[] ATTRS = new int[] { android.R.attr.hint, android.R.attr.inputType };

	private EditText mEditText;

	public LoginEditText(Context context) {
		this(context, null);
	}

	public LoginEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		// Indexes 0 and 1 of the TypedArray match the positions in ATTRS. The array is recycled as
		// soon as both values are read.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		mEditText.setHint(a.getText(0));
		// Without an inputType attribute, the field falls back to plain text input.
		mEditText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
		a.recycle();
		// Zero width with weight 1 gives the EditText all the horizontal space left by any other
		// children.
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * 输入的文字，没有输入时为 ""
	 */
	public String getText() {
		return mEditText.getText().toString();
	}

	public void setText(String text) {
		mEditText.setText(text);
	}
}
