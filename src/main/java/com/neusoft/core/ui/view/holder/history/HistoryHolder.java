/*
 * Binds one row of a weekly, monthly or yearly run history: a period label plus mileage, day
 * count, run time, city count and climb. The base constructor inflates the row and looks up its
 * views. setData then formats each value every time the row is shown. The period label depends on
 * the history type read from the adapter. A date of 0 marks the cumulative total row.
 */
package com.neusoft.core.ui.view.holder.history;

import android.content.Context;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.user.PersonHistoryResponse;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.adapter.history.HistoryAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.DecimalUtil;

/**
 * 周/月/年历史的一行: 分组时间和这段时间的跑量汇总. date 为 0 的是总计行.
 */
public class HistoryHolder extends ViewHolder<PersonHistoryResponse.RunList> {

    /**
     * Six days in seconds, so a week label runs from its first day to the day six days later,
     * covering seven calendar days.
     */
    private static final long WEEK_SECONDS = 6 * 24 * 3600L;

    /**
     * Kept with its concrete type for getHistoryType. It is assigned after super returns, which is
     * fine because only setData reads it.
     */
    private HistoryAdapter mHistoryAdapter;

    private TextView txtDate;
    private TextView txtMileage;
    private TextView txtDays;
    private TextView txtTime;
    private TextView txtCities;
    private TextView txtClimb;

    public HistoryHolder(Context context, HistoryAdapter adapter) {
        super(context, adapter);
        mHistoryAdapter = adapter;
    }

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_listitem_history);
    }

    @Override
    protected void initViewHolder() {
        txtDate = (TextView) findViewById(R.id.txt_history_date);
        txtMileage = (TextView) findViewById(R.id.txt_history_mileage);
        txtDays = (TextView) findViewById(R.id.txt_history_days);
        txtTime = (TextView) findViewById(R.id.txt_history_time);
        txtCities = (TextView) findViewById(R.id.txt_history_cities);
        txtClimb = (TextView) findViewById(R.id.txt_history_climb);
    }

    @Override
    public void setData(int position, PersonHistoryResponse.RunList data) {
        txtDate.setText(formatDate(data.getDate()));
        // 里程为米, 显示公里, 如 12345 显示 12.35
        txtMileage.setText(DecimalUtil.format2decimal(data.getMileage() / 1000) + "公里");
        txtDays.setText(data.getDayCount() + "天");
        txtTime.setText(RunUtil.formatRunTime(data.getTime()));
        txtCities.setText(data.getCities() + "个城市");
        txtClimb.setText("爬升" + DecimalUtil.format1decimal(data.getClimbout()) + "米");
    }

    /**
     * 周显示起止日期, 月显示年月, 年显示年份; 时间为秒
     */
    private String formatDate(long date) {
        // A date of 0 is the total row, so it gets a fixed label and no date is formatted.
        if (date == 0) {
            return "累计";
        }
        // Type 1 gives the week range and type 2 the year and month. Any other value falls to the
        // year-only label.
        switch (mHistoryAdapter.getHistoryType()) {
            case 1:
                // The start date carries the year and the end date does not, giving the form
                // "yyyy.MM.dd-MM.dd".
                return DateUtil.formatDate(date, "yyyy.MM.dd") + "-" + DateUtil.formatDate(date + WEEK_SECONDS, "MM.dd");
            case 2:
                return DateUtil.formatDate(date, "yyyy年MM月");
            default:
                return DateUtil.formatDate(date, "yyyy年");
        }
    }
}
