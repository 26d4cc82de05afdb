/*
 * Lists step counts from MinuteAnalysis records in one of two modes, chosen by the minute value
 * passed to setData. Below 10, each row is numbered position + 1 and shows the step count as a
 * whole number. From 10 up, the row number gets a trailing "0" and the count is divided by 10
 * before one-decimal formatting.
 */
package com.neusoft.core.run.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.run.db.MinuteAnalysis;
import com.neusoft.core.utils.DecimalUtil;

import java.util.List;

/**
 * 步频
 */
public class RunStepAdapter extends CommonAdapter<MinuteAnalysis> {

	/**
	 * Set only through setData. The default of 0 selects the per-minute mode.
	 */
	private int mMinute = 0;
	
	public RunStepAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_run_list_item_2, null);
			viewHolder.txtUnit = convertView.findViewById(R.id.txt_run_unit);
			viewHolder.txtPace = convertView.findViewById(R.id.txt_spid);
			viewHolder.txtPer = convertView.findViewById(R.id.txt_run_per);
			viewHolder.txtNum = convertView.findViewById(R.id.txt_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MinuteAnalysis analysis = mData.get(position);
		if(mMinute < 10) {
			viewHolder.txtNum.setText(position + 1 + "");
			viewHolder.txtUnit.setText("分钟");
			viewHolder.txtPace.setText(analysis.getSteps().intValue() + "");
		} else {
			// Appending "0" to position + 1 gives "10" for position 0 and "20" for position 1.
			viewHolder.txtNum.setText(position + 1 + "0");
			viewHolder.txtUnit.setText("分钟");
			// For example, 1234 steps divides to 123.4 before formatting.
			viewHolder.txtPace.setText(DecimalUtil.format1decimal(analysis.getSteps().floatValue() / 10) + "");
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView txtNum;
		public TextView txtUnit;
		public TextView txtPace;
		public TextView txtPer;
	}
	
	/**
	 * Keeps the caller's list by reference, so later changes to it appear on the next redraw. A
	 * null minute throws NullPointerException when it is unboxed into mMinute.
	 */
	public void setData(Integer minute, List<MinuteAnalysis> maList) {
		this.mMinute = minute;
		this.mData = maList;
		notifyDataSetChanged();
	}
}
