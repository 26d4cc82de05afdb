/*
 * Shows a dialog comparing a recorded mileage with a second length, with the three numbers drawn
 * in a highlight color. Callers pass both values to show() in a Bundle under the two public keys.
 * show() replaces any dialog already shown under the same tag and keeps the new one in a static
 * field for dismissDialog(). onCreateView then builds the text from those arguments, and the close
 * image dismisses the dialog.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.ScreenUtil;

/**
 * 距离偏离Dialog
 */
public class IllegalLengthDialog extends DialogFragment implements
		android.view.View.OnClickListener {
	/**
	 * Bundle keys for the two doubles read in initTxt; a missing key reads as 0.0.
	 */
	public static final String DIALOG_RECORDMILEAGE = "illegal_length_recordmileage";
	public static final String DIALOG_LENGTH = "illegal_length_length";

	private NeuImageView shutDownImg;
	private TextView firstTxt;

	private static IllegalLengthDialog mDialog;
	private static final String NAME = "illegal_length_dialog";

	public static IllegalLengthDialog show(FragmentManager fragmentManager,
			Bundle args) {
		// Runs queued transactions first so findFragmentByTag also sees a dialog whose show() was
		// committed but not yet applied, avoiding two stacked copies.
		fragmentManager.executePendingTransactions();

		DialogFragment dialog = (IllegalLengthDialog) fragmentManager
				.findFragmentByTag(NAME);
		FragmentTransaction ft = null;
		if (dialog != null) {
			ft = fragmentManager.beginTransaction();
		}
		if (ft != null) {
			ft.remove(dialog).commit();
		}
		mDialog = newInstance();
		mDialog.setArguments(args);
		mDialog.show(fragmentManager, NAME);
		mDialog.setCancelable(true);
		return mDialog;
	}

	private static IllegalLengthDialog newInstance() {
		IllegalLengthDialog dialog = new IllegalLengthDialog();
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			WindowManager.LayoutParams params = getDialog().getWindow()
					.getAttributes();
			// Widens the window to 90% of the screen width; this is done in onStart because the
			// dialog window is only available once the dialog has been created.
			params.width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.9);
			getDialog().getWindow().setAttributes(
					(android.view.WindowManager.LayoutParams) params);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialogfragment_illegal_length,
				container, false);
		shutDownImg = (NeuImageView) view.findViewById(R.id.shutdown);
		firstTxt = (TextView) view.findViewById(R.id.txt_first);
		shutDownImg.setOnClickListener(this);

		initTxt();
		return view;
	}

	/**
	 * 初始化弹出框中的文字
	 */
	private void initTxt() {
		
		// getArguments() is used without a null check, so show() must be given a non-null Bundle.
		Bundle arg = getArguments();
		double recordMileage = arg.getDouble(DIALOG_RECORDMILEAGE, 0.0);
		double length = arg.getDouble(DIALOG_LENGTH, 0.0);
		String ColorStr1 = RunDataFormatUtil
				.getLengthFormate(recordMileage);
		String ColorStr2 = RunDataFormatUtil.getLengthFormate(length);
		String ColorStr3;
		// The third value is how far the record exceeds the length; when the record is not larger,
		// it is the literal text 0.00 rather than a formatted zero.
		if (recordMileage > length) {
			double difLength = recordMileage - length;
			ColorStr3 = RunDataFormatUtil.getLengthFormate(difLength);
		} else {
			ColorStr3 = "0.00";
		}
		String first = String.format(
				this.getResources().getString(
						R.string.illegal_length_dialog_first), ColorStr1,
				ColorStr2, ColorStr3);
		
		// The span offsets assume the format string puts the first value at index 6, the second 9
		// characters after the first ends, and the third 26 characters after the second ends. For
		// example, with formatted lengths of 4 and 5 the spans cover 6 to 10, 19 to 24, and 50
		// onward. Any change to the string resource text must be matched here.
		SpannableStringBuilder style1 = new SpannableStringBuilder(first);
		style1.setSpan(new ForegroundColorSpan(this.getResources().getColor(
				R.color.qianhong)), 6,
				6 + RunDataFormatUtil.getLengthFormate(recordMileage).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style1.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(
						R.color.qianhong)),
				15 + RunDataFormatUtil
						.getLengthFormate(recordMileage).length(),
				15 + RunDataFormatUtil
						.getLengthFormate(recordMileage).length()
						+ RunDataFormatUtil
								.getLengthFormate(length).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style1.setSpan(
				new ForegroundColorSpan(this.getResources().getColor(
						R.color.qianhong)),
				41 + RunDataFormatUtil
						.getLengthFormate(recordMileage).length()
						+ RunDataFormatUtil
								.getLengthFormate(length).length(),
				41 + RunDataFormatUtil
						.getLengthFormate(recordMileage).length()
						+ RunDataFormatUtil
								.getLengthFormate(length).length()
						+ ColorStr3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		firstTxt.setText(style1);
	}


	/**
	 * Dismisses the instance from the most recent show(); does nothing if show() was never called.
	 */
	public static void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shutdown:
			dismiss();
			break;

		default:
			break;
		}
	}

}
