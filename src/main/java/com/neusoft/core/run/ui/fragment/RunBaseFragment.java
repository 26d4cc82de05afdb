/*
 * Base for the run-screen fragments. It stores the attaching activity as the context, and in
 * initData it subscribes to the RxBus "RunAction" topic, delivering each action on the main thread
 * to the overridable onRunActionChanged. onDestroy removes that subscription. A subclass that
 * overrides initData must call super to get actions at all. getRouteId prefers a route id a
 * subclass has set and otherwise asks RunUtil.
 */
package com.neusoft.core.run.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.neusoft.core.app.RxBus;
import com.neusoft.core.run.constant.RunConst;
import com.neusoft.core.run.ui.activity.RunActivity;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.library.util.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class RunBaseFragment extends BaseFragment {

    protected Context mContext;
    protected String mRouteId;

    protected boolean isSelect = false;
    /**
     * A Handler created with the no-arg constructor is bound to the looper of the thread that
     * builds the fragment.
     */
    protected Handler mHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    public RunActivity getRunActivity() {
        return (RunActivity) getActivity();
    }


    /**
     * 注册接收者
     */
    private Observable mRunActionObs;

    private void registerRxBus() {
        mRunActionObs = RxBus.getInstance().register("RunAction", RunConst.RunAction.class);
        // Delivery is switched to the main thread so that subclasses can touch views inside
        // onRunActionChanged.
        mRunActionObs.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RunConst.RunAction>() {
            @Override
            public void call(RunConst.RunAction runAction) {
                LogUtil.e("---------->");
                onRunActionChanged(runAction);
            }
        });
    }

    /**
     * 取消接收者
     */
    private void unregisterRxBus() {
        RxBus.getInstance().unregister("RunAction", mRunActionObs);
    }

    /**
     * 跑步action发生改变
     */
    protected void onRunActionChanged(RunConst.RunAction runAction) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The subscription exists only once this runs. Actions posted earlier are not received.
        registerRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRxBus();
    }

    protected String getRouteId() {
        // A null or empty mRouteId falls back to the id from RunUtil.
        if (TextUtils.isEmpty(mRouteId)) {
            return RunUtil.getRouteId();
        } else {
            return mRouteId;
        }

    }
}
