/*
 * Groups a phone number with spaces while it is typed. After each change the watcher strips the
 * spaces, rebuilds the text with new ones and writes it back only if it differs. It then puts the
 * cursor at the end.
 */
package com.neusoft.core.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class WidgetUtil {

	/**
	 * 手机号分段显示：输入时按 3-4-4 位插入空格（如 138 1234 5678，共 13 个字符）。
	 * 取值时调用方去掉空格。
	 */
	public static TextWatcher getTextWatcher(final EditText editText) {
		return new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String digits = s.toString().replace(" ", "");
				StringBuilder formatted = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					// A space goes before the digits at index 3 and 7, so "13812345678" becomes
					// "138 1234 5678". Digits after the eleventh get no more spaces.
					if (i == 3 || i == 7) {
						formatted.append(' ');
					}
					formatted.append(digits.charAt(i));
				}
				// The replace calls this watcher again; the text is then already formatted and
				// nothing more changes.
				if (!formatted.toString().equals(s.toString())) {
					s.replace(0, s.length(), formatted);
					// The cursor jumps to the end after every rewrite, even when the edit was in
					// the middle.
					cursorOnLastPosition(editText);
				}
			}
		};
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void cursorOnLastPosition(EditText editText) {
		Editable etable = editText.getText();
		Selection.setSelection(etable, etable.length());
	}
}
