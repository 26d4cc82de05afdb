/*
 * Lists RunMain run records and lets the user upload each one from its row. getView fills a row
 * with the run's start time, distance, duration, pace and calories, all derived from the record's
 * mileage and duration. It also wires the row's upload view to a RunHttpSyncTask for that record's
 * route. On a result of 0, the click handler casts mContext to RunCacheActivity and calls its
 * refresh() to reload the list. onUpload builds the same task, but on success or result 3 it
 * removes the row at the given position itself.
 */
package com.neusoft.core.run.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.service.RunHttpSyncTask;
import com.neusoft.core.run.ui.activity.RunCacheActivity;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.TimeUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.NetworkUtil;

public class RunCacheAdapter extends CommonAdapter<RunMain> {

	public RunCacheAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_runcache, null);
			viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.txtLength = (TextView) convertView.findViewById(R.id.txt_length);
			viewHolder.txtDuration = (TextView) convertView.findViewById(R.id.txt_duration);
			viewHolder.txtPace = (TextView) convertView.findViewById(R.id.txt_pace);
			viewHolder.txtCalorie = (TextView) convertView.findViewById(R.id.txt_calorie);
			viewHolder.txtUpload = (TextView) convertView.findViewById(R.id.txt_upload);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final copy of the holder, captured by the anonymous click and sync listeners below.
		final ViewHolder viewHolder2 = viewHolder;
		final RunMain main = mData.get(position);
		// Serializes the whole record to JSON with a new Gson on every bind, only for logging.
		LogUtil.e("--->" + new Gson().toJson(main));
		viewHolder.txtTime.setText(DateUtil.formatDate(main.getRunTime().longValue(), "yyyy.MM.dd HH:mm"));
		// The stored mileage is divided by 1000 before formatting, so 5234 becomes 5.234.
		viewHolder.txtLength.setText(DecimalUtil.format2decimal(main.getMileage().floatValue() / 1000));
		viewHolder.txtDuration.setText(TimeUtil.timeFormate(main.getDuration().intValue()));
		viewHolder.txtPace.setText(RunUtil.getPaceFormatter(main.getDuration().intValue(), main.getMileage().floatValue()));
		// The calorie count is worked out from mileage and duration, then concatenated with "" to
		// make a String.
		viewHolder.txtCalorie.setText(CaloriUtil.getCalories(main.getMileage().floatValue(), main.getDuration().intValue()) + "");
		// A new listener is set on every bind and replaces the one from the recycled row's
		// previous record, so a tap uploads the record now at this position.
		viewHolder.txtUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the task reports back so repeated taps do not start parallel
				// uploads; success, failure, cancel and no network re-enable it.
				viewHolder2.txtUpload.setEnabled(false);
				viewHolder2.txtUpload.setClickable(false);
				if (NetworkUtil.hasNetwork(mContext)) {
					RunHttpSyncTask mRunHttpSyncTask = new RunHttpSyncTask(mContext, UserUtil.getUserId(), main.getRouteId());
					mRunHttpSyncTask.registerSyncListener(new RunHttpSyncTask.RunHttpSyncListener() {
						@Override
						public void onHttpSyncSuccess(int result) {
							viewHolder2.txtUpload.setEnabled(true);
							viewHolder2.txtUpload.setClickable(true);
							// Only result 0 shows the success toast and has the activity reload.
							// Any other success result just re-enables the view.
							if (result == 0) {
								AppContext.showToast("上传成功");
								// This cast requires the adapter to have been built with a
								// RunCacheActivity as its context; any other context throws
								// ClassCastException here.
								RunCacheActivity activity = (RunCacheActivity) mContext;
								activity.refresh();
							}
						}

						@Override
						public void onHttpSyncFailure(int result) {
							viewHolder2.txtUpload.setEnabled(true);
							viewHolder2.txtUpload.setClickable(true);
							// On failure no message is shown; the rows are only redrawn.
							notifyDataSetChanged();
						}
						
						@Override
						public void onHttpSyncCancel() {
							viewHolder2.txtUpload.setEnabled(true);
							viewHolder2.txtUpload.setClickable(true);
							
						}
					});
					mRunHttpSyncTask.executeUpload();
				} else {
					AppContext.showToast("无网络连接，请打开网络连接...");
					viewHolder2.txtUpload.setEnabled(true);
					viewHolder2.txtUpload.setClickable(true);
				}
				
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView txtTime;
		private TextView txtLength;
		private TextView txtDuration;
		private TextView txtPace;
		private TextView txtCalorie;
		private TextView txtUpload;
	}
	
	/**
	 * Uploads one record with its own listener. The item at position is dropped from mData on
	 * success result 0 or failure result 3, and the list is redrawn. The range check skips the
	 * removal if the list has shrunk below position since the call. Other failure results and
	 * cancel change nothing.
	 */
	private void onUpload(Context mContext, final RunMain main, final int position) {
		RunHttpSyncTask mRunHttpSyncTask = new RunHttpSyncTask(mContext, UserUtil.getUserId(), main.getRouteId());
		mRunHttpSyncTask.registerSyncListener(new RunHttpSyncTask.RunHttpSyncListener() {
			
			@Override
			public void onHttpSyncSuccess(int result) {
				if (result == 0) {
					AppContext.showToast("上传成功");
					if(position < mData.size()) {
						mData.remove(position);
					}
					notifyDataSetChanged();
				}
			}
			
			@Override
			public void onHttpSyncFailure(int result) {
				if (result == 3) {
					if(position < mData.size()) {
						mData.remove(position);
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void onHttpSyncCancel() {
				
			}
				
		});
		// The listener is registered before the upload is started, so the callbacks are in place
		// when results arrive.
		mRunHttpSyncTask.executeUpload();
		
	}
}
