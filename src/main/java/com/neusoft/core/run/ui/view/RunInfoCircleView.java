/*
 * Shows a label, a value and a unit in one square compound view built from an inflated layout.
 * When inflated from XML, the name, value and unit attributes set the initial texts. Callers
 * change the value and unit texts later, and turnToLockenMode swaps their colours between locked
 * and unlocked styles.
 */
package com.neusoft.core.run.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;

public class RunInfoCircleView extends LinearLayout {

	private TextView txtName;
	private TextView txtValue;
	private TextView txtUnit;

	/**
	 * This constructor inflates the layout like the other constructors.
	 */
	public RunInfoCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRunInfoCircleView(context);
	}

	public RunInfoCircleView(Context context) {
		super(context);
		initRunInfoCircleView(context);
	}

	// measured as a square using the width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the measured height follow the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	/**
	 * Only this constructor reads the name, value and unit XML attributes; the other two leave the
	 * texts as the layout defines them.
	 */
	public RunInfoCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRunInfoCircleView(context);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RunInfoCircleView);
		String name = typedArray.getString(R.styleable.RunInfoCircleView_name);
		String value = typedArray
				.getString(R.styleable.RunInfoCircleView_value);
		String unit = typedArray.getString(R.styleable.RunInfoCircleView_unit);
		typedArray.recycle();

		txtName.setText(name);
		txtValue.setText(value);
		txtUnit.setText(unit);
	}

	private void initRunInfoCircleView(Context context) {
		View view = null;

		// Inflating with this as the parent attaches the layout's children to this view, so the
		// lookups below find them inside it.
		view = LayoutInflater.from(context).inflate(
				R.layout.view_run_info_circle, this);
		txtName = (TextView) view.findViewById(R.id.txt_name);
		txtValue = (TextView) view.findViewById(R.id.txt_value);
		txtUnit = (TextView) view.findViewById(R.id.txt_unit);
	}

	public void setName(String name) {
	}

	public void setValue(String value) {
		txtValue.setText(value);
	}

	public void setUnit(String unit) {
		txtUnit.setText(unit);
	}
	
	public void turnToLockenMode(boolean isLock){
		
		// Locked mode shows a white value with name and unit in the run_unlock_six_value colour;
		// unlocked mode uses that colour for the value and gray for name and unit.
		final int valueColor = isLock ? getResources().getColor(R.color.white):getResources().getColor(R.color.run_unlock_six_value);
		txtValue.setTextColor(valueColor);
		
		final int color = isLock ? getResources().getColor(R.color.run_unlock_six_value):getResources().getColor(R.color.gray_919191);
		txtName.setTextColor(color);
		txtUnit.setTextColor(color);
	}
}
