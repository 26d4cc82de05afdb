/*
 * Shows live run statistics that are pushed as GpsTrack objects on the RxBus "GPS" topic. initData
 * subscribes, and each non-empty track goes through refreshUI. refreshUI writes step count,
 * cadence, average speed, average stride and running totals of climb and descent into six circle
 * views. onDestroy unregisters the GPS observable. onRunStop sets every displayed value back to
 * zero once the views are bound.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.neusoft.R;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.ui.view.RunInfoCircleView;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.ObjectUtil;

import rx.Observable;
import rx.functions.Action1;

public class RunAnalysisFragment extends RunBaseFragment {

    private RunInfoCircleView txtSpeed;
    private RunInfoCircleView txtStep;
    private RunInfoCircleView txtStepRate;//步频
    private RunInfoCircleView txtStepAvg;
    private RunInfoCircleView txtAtdUp;
    private RunInfoCircleView txtAtdDown;

    private ScrollView mScroll;
    private View mViewDividerBottom;
    private View getmViewDividerTop;

    /**
     * Taken from the first track seen while this is still zero. A track at altitude 0 therefore
     * leaves it open for the next track.
     */
    private float mStartAltitude;
    private float mAltitude;
    private float mAscend;
    private float mDescend;
    /**
     * False until the first track has been handled. This lets that track set the altitude
     * reference without counting a climb from zero.
     */
    private boolean mHasAltitude;

    private GpsTrack mStartGps;
    private Observable mGpsObs;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_run_six);
    }

    @Override
    protected void initView() {
        txtSpeed = (RunInfoCircleView)findViewById(R.id.view_run_speed_average);
        txtStep  = (RunInfoCircleView)findViewById(R.id.view_run_step_num);
        txtStepRate = (RunInfoCircleView)findViewById(R.id.view_run_step_rate);
        txtStepAvg = (RunInfoCircleView)findViewById(R.id.view_run_step_average);
        txtAtdUp  = (RunInfoCircleView)findViewById(R.id.view_run_altitude_up);
        txtAtdDown = (RunInfoCircleView)findViewById(R.id.view_run_altitude_douwn);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // No scheduler is set here, unlike the RunAction subscription in the base class, so
        // refreshUI runs on the thread the bus delivers on.
        mGpsObs = RxBus.getInstance().register("GPS", GpsTrack.class);
        mGpsObs.subscribe(mGPSTrackAction);
    }

    private Action1<GpsTrack> mGPSTrackAction= new Action1<GpsTrack>() {
        @Override
        public void call(GpsTrack gpsTrack) {
            // Empty tracks are dropped before any view or total is touched.
            if(!ObjectUtil.isNullOrEmpty(gpsTrack)){
                refreshUI(gpsTrack);
            }
        }
    };

    private void refreshUI(GpsTrack gpsTrack){
        if(mStartAltitude == 0){
            mStartAltitude = gpsTrack.getAltitude().floatValue();
        }

        txtStep.setValue(""+gpsTrack.getSteps());

        // The time guard keeps the cadence and speed divisions from dividing by zero. For example,
        // 300 steps over 120 gives 300*60/120 = 150, and 1200 mileage over 400 time gives 3 * 3.6
        // = 10.8.
        if(gpsTrack.getTime() != 0){
            txtStepRate.setValue(String.valueOf(gpsTrack.getSteps()*60/gpsTrack.getTime()));

            txtSpeed.setValue(DecimalUtil.format1decimal(gpsTrack.getTotalMileage() / gpsTrack.getTime() * 3.6));
        }
        // The guard avoids dividing by zero steps. For example, 1200 mileage over 1500 steps shows
        // "0.8".
        if(gpsTrack.getSteps() != 0){
            txtStepAvg.setValue(DecimalUtil.format1decimal(gpsTrack.getTotalMileage()/gpsTrack.getSteps()));
        }


        // Loaded from the database once per fragment instance, on the first track, by that track's
        // route id.
        if(mStartGps == null){
            mStartGps = RunDBHelper.getDaoSession().getGpsTrackDao().loadRunStartGps(gpsTrack.getRouteId());
        }

        // Running totals of climb and descent. The first track only sets the reference altitude.
        float dis = mHasAltitude ? (float) (gpsTrack.getAltitude() - mAltitude) : 0f;
        // Set only after the difference is computed, so the first track always adds 0.
        mHasAltitude = true;
        // A difference of zero falls into the else branch and subtracts 0, which changes nothing.
        // A drop, say from 50 to 47, gives -3 and adds 3 to mDescend.
        if(dis > 0){
            mAscend += dis;
        }else{
            mDescend -= dis;
        }
        txtAtdUp.setValue(DecimalUtil.format1decimal(mAscend));
        txtAtdDown.setValue(DecimalUtil.format1decimal(mDescend));
        // The reference moves only after the totals are updated, so the next difference is
        // measured against this track.
        mAltitude = gpsTrack.getAltitude().floatValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() already drops the RunAction subscription. This drops the GPS one.
        RxBus.getInstance().unregister("GPS", mGpsObs);
    }

    public void onRunStop(){
        // Guards against calls made before initView has bound the views. Checking one view stands
        // for all six, since they are bound together.
        if(txtAtdUp != null){
            txtAtdUp.setValue(String.valueOf(0));
            txtAtdDown.setValue(String.valueOf(0));
            txtStepRate.setValue("0");
            txtStepAvg.setValue("0");
            txtSpeed.setValue("0.0");
            txtStep.setValue(String.valueOf(0));
        }
    }
}
