/*
 * Shows a user's runs in a pull-to-refresh list that can also load more rows. Rows come from the
 * paged getUserRunhistoryOfDay call, or from locally stored runs when there is no network at
 * start. initData reads the "sp" argument. A value of -1 or -2 starts a normal auto-refresh from
 * index 0. Any other value opens the list at that row; pull-down then walks decrementSp back to
 * fetch earlier rows, and pull-up walks incrementSp forward to fetch later ones. Tapping one of
 * the user's own runs with route source 1 opens a cache detail screen or a normal detail screen,
 * chosen by data version.
 */
package com.neusoft.core.ui.fragment.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.entity.user.UserHistoryOfDayResponse;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.json.RunInfoJson;
import com.neusoft.core.run.ui.activity.RunInfoCacheActivity;
import com.neusoft.core.ui.activity.history.HistoryRunActivity;
import com.neusoft.core.ui.activity.run.RunInfoShowActivity;
import com.neusoft.core.ui.adapter.history.HistoryOfDayAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.history.HistoryOfDayHolder;
import com.neusoft.core.utils.NetworkUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.home.HomeUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description:  天历史
 */
public class DayHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    // 下拉刷新控件
    private PtrFrameLayout ptrMain;
    // 显示历史纪录的控件
    private PullToLoadMoreListView plvHistoryOfDay;
    // 历史信息的适配器
    private HistoryOfDayAdapter myAdapter;
    // 从历史列表跳转过来时的起始行，-1/-2 为正常进入
    private int sp = -1;
    //下拉时的起始行
    private int decrementSp = 0;
    //上拉时的起始行
    private int incrementSp = 0;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        this.setFragmentContentView(com.neusoft.R.layout.fragment_run_history);
    }

    @Override
    protected void initView() {
        // 历史信息显示控件初始化
        ptrMain = (PtrFrameLayout) findViewById(com.neusoft.R.id.ptr_main);
        plvHistoryOfDay = (PullToLoadMoreListView) findViewById(com.neusoft.R.id.plv_history);
        // 初始化刷新控件 使用传统的文本 arraw rotation 样式
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptrMain.setHeaderView(header);
        ptrMain.addPtrUIHandler(header);
        // Load-more starts enabled before any data arrives; each response turns it off when a page
        // returns fewer than 20 rows.
        plvHistoryOfDay.setHasMore(true);
        ptrMain.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without network the refresh ends at once, so the header does not stay spinning,
                // and no request is sent.
                if (NetworkUtil.hasNetwork(getActivity()))
                    requestData(true);
                else
                    ptrMain.refreshComplete();
            }
        });
        // 设置上拉加载更多
        plvHistoryOfDay.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pull-up always goes through requestData(false), which pages forward from the
                // adapter's start index or from incrementSp.
                requestData(false);
            }
        });
        // 列表点击事件
        plvHistoryOfDay.setOnItemClickListener(this);
        View viewFooter = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams height is in pixels, so this blank spacer below the last row changes visual
        // size with screen density.
        params.height = 50;
        viewFooter.setLayoutParams(params);
        plvHistoryOfDay.addFooterView(viewFooter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An arguments Bundle must be set on the fragment, because getArguments() is used
        // directly; a missing "sp" key falls back to -1, a normal start.
        sp = getArguments().getInt("sp", -1);
        decrementSp = sp;
        // Both window edges start at sp. For example, with sp=45 the first page is rows 45..64,
        // the next pull-down fetches rows 25..44 and the next pull-up fetches rows 65..84.
        incrementSp = sp;
        //初始化适配器
        myAdapter = new HistoryOfDayAdapter(getActivity(), HistoryOfDayHolder.class);
        plvHistoryOfDay.setAdapter(myAdapter);
        // The cast means this fragment only works inside HistoryRunActivity, which supplies the
        // user id used for the adapter and for every request.
        myAdapter.setUserId(((HistoryRunActivity)getActivity()).getUserId_2());
        // 如果网络可用则从网络中获取历史信息
        if (NetworkUtil.hasNetwork(getActivity())) {
            //如果是历史列表刷新进来
            if (sp == -1 || sp == -2){
                //刚启动走正常的数据拉取
                ptrMain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // autoRefresh fires the handler's onRefreshBegin, so the first load goes
                        // through requestData(true) with the header showing.
                        ptrMain.autoRefresh(true);
                    }
                }, 100);
            }else{
                //用户跳转至当前页面点击详情列的结果
                requestDataByIndex(sp);
            }
        }else {
            //如果网络不可用则从数据库中获取历史信息
            initCacheRun();
        }
    }

    /**
     * 从本地数据库中获取历史纪录
     */
    private void initCacheRun() {
        // Read once on the calling thread, so the mapping step that runs off the main thread only
        // needs this string to build image paths.
        final String filesDir = String.valueOf(getActivity().getFilesDir());
        Observable.just(AppContext.getUserId_2()).observeOn(Schedulers.io()).flatMap(new Func1<Long, Observable<RunMain>>() {
            @Override
            public Observable<RunMain> call(Long userId) {
                // The emitted id is not used; the query reads AppContext.getUserId_2() again, with
                // 0L as its second argument, and each returned RunMain becomes one item.
                return Observable.from(RunDBHelper.getRunMainDao().loadRunMainUploadDate(AppContext.getUserId_2(),0L));
            }
        }).observeOn(Schedulers.newThread()).map(new Func1<RunMain, UserHistoryOfDayResponse.RunListOfDay>() {
            @Override
            public UserHistoryOfDayResponse.RunListOfDay call(RunMain runMain) {
                // RunListOfDay and Weather are inner classes, so each needs a new
                // UserHistoryOfDayResponse instance to construct it.
                UserHistoryOfDayResponse.RunListOfDay runDay = (new UserHistoryOfDayResponse()).new RunListOfDay();
                runDay.setDate(runMain.getStartTime());
                runDay.setStartTime(runMain.getStartTime());
                runDay.setNickName(UserUtil.getUserNickName());
                runDay.setTime(runMain.getValidDurateion().longValue());
                runDay.setTimeCost(runMain.getDuration().longValue());
                // Calories use valid mileage and valid duration, while the mileage field takes
                // total mileage and recordMile takes valid mileage.
                runDay.setCalorie(CaloriUtil.getCalories(runMain.getValidMileage(),runMain.getValidDurateion().intValue()));
                runDay.setMileage(runMain.getMileage().floatValue());
                runDay.setRecordMile(runMain.getValidMileage());
                // The stored route id must be a numeric string; Long.parseLong throws on anything
                // else, which ends the stream.
                runDay.setRouteId(Long.parseLong(runMain.getRouteId()));
                runDay.setTraceId(0L);
                runDay.setrVersion(0);
                runDay.setCity(runMain.getStartCity());
                // Weather is stored as JSON text; only non-empty text is parsed into WeatherInfo,
                // otherwise the row has no weather.
                if (!TextUtils.isEmpty(runMain.getWeather())){
                    RunInfoJson.WeatherInfo weatherInfo = new Gson().fromJson(runMain.getWeather(),RunInfoJson.WeatherInfo.class);
                    UserHistoryOfDayResponse.Weather weather = (new UserHistoryOfDayResponse()).new Weather();
                    weather.setCity(runMain.getStartCity());
                    weather.setDesc(weatherInfo.weather);
                    weather.setPm2_5(weatherInfo.PM25);
                    weather.setTemp(weatherInfo.temperature);
                    weather.setWet(weatherInfo.humidity);
                    weather.setWind(weatherInfo.wind);
                    runDay.setWeather(weather);
                }
                runDay.setAvatarVersion(UserUtil.getUserImgVersion());
                // onItemClick requires route source 1 before opening any detail page.
                runDay.setRouteFrom(1);
                //设置本地创建的数据的数据原始版本
                runDay.setDataVersion(5);
                runDay.setpList(new ArrayList<>());
                runDay.setPraisedCount(0);
                runDay.setcList(new ArrayList<>());
                runDay.setCommentTotal(0);
                // The route image is a local PNG named by route id in the app's files directory.
                runDay.setRouteImg("file:///" + filesDir + "/" + runMain.getRouteId() + ".png");
                runDay.setCache(true);
                return runDay;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserHistoryOfDayResponse.RunListOfDay>() {
            @Override
            public void call(UserHistoryOfDayResponse.RunListOfDay runListOfDay) {
                // Rows are added one at a time on the main thread, in the order the database query
                // returned them.
                myAdapter.addData(runListOfDay);
            }
        });
    }

    /**
     * 从缓存中加载天历史数据
     */
    private void setCacheHistoryOfDay(){
        // Reads back the response that the last successful refresh saved with
        // saveHistoryOfDayInFoCache.
        UserHistoryOfDayResponse weeksHisResponse = HomeUtil.getHistoryOfDayInFoCache(getActivity());
        if (weeksHisResponse != null) {
            myAdapter.addDataIncrement(weeksHisResponse.getRunList());
        }
    }

    /**
     * 联网获取历史数据
     *
     * @param isRefresh 为true时，请求刷新数据，否则请求加载数据
     */
    private void requestData(final boolean isRefresh) {
        if (sp == -1 || sp == -2) {
            if (isRefresh) {
                // A refresh restarts at index 0; load-more reuses whatever start index the adapter
                // holds.
                myAdapter.setStartIndex(0);
            }
            new HttpUserApi(getActivity()).getUserRunhistoryOfDay(((HistoryRunActivity)getActivity()).getUserId_2(), myAdapter.getStartIndex(), 20, false, new HttpResponeListener<UserHistoryOfDayResponse>() {
                @Override
                public void responeData(UserHistoryOfDayResponse t) {
                    // On a refresh the list is cleared and the cached list added, before the status
                    // check. A successful response clears it and replaces it, so cached rows stay
                    // only when the response is null or has a nonzero status.
                    if (isRefresh) {
                        ptrMain.refreshComplete();
                        myAdapter.clearData(true);
                        setCacheHistoryOfDay();
                    }else
                        plvHistoryOfDay.loadMoreComplete();

                    // A non-null response with status 0 counts as success; it assumes getRunList()
                    // is non-null.
                    if (t != null && t.getStatus() == 0) {
                        if (isRefresh) {
                            myAdapter.clearData(true);
                            HomeUtil.saveHistoryOfDayInFoCache(getActivity(),t);
                        }
                        myAdapter.addDataIncrement(t.getRunList());
                        // A short page ends paging: 20 rows keep load-more on, while 7 rows turn
                        // it off.
                        if (t.getRunList().size() < 20 ) {
                            plvHistoryOfDay.setHasMore(false);
                        } else {
                            plvHistoryOfDay.setHasMore(true);
                        }
                    }
                }
            });
        } else {
            // Window mode: the request range is the adapter's sp plus pageSize, and sp is moved
            // before the request.
            int pageSize = 20;
            if (isRefresh) {
                //下拉时，若剩余条数Sp<=20则将SP置为0，（实际数据为Sp+pageSize）。若SP>20则自减20，（实际数据为Sp+pageSize）
                if(decrementSp<=20) {
                    // For example, decrementSp=15 gives pageSize 15, decrementSp -5 and sp 0, so
                    // rows 0..14 are fetched; the next pull-down sees -5 and shows the toast
                    // without a request.
                    if(decrementSp<=0) {
                        ptrMain.refreshComplete();
                        showToast("已经到了第一页了");
                        return;
                    }else {
                        pageSize = decrementSp;
                        decrementSp -= 20;
                        myAdapter.setSp(0);
                    }
                }else {
                    decrementSp -= 20;
                    myAdapter.setSp(decrementSp);
                }
            } else {
                //上拉时，SP自加20，（实际数据为Sp+pageSize）
                incrementSp +=20;
                // Load-more pages always request 20 rows from the advanced edge.
                myAdapter.setSp(incrementSp);
            }
            //请求接口
            new HttpUserApi(getActivity()).getUserRunhistoryOfDay(((HistoryRunActivity)getActivity()).getUserId_2(), myAdapter.getSp(), pageSize, false, new HttpResponeListener<UserHistoryOfDayResponse>() {
                @Override
                public void responeData(UserHistoryOfDayResponse t) {
                    if (isRefresh)
                        ptrMain.refreshComplete();
                    else
                        plvHistoryOfDay.loadMoreComplete();
                    if (t != null && t.getStatus() == 0) {
                        if (isRefresh) {
                            List<UserHistoryOfDayResponse.RunListOfDay> list = new ArrayList<UserHistoryOfDayResponse.RunListOfDay>();
                            // On a refresh the fetched earlier page goes first and the rows
                            // already shown follow, so the list stays in index order.
                            list.addAll(myAdapter.getData());
                            myAdapter.clearData(false);
                            myAdapter.addData(t.getRunList());
                            myAdapter.addData(list);
                        } else {
                            myAdapter.addData(t.getRunList());
                            if (t.getRunList().size() < 20) {
                                plvHistoryOfDay.setHasMore(false);
                            } else {
                                plvHistoryOfDay.setHasMore(true);
                            }
                        }
                    } else if (isRefresh) {
                        // On failure the edge is moved back, so the same page is tried again; for
                        // example, -5 returns to 15.
                        decrementSp += 20;
                    } else {
                        incrementSp -= 20;
                    }
                }
            });
        }
    }

    /**
     * 联网获取历史数据
     * 来自于点击历史列表中的天分组下的行程列表
     */
    private void requestDataByIndex(int sp) {
        // Recording sp in the adapter keeps it in step with the window edges that initData set to
        // the same value.
        myAdapter.setSp(sp);
        new HttpUserApi(getActivity()).getUserRunhistoryOfDay(((HistoryRunActivity)getActivity()).getUserId_2(), sp, 20, true, new HttpResponeListener<UserHistoryOfDayResponse>() {
            @Override
            public void responeData(UserHistoryOfDayResponse t) {
                // No gesture started this request, so there is no refresh or load-more state to
                // end here.
                if (t != null && t.getStatus() == 0) {
                    myAdapter.addData(t.getRunList());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserHistoryOfDayResponse.RunListOfDay person = (UserHistoryOfDayResponse.RunListOfDay) parent.getItemAtPosition(position);
        // A tap on the spacer footer gives a null item, which this check filters. Details open
        // only when the list belongs to the logged-in user and the route source is 1; otherwise
        // the tap does nothing.
        if (!ObjectUtil.isNullOrEmpty(person) && ((HistoryRunActivity)getActivity()).getUserId_2() == UserUtil.getUserId() && person.getRouteFrom() == 1) {
            // Rows built offline by initCacheRun carry data version 5, so they always take this
            // branch.
            if((person.getDataVersion() == 5) || (person.getDataVersion() == 6)) {
                //数据版本为5/6时打开缓存行程详情
                Bundle bundle = new Bundle();
                // Here the route id is passed as a string under "intent_route_id"; the other
                // branch passes it as a long under "routeId".
                bundle.putString("intent_route_id", person.getRouteId()+"");
                bundle.putInt("version", person.getDataVersion());
                startActivity(getActivity(), RunInfoCacheActivity.class,bundle);
            }else{

                Bundle bundle = new Bundle();
                bundle.putLong("routeId", person.getRouteId());
                bundle.putLong("userId", UserUtil.getUserId());
                // The share entity gets the row's mileage, its time cut to int, its start time and
                // its route id as a string.
                ShareIntentEntity entity = RunUIUtil.initEntity(0, UserUtil.getUserNickName(), person.getMileage(), (int) person.getTime(), person.getStartTime(), person.getRouteId() + "", "");
                bundle.putSerializable("entity", entity);
                startActivity(getActivity(), RunInfoShowActivity.class, bundle);
            }
        }
    }
}
