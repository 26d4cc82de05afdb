/*
 * Shows and hides the soft keyboard through the input method service, and shows a short toast
 * centred on screen. Each method looks up its system service on every call, and no state is kept
 * between calls.
 */
package com.neusoft.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 界面工具: 软键盘和居中提示
 */
public class UItools {

	/**
	 * 屏幕中间的短提示
	 */
	public static void showDialogToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity CENTER with zero offsets moves the toast from its default spot to the middle of
		// the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 为 view 弹出软键盘
	 */
	public static void showSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 为当前获得焦点的输入框弹出软键盘
	 */
	public static void showSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// With no focused view there is nothing to show the keyboard for, so toggleSoftInput
		// forces it open instead.
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * 收起软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard closes whichever view in the window
		// has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
