/*
 * Shows a bottom sheet with one action row and a cancel row, tracking the instance in a static
 * field. The action text comes from the arguments. A tap on it calls the static listener from
 * setBtnListener, which is read at click time and stays set across shows. Cancel, or the action
 * with no listener set, closes the sheet.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;

/**
 * 底部单项操作框：一个操作（文字取参数 "change_photo_item_dialog_content"）和取消。
 * 点操作时调用 setBtnListener 设的监听，监听自己调 dismissDialog。
 */
public class ChangePhotoItemDialog extends DialogFragment implements View.OnClickListener {

	private static final String NAME = "change_photo_item_dialog";

	private static ChangePhotoItemDialog mDialog;
	private static View.OnClickListener btnListener;

	public static ChangePhotoItemDialog show(FragmentManager fragmentManager, Bundle args) {
		// The static reference always points at the latest sheet, so dismissDialog closes that
		// one.
		mDialog = new ChangePhotoItemDialog();
		mDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		mDialog.setArguments(args);
		mDialog.show(fragmentManager, NAME);
		return mDialog;
	}

	public static void setBtnListener(View.OnClickListener listener) {
		btnListener = listener;
	}

	public static void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialogfragment_change_photo_item, container, false);
		TextView txtItem = (TextView) view.findViewById(R.id.txt_item);
		// Needs arguments as passed to show; the value under this key is the action label.
		txtItem.setText(getArguments().getString("change_photo_item_dialog_content"));
		txtItem.setOnClickListener(this);
		view.findViewById(R.id.txt_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_item && btnListener != null) {
			btnListener.onClick(v);
		} else {
			dismiss();
		}
	}
}
