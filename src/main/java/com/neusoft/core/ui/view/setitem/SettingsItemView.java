/*
 * Builds a padded row in code from a title, a value text and a switch. The title, the switch
 * visibility and the preference key come from XML attributes. A click on the row goes to onClick.
 * If the switch is visible and enabled, it toggles the switch and tells the check listener;
 * otherwise it opens a single-choice dialog when setWheelData has supplied options. The item click
 * listener hears every click after that.
 */
package com.neusoft.core.ui.view.setitem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;

/**
 * 设置条目: 左边标题(app:itemTitle), 右边值或开关(app:showSwitch)。
 * 点击时切换开关; 有 setWheelData 的选项时弹出单选, 选中项的下标存到 app:prefKey。
 */
public class SettingsItemView extends LinearLayout implements View.OnClickListener {

	private TextView txtTitle;
	private TextView txtValue;
	private Switch switchCheck;
	private String mPrefKey;
	private String[] mWheelData;
	private int mWheelIndex;
	private OnSettingsItemClickListener mItemClickListener;
	private OnSettingsCheckListener mCheckListener;

	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// 12 dp of padding on every side, converted to pixels.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
		txtTitle = new TextView(context);
		txtTitle.setText(a.getString(R.styleable.SettingsItemView_itemTitle));
		addView(txtTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		txtValue = new TextView(context);
		addView(txtValue);
		switchCheck = new Switch(context);
		// 开关只随整行点击切换
		switchCheck.setClickable(false);
		switchCheck.setVisibility(a.getBoolean(R.styleable.SettingsItemView_showSwitch, false) ? VISIBLE : GONE);
		addView(switchCheck);
		// Null when the attribute is absent; dialog choices are then shown but not stored.
		mPrefKey = a.getString(R.styleable.SettingsItemView_prefKey);
		a.recycle();
		setOnClickListener(this);
	}

	public void setValue(String value) {
		txtValue.setText(value);
	}

	/** 设置开关状态, 不通知 OnSettingsCheckListener */
	public void setChecked(boolean checked) {
		switchCheck.setChecked(checked);
	}

	/** 开关不可再切换 */
	public void setChckeEnable() {
		switchCheck.setEnabled(false);
	}

	/** 点击时可选的值与当前选中的下标 */
	public void setWheelData(String[] data, int index) {
		mWheelData = data;
		mWheelIndex = index;
	}

	public void setOnSettingsItemClickListener(OnSettingsItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnSettingsCheckListener(OnSettingsCheckListener listener) {
		mCheckListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The switch takes priority: when it is visible and enabled, any wheel data is ignored.
		// Once setChckeEnable disables it, a click falls through to the dialog if options exist.
		if (switchCheck.getVisibility() == VISIBLE && switchCheck.isEnabled()) {
			switchCheck.toggle();
			if (mCheckListener != null) {
				mCheckListener.onChanged(this, switchCheck.isChecked());
			}
		} else if (mWheelData != null) {
			showWheelDialog();
		}
		// Called on every click, and before the user picks in the dialog, so a dialog choice is
		// not yet known here.
		if (mItemClickListener != null) {
			mItemClickListener.onSettingsItemClick(this);
		}
	}

	private void showWheelDialog() {
		new AlertDialog.Builder(getContext()).setTitle(txtTitle.getText())
				.setSingleChoiceItems(mWheelData, mWheelIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Keeping the chosen index makes the next dialog open with that item
						// checked. For example, options A, B, C with index 1 open with B checked;
						// tapping C shows C and stores 2.
						mWheelIndex = which;
						setValue(mWheelData[which]);
						if (mPrefKey != null) {
							AppContext.getPreUtils().put(mPrefKey, which);
						}
						dialog.dismiss();
					}
				}).show();
	}

	public interface OnSettingsItemClickListener {
		void onSettingsItemClick(SettingsItemView v);
	}

	public interface OnSettingsCheckListener {
		void onChanged(SettingsItemView view, boolean isChecked);
	}
}
