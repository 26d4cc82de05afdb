/*
 * Hides the soft keyboard for an edit box's window and then drops the box's focus.
 */
package com.neusoft.core.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

	/**
	 * 收起软键盘并让输入框失去焦点
	 */
	public static void clearEditFoucus(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The box's window token ties the hide request to the window that holds it.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		editText.clearFocus();
	}
}
