/*
 * Fills the summary fields from the ShareIntentEntity extra, draws the route outline by route id,
 * and requests the run detail for the record's user and route. The reply fills the day rank and
 * replaces the name that was set from the entity with the server nickname. Without the entity
 * extra, only the outline and the server fields are shown. A failed or null reply leaves the
 * entity values in place.
 */
package com.neusoft.core.ui.activity.run;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRankApi;
import com.neusoft.core.http.json.rank.RouteDetailResponse;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.view.run.RouteLineView;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 旧版 (数据版本 5 以前) 跑步记录的详情: 本地没有这种记录的分析数据, 只显示列表带来的概要
 * (ShareIntentEntity), 从网络读出的路线轮廓, 以及服务器给的昵称和当日排名.
 * <p>
 * extras: routeId (long), userId (long, 记录所属用户), entity (ShareIntentEntity)
 */
public class RunInfoShowActivity extends BaseActivity {

    private RouteLineView vRouteLine;
    private TextView txtUserName;
    private TextView txtDateTime;
    private TextView txtCity;
    private TextView txtLength;
    private TextView txtRunTime;
    private TextView txtPace;
    private TextView txtDayRank;

    /**
     * 0 when the "routeId" extra is missing.
     */
    private long mRouteId;
    private long mUserId;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_run_info_show);
    }

    @Override
    protected void initView() {
        initTitle("跑步详情");
        vRouteLine = (RouteLineView) findViewById(R.id.v_route_line);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtDateTime = (TextView) findViewById(R.id.txt_date_time);
        txtCity = (TextView) findViewById(R.id.txt_city);
        txtLength = (TextView) findViewById(R.id.txt_length);
        txtRunTime = (TextView) findViewById(R.id.txt_run_time);
        txtPace = (TextView) findViewById(R.id.txt_run_pace);
        txtDayRank = (TextView) findViewById(R.id.txt_run_day_rank);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mRouteId = getIntent().getLongExtra("routeId", 0L);
        // Falls back to the current user, so the user's own records need no "userId" extra.
        mUserId = getIntent().getLongExtra("userId", UserUtil.getUserId());
        ShareIntentEntity entity = (ShareIntentEntity) getIntent().getSerializableExtra("entity");
        if (entity != null) {
            txtUserName.setText(StringUtil.getText(entity.getUserName()));
            // 开始时间为秒
            txtDateTime.setText(DateUtil.formatDate(entity.getStartTime(), "yyyy.MM.dd HH:mm"));
            txtCity.setText(StringUtil.getText(entity.getCity(), "--"));
            txtLength.setText(RunDataFormatUtil.getLengthFormate(entity.getLength()));
            txtRunTime.setText(RunDataFormatUtil.getTimeFormater(entity.getTimeSpan()));
            // The pace comes from the entity's time span and length.
            txtPace.setText(RunDataFormatUtil.getPace(entity.getTimeSpan(), entity.getLength()));
        }
        // Drawn whether or not the entity extra is present.
        vRouteLine.drawRouteLine(String.valueOf(mRouteId), 1);
        HttpRankApi.getInstance(this).getRunDetail(mUserId, mRouteId,
                new HttpRequestListener<RouteDetailResponse>(RouteDetailResponse.class) {
                    @Override
                    public void onResponse(RouteDetailResponse response) {
                        // A null reply or a non-zero status keeps the values taken from the
                        // entity.
                        if (response == null || response.getStatus() != 0) {
                            return;
                        }
                        // A rank of 5 shows "当日排名 NO.5".
                        txtDayRank.setText("当日排名 NO." + response.getdRank());
                        // Runs after the entity fill, so the server nickname replaces the entity's
                        // user name.
                        txtUserName.setText(StringUtil.getText(response.getNickName()));
                    }
                });
    }
}
