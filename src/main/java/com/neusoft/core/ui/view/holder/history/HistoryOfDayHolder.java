/*
 * Binds one run in the day-by-day history: avatar and nickname, start time, city, distance,
 * duration, pace, calories, an optional route image and a pending-upload marker. The base
 * constructor inflates the row and finds its views. setData fills every view each time the row is
 * shown. The avatar URL combines the user id held by the adapter with the row's own avatar
 * version.
 */
package com.neusoft.core.ui.view.holder.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.user.UserHistoryOfDayResponse;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.adapter.history.HistoryOfDayAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 按天历史的一行: 一次跑步的时间、地点、里程、用时、配速、卡路里和路线图. 本地未上传的记录标明待上传.
 */
public class HistoryOfDayHolder extends ViewHolder<UserHistoryOfDayResponse.RunListOfDay> {

    /**
     * Kept with its concrete type for getUserId. It is assigned after super returns and read only
     * in setData.
     */
    private HistoryOfDayAdapter mDayAdapter;

    private ImageView imgHead;
    private TextView txtNickName;
    private TextView txtStartTime;
    private TextView txtCity;
    private TextView txtMileage;
    private TextView txtTime;
    private TextView txtPace;
    private TextView txtCalorie;
    private ImageView imgRoute;
    private TextView txtCache;

    public HistoryOfDayHolder(Context context, HistoryOfDayAdapter adapter) {
        super(context, adapter);
        mDayAdapter = adapter;
    }

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_listitem_history_day);
    }

    @Override
    protected void initViewHolder() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        txtNickName = (TextView) findViewById(R.id.txt_nick_name);
        txtStartTime = (TextView) findViewById(R.id.txt_start_time);
        txtCity = (TextView) findViewById(R.id.txt_city);
        txtMileage = (TextView) findViewById(R.id.txt_mileage);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtPace = (TextView) findViewById(R.id.txt_pace);
        txtCalorie = (TextView) findViewById(R.id.txt_calorie);
        imgRoute = (ImageView) findViewById(R.id.img_route);
        txtCache = (TextView) findViewById(R.id.txt_cache);
    }

    @Override
    public void setData(int position, UserHistoryOfDayResponse.RunListOfDay data) {
        // The user id comes from the adapter, so every row in the list uses the same id, and only
        // the avatar version changes per row.
        ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(mDayAdapter.getUserId(), data.getAvatarVersion()),
                "", imgHead);
        txtNickName.setText(StringUtil.getText(data.getNickName()));
        txtStartTime.setText(DateUtil.formatDate(data.getStartTime(), "yyyy.MM.dd HH:mm"));
        // "--" is passed as the fallback text for the city.
        txtCity.setText(StringUtil.getText(data.getCity(), "--"));
        // 米转公里, 两位小数
        txtMileage.setText(DecimalUtil.format2decimal(data.getMileage() / 1000));
        txtTime.setText(RunUtil.formatRunTime(data.getTime()));
        // Pace is worked out from the same time and mileage shown in this row, so the three fields
        // stay consistent.
        txtPace.setText(RunUtil.getPaceFormatter(data.getTime(), data.getMileage()));
        txtCalorie.setText(DecimalUtil.format1decimal(data.getCalorie()));
        // TextUtils.isEmpty treats null and "" alike, so a row with no route image hides the view.
        // Both branches set visibility because a reused row would otherwise keep the previous
        // run's state.
        if (TextUtils.isEmpty(data.getRouteImg())) {
            imgRoute.setVisibility(View.GONE);
        } else {
            imgRoute.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(data.getRouteImg(), imgRoute);
        }
        // Set on every bind so that a reused row never keeps another record's pending-upload
        // marker.
        txtCache.setVisibility(data.isCache() ? View.VISIBLE : View.GONE);
    }
}
