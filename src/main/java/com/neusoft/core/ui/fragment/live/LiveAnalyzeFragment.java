/*
 * Shows the live run analysis: current distance, time and pace, and a list of splits. Callers push
 * data at any time through initData(List), initDataBm and updateCurr, which store it in fields and
 * redraw only once the views exist. initData(Bundle), run when the view is built, creates the
 * adapter and draws whatever was stored. SplitAdapter reads the shared isKm flag and turns each
 * split's cumulative distance and time into that split's own time and pace.
 */
package com.neusoft.core.ui.fragment.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.db.dao.RouteAnalysis;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.run.RunDataFormatUtil;

import java.util.List;

/**
 * 个人直播的分析页: the current distance, time and pace, and the splits, per kilometre
 * (initData) or per 100 m (initDataBm). Each split holds the distance from the start and the
 * seconds since the start, so a row shows the difference to the row before it. Data given before
 * the page's view exists is kept and shown when the view is built.
 */
public class LiveAnalyzeFragment extends BaseFragment {

	private TextView txtCurrLength;
	private TextView txtCurrTime;
	private TextView txtCurrPace;
	private TextView txtSplitTitle;
	private ListView lvSplit;
	private SplitAdapter mAdapter;

	/**
	 * Cumulative splits, each with its distance from the start and seconds since the start.
	 */
	private List<RouteAnalysis> mSplits;
	/** true: 每公里; false: 每100米 */
	private boolean isKm;
	/**
	 * Metres, as passed to updateCurr.
	 */
	private double currLength;
	private int currTime;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_live_analyze);
	}

	@Override
	protected void initView() {
		txtCurrLength = (TextView) findViewById(R.id.txt_live_curr_length);
		txtCurrTime = (TextView) findViewById(R.id.txt_live_curr_time);
		txtCurrPace = (TextView) findViewById(R.id.txt_live_curr_pace);
		txtSplitTitle = (TextView) findViewById(R.id.txt_live_split_title);
		lvSplit = (ListView) findViewById(R.id.lv_live_split);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mAdapter = new SplitAdapter(getActivity());
		lvSplit.setAdapter(mAdapter);
		// Draws data that arrived before the view existed.
		showSplits();
		showCurr();
	}

	/**
	 * 每公里分段
	 */
	public void initData(List<RouteAnalysis> list) {
		mSplits = list;
		isKm = true;
		showSplits();
	}

	/**
	 * 每100米分段 (前2公里)
	 */
	public void initDataBm(List<RouteAnalysis> list) {
		mSplits = list;
		isKm = false;
		showSplits();
	}

	/**
	 * 当前: 距离(米) 和 用时(秒)
	 */
	public void updateCurr(double length, int time) {
		currLength = length;
		currTime = time;
		showCurr();
	}

	private void showSplits() {
		// mAdapter is null until the view is built, so early data waits in the fields until
		// initData(Bundle) runs.
		if (mAdapter == null || mSplits == null) {
			return;
		}
		txtSplitTitle.setText(isKm ? "每公里用时" : "每100米用时");
		mAdapter.setData(mSplits);
	}

	private void showCurr() {
		// txtCurrLength is null until initView runs; the values stay in the fields and are drawn
		// later.
		if (txtCurrLength == null) {
			return;
		}
		txtCurrLength.setText(RunDataFormatUtil.getLengthFormate(currLength) + " 公里");
		txtCurrTime.setText(RunDataFormatUtil.getTimeFormater(currTime, false));
		// Zero distance gives no pace to compute, so that case is shown through getPisu(0d)
		// instead of getPace.
		if (currLength == 0) {
			txtCurrPace.setText(RunDataFormatUtil.getPisu(0d));
		} else {
			txtCurrPace.setText(RunDataFormatUtil.getPace(currTime, currLength));
		}
	}

	/**
	 * 分段列表: 第几段, 该段用时, 该段配速
	 */
	private class SplitAdapter extends CommonAdapter<RouteAnalysis> {

		public SplitAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SplitHolder holder;
			if (convertView == null) {
				// Rows are built once and reused, and the holder spares the view lookups on each
				// bind.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_live_analyze, null);
				holder = new SplitHolder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txt_live_split_name);
				holder.txtTime = (TextView) convertView.findViewById(R.id.txt_live_split_time);
				holder.txtPace = (TextView) convertView.findViewById(R.id.txt_live_split_pace);
				convertView.setTag(holder);
			} else {
				holder = (SplitHolder) convertView.getTag();
			}
			RouteAnalysis ra = mData.get(position);
			// Example: splits (1000 m, 300 s) then (2000 m, 620 s); the second row shows 320 s
			// over 1000 m, while the first row is measured from zero.
			double lastLength = position > 0 ? mData.get(position - 1).getLength() : 0;
			int lastTime = position > 0 ? mData.get(position - 1).getTime() : 0;
			int spanTime = ra.getTime() - lastTime;
			// Km rows are named by their ordinal and 100 m rows by their end distance, e.g.
			// position 2 gives "第3公里" or "300米".
			if (isKm) {
				holder.txtName.setText("第" + (position + 1) + "公里");
			} else {
				holder.txtName.setText((position + 1) * 100 + "米");
			}
			holder.txtTime.setText(RunDataFormatUtil.getTimeFormater(spanTime, false));
			holder.txtPace.setText(RunDataFormatUtil.getPace(spanTime, ra.getLength() - lastLength));
			return convertView;
		}
	}

	private static class SplitHolder {
		TextView txtName;
		TextView txtTime;
		TextView txtPace;
	}
}
