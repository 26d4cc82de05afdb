/*
 * Shows an AlertDialog titled from the arguments with cancel and confirm buttons, keeping the
 * instance in a static field. Cancel closes it in the usual way. In onStart the confirm button
 * gets the static listener, so a confirm click runs only that listener, which closes the dialog
 * itself if needed, e.g. through dismissDialog.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.neusoft.R;

/**
 * 确认框: 标题 "custom_service_title", 取消与确定两个按钮; 确定按钮由 setRightBtnListener 处理。
 */
public class CustomServiceDialog extends DialogFragment {

	private static final String NAME = "custom_service_dialog";
	private static CustomServiceDialog mDialog;
	private static View.OnClickListener mRightListener;

	public static CustomServiceDialog show(FragmentManager fragmentManager, Bundle args) {
		mDialog = new CustomServiceDialog();
		mDialog.setArguments(args);
		mDialog.show(fragmentManager, NAME);
		return mDialog;
	}

	public static void setRightBtnListener(View.OnClickListener listener) {
		mRightListener = listener;
	}

	public static void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismissAllowingStateLoss();
			mDialog = null;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Confirm is built with a null listener just to create the button; its click handling is
		// replaced in onStart.
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("custom_service_title"))
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.sure, null).create();
	}

	@Override
	public void onStart() {
		// The buttons exist only once the dialog is shown, which is why the listener is attached
		// after super.onStart.
		super.onStart();
		// 确定按钮不自动关闭, 由监听决定
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(mRightListener);
	}
}
