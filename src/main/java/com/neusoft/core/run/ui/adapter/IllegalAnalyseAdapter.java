/*
 * Binds one list row per HectometreAnalysis record from the mData list that CommonAdapter holds,
 * and reuses inflated rows through a ViewHolder stored as the view's tag. Each row shows the
 * record's hectometre value. It then computes a pace from the record's duration over a fixed 100.0
 * m, and shows either that pace or the stride over those 100 m.
 */
package com.neusoft.core.run.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.utils.DecimalUtil;

public class IllegalAnalyseAdapter extends com.neusoft.core.ui.adapter.CommonAdapter<HectometreAnalysis> {

	public IllegalAnalyseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle. The layout is inflated once, its
		// four text views are looked up and the holder is cached in the tag, so later binds skip
		// findViewById.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_illegal_analyse, null);
			viewHolder.length = convertView.findViewById(R.id.length);
			viewHolder.steps = convertView.findViewById(R.id.steps);
			viewHolder.txtUnit = convertView.findViewById(R.id.steps_unit);
			viewHolder.txtInfo = convertView.findViewById(R.id.steps_info);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		HectometreAnalysis analysis = mData.get(position);
		viewHolder.length.setText(String.valueOf(analysis.getHectometre()));
		// The threshold below tests this pace. It is derived only from the duration and the fixed
		// 100.0 distance, so every row is judged on the same distance.
		double pace = RunUtil.getPace(analysis.getDuration(), 100.0);
		// Below 130 the row shows the pace, labelled "配速:" with no unit; from 130 up it shows the
		// stride over the 100 metres, labelled "步幅:" with "米".
		if(pace < 130) {
			viewHolder.txtInfo.setText("配速:");
			viewHolder.steps.setText(RunUtil.getPaceFormatter(pace));
			viewHolder.txtUnit.setText("");
		} else {
			viewHolder.txtInfo.setText("步幅:");
			viewHolder.steps.setText(DecimalUtil.format2decimal(RunUtil.getStride(analysis.getSteps(), 100.0)));
			viewHolder.txtUnit.setText("米");
		}
		
		return convertView;
	}

	/**
	 * Holds a row's views. The fields are set only in the inflate branch of getView and are read
	 * back through getTag on reuse.
	 */
	class ViewHolder {
		TextView length;
		TextView steps;
		TextView txtUnit;
		TextView txtInfo;
	}
}
