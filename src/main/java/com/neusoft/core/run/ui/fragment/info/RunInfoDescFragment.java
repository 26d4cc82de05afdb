/*
 * Shows the start and end places, valid mileage, climb, step rate and stride of one saved run,
 * read from the local RunMain record by route id. referesh fills the text views. It does nothing
 * until initView has found them, or when no record exists. onBackUpload reloads the record and
 * sends the map-visibility setting to the server only for a run of the current user that is
 * already marked uploaded.
 */
package com.neusoft.core.run.ui.fragment.info;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 跑步详情中部: 起点终点、有效里程、爬升、步频、步幅, 从本地记录读出.
 * 离开详情页时 (onBackUpload) 把“无痕跑步”开关的状态报给服务器.
 */
public class RunInfoDescFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the route id read back by initData and onBackUpload.
     */
    private static final String ARG_ROUTE_ID = "arg_route_id";

    private String mRouteId;

    private TextView txtStartPlace;
    private TextView txtEndPlace;
    private TextView txtValidMileage;
    private TextView txtClimb;
    private TextView txtStepRate;
    private TextView txtStride;

    public static RunInfoDescFragment newInstance(String routeId) {
        RunInfoDescFragment fragment = new RunInfoDescFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_runinfo_desc);
    }

    @Override
    protected void initView() {
        txtStartPlace = (TextView) findViewById(R.id.txt_start_place);
        txtEndPlace = (TextView) findViewById(R.id.txt_end_place);
        txtValidMileage = (TextView) findViewById(R.id.txt_valid_mileage);
        txtClimb = (TextView) findViewById(R.id.txt_climb);
        txtStepRate = (TextView) findViewById(R.id.txt_step_rate);
        txtStride = (TextView) findViewById(R.id.txt_stride);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRouteId = getArguments().getString(ARG_ROUTE_ID);
        referesh();
    }

    /**
     * 重读本地记录; 页面还没建好或没有记录时不做什么
     */
    public void referesh() {
        // All views are found together in initView, so checking one is enough to know the page is
        // built.
        if (txtStartPlace == null) {
            return;
        }
        RunMain runMain = RunDBHelper.getRunMainDao().loadRunMain(mRouteId);
        if (runMain == null) {
            return;
        }
        txtStartPlace.setText(StringUtil.getText(runMain.getStartAddress(), "--"));
        txtEndPlace.setText(StringUtil.getText(runMain.getEndAddress(), "--"));
        // 米转公里
        txtValidMileage.setText(DecimalUtil.format2decimal(runMain.getValidMileage() / 1000));
        // A null climb shows "--" rather than 0.
        txtClimb.setText(runMain.getClimb() == null ? "--" : DecimalUtil.format1decimal(runMain.getClimb()));
        // Null steps, duration and mileage count as 0, so the calculations below never unbox null.
        int steps = runMain.getSteps() == null ? 0 : runMain.getSteps();
        int duration = runMain.getDuration() == null ? 0 : runMain.getDuration();
        float mileage = runMain.getMileage() == null ? 0 : runMain.getMileage();
        // 没有步数时步频步幅无意义
        if (steps == 0) {
            txtStepRate.setText("--");
            txtStride.setText("--");
        } else {
            // The int cast truncates the step rate to a whole number, so 171.8 shows as 171.
            txtStepRate.setText(String.valueOf((int) RunUtil.getFrequency(steps, duration)));
            txtStride.setText(DecimalUtil.format2decimal(RunUtil.getStride(steps, mileage)));
        }
    }

    /**
     * 离开详情页时调用: 本人已上传的记录, 把地图是否对他人隐藏报给服务器
     *
     * @param isMapHidden “无痕跑步”开关是否打开
     */
    public void onBackUpload(boolean isMapHidden) {
        // Falls back to the fragment arguments when initData has not run yet, so the call still
        // works before the page is built.
        String routeId = mRouteId != null ? mRouteId : getArguments().getString(ARG_ROUTE_ID);
        RunMain runMain = RunDBHelper.getRunMainDao().loadRunMain(routeId);
        // A missing record or field, another user's record, or an upload flag other than 1 ends
        // the call without a request.
        if (runMain == null || runMain.getUserId() == null || runMain.getUserId() != UserUtil.getUserId()
                || runMain.getUpload() == null || runMain.getUpload() != 1) {
            return;
        }
        // The route id must parse as a long. The switch is sent as 1 when on and 0 when off.
        HttpRunApi.getInstance(getActivity()).setRunMapVisible(Long.parseLong(routeId), isMapHidden ? 1 : 0, null);
    }
}
