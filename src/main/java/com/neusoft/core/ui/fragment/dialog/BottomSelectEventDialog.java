/*
 * Shows a bottom sheet with top, centre and cancel buttons, with the instance and both listeners
 * in static fields. show closes any previous sheet, clears both listeners and opens a new one, so
 * callers set the listeners after each show. A click on top or centre goes to the matching
 * listener, which then decides when to close, e.g. through dismissDialog; any other click closes
 * the sheet.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.neusoft.R;

/**
 * 底部选择框：上、中两个选项和取消。The option listeners are static and read at click time, so
 * they may be set just after show; an option without a listener only closes the sheet.
 */
public class BottomSelectEventDialog extends DialogFragment implements View.OnClickListener {

	private static final String NAME = "bottom_select_event_dialog";
	/**
	 * The one sheet on screen, if any; dismissDialog closes it and forgets it.
	 */
	private static BottomSelectEventDialog mDialog;
	private static View.OnClickListener topBtnListener;
	private static View.OnClickListener centerBtnListener;

	/**
	 * @param bundle
	 *            dialog_style: 1 动态的发布选项 (the only style; its labels are the layout's)
	 */
	public static BottomSelectEventDialog show(FragmentManager fragmentManager, Bundle bundle) {
		// Clearing the listeners keeps a previous caller's handlers off the new sheet.
		dismissDialog();
		topBtnListener = null;
		centerBtnListener = null;
		mDialog = new BottomSelectEventDialog();
		mDialog.setArguments(bundle);
		mDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		mDialog.show(fragmentManager, NAME);
		return mDialog;
	}

	public static void setTopBtnListener(View.OnClickListener listener) {
		topBtnListener = listener;
	}

	public static void setCenterBtnListener(View.OnClickListener listener) {
		centerBtnListener = listener;
	}

	public static void dismissDialog() {
		if (mDialog != null) {
			// Allows state loss so that closing works even after the host has saved its state.
			mDialog.dismissAllowingStateLoss();
			mDialog = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stretched to full width and pinned to the bottom; done in onStart, because by then the
		// dialog and its window exist.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialogfragment_bottom_select_event, container, false);
		view.findViewById(R.id.btn_top).setOnClickListener(this);
		view.findViewById(R.id.btn_center).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_top && topBtnListener != null) {
			topBtnListener.onClick(v);
		} else if (id == R.id.btn_center && centerBtnListener != null) {
			centerBtnListener.onClick(v);
		} else {
			// Cancel, or an option with no listener, closes the sheet; an option with a listener
			// leaves it open.
			dismissAllowingStateLoss();
		}
	}
}
