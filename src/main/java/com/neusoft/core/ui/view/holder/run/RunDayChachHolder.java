/*
 * Renders one cached daily step record and uploads its step count on request. setData shows the
 * record's date, steps, total time and calories computed from the step count. Tapping upload
 * checks the network first and, if connected, sends the date and step count; the outcome is shown
 * in a ToastDialog, and success refreshes the hosting RunCacheActivity.
 */
package com.neusoft.core.ui.view.holder.run;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.db.dao.DayRecord;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.request.track.TrackCreateRequest;
import com.neusoft.core.entity.run.RunCacheEntity;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.ui.activity.history.RunCacheActivity;
import com.neusoft.core.ui.dialog.common.ToastDialog;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.NetworkUtil;
import com.neusoft.core.utils.TimeUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.run.LatlngUtil;
import com.neusoft.library.ui.loading.LoadDataDialog;

import cz.msebera.android.httpclient.Header;

public class RunDayChachHolder extends ViewHolder<RunCacheEntity> implements
        View.OnClickListener {
    private TextView txtTime;
    private TextView txtUpload;
    private View vLine;
    /**
     * Set by setData; the upload tap is ignored while it is still null.
     */
    private DayRecord mDayRecord;
    private TextView txtStep;
    private TextView txtDuration;
    private TextView txtCalorie;

    public RunDayChachHolder(Context context) {
        super(context);
    }

    protected LoadDataDialog loadDataDialog;

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_listitem_cacheday_upload);
    }

    @Override
    protected void initViewHolder() {

        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUpload = (TextView) findViewById(R.id.txt_upload);
        txtUpload.setOnClickListener(this);
        txtStep = (TextView) findViewById(R.id.txt_step);
        txtDuration = (TextView) findViewById(R.id.txt_duration);
        txtCalorie = (TextView) findViewById(R.id.txt_calorie);
    }

    @Override
    public void setData(int position, final RunCacheEntity data) {
        mDayRecord = data.getDayRecord();
        // The stored date is divided by 1000 before formatting, the same conversion the upload
        // uses.
        txtTime.setText(DateUtil.formatDate(mDayRecord.getDate() / 1000, "yyyy.MM.dd"));
        txtStep.setText(String.valueOf(mDayRecord.getStep()));
        txtDuration.setText(TimeUtil.timeFormate(mDayRecord.getTotalTime()));
        // Calories are recomputed from the step count rather than read from the record.
        txtCalorie.setText(CaloriUtil.getStepsCalori(mDayRecord.getStep()) + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_upload:
                if (mDayRecord == null) return;
                uploadRouteInfo();
                break;
        }
    }

    /**
     * 上传步数
     */
    protected void uploadRouteInfo() {
        // When offline, no request is sent and only the retry message is shown.
        if (!NetworkUtil.hasNetwork(mContext)) {
            ToastDialog dialog = new ToastDialog(mContext, R.layout.dialog_steps_upload_msg);
            dialog.setMessage("您的手机未连接网络\n请连接后重试");
            dialog.show();
        } else {
            // The same date as the list shows, in the compact pattern the step upload sends.
            String date = DateUtil.formatDate(mDayRecord.getDate() / 1000, "yyyyMMdd");
            HttpRunApi.uploadSteps(date, mDayRecord.getStep(), new HttpRequestListener<CommonResp>(CommonResp.class) {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading(mContext);
                }

                @Override
                public void onResponse(CommonResp resp) {
                    ToastDialog dialog = new ToastDialog(mContext, R.layout.dialog_steps_upload_msg);
                    // Status 0 means success, and only then is the cached list refreshed.
                    if (resp.getStatus() == 0) {
                        dialog.setMessage("上传成功");
                        ((RunCacheActivity) mContext).refresh();
                    } else {
                        dialog.setMessage("上传失败，请稍后再试");
                    }
                    dialog.show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    ToastDialog dialog = new ToastDialog(mContext, R.layout.dialog_steps_upload_msg);
                    dialog.setMessage("上传失败，请稍后再试");
                    dialog.show();
                }
            });
        }
    }
    /**
     * Builds a track request with the current user, fixed type and tag codes, the current location
     * and the record's date. The content joins steps, total time and calories with commas, so
     * 5000, 3600 and 200 become "5000,3600,200". A null listener means the result is never
     * handled.
     */
    public void uploadDayRecordTrace(DayRecord dayRecord){
        TrackCreateRequest request=new TrackCreateRequest();
        request.setUserId(AppContext.getInstance().getUserId_2());
        request.setOperateType(0);
        request.setTraceType(13);
        request.setLat(LatlngUtil.getLat());
        request.setLng(LatlngUtil.getLng());
        request.setTag(0);
        request.setTime(dayRecord.getDate());
        request.setContent(dayRecord.getStep()+","+dayRecord.getTotalTime()+","+dayRecord.getCaloris());
        new HttpTrackApi(mContext).createTrack(request,null);
    }
}
