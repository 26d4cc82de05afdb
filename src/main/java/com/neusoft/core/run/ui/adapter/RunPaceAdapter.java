/*
 * Shows one pace row per split from an untyped list that may hold HectometreAnalysis or
 * KilometreAnalysis items. Each item's runtime type chooses both the split distance used in the
 * pace (100.0 or 1000.0) and the unit label. Rows are numbered from 1 by their position. setData
 * swaps in a new list built from the caller's items.
 */
package com.neusoft.core.run.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.utils.RunUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配速
 */
public class RunPaceAdapter extends CommonAdapter {
	public int type;
	public RunPaceAdapter(Context context) {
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
		// An item of any other type writes nothing, so a recycled row keeps the text from its
		// previous item.
		if(mData.get(position) instanceof HectometreAnalysis) {
			HectometreAnalysis analysis = (HectometreAnalysis) mData.get(position);
			// Each row is one 100 m split, as each kilometre row is 1000.0.
			viewHolder.txtPace.setText(RunUtil.getPaceFormatter(analysis.getDuration().floatValue(), 100.0));
			// The expression is evaluated left to right: position + 1 is added as numbers first
			// and then joined with "", so position 0 shows "1".
			viewHolder.txtNum.setText(position + 1 + "");
			viewHolder.txtUnit.setText("百米");
		} else if(mData.get(position) instanceof KilometreAnalysis) {
			KilometreAnalysis analysis = (KilometreAnalysis) mData.get(position);
			viewHolder.txtPace.setText(RunUtil.getPaceFormatter(analysis.getDuration().floatValue(), 1000.0));
			viewHolder.txtNum.setText(position + 1 + "");
			viewHolder.txtUnit.setText("公里");
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView txtNum;
		public TextView txtUnit;
		public TextView txtPace;
		public TextView txtPer;
	}
	
	@Override
	public void setData(List list) {
		mData = new ArrayList();
		notifyDataSetChanged();
		mData.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setType(int type){
		this.type=type;
	}
}
