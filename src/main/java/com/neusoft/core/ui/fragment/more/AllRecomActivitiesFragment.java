/*
 * Shows a pull-to-refresh list of recommended activities, loaded 20 at a time. It opens an intro,
 * detail or web screen for a tapped activity, chosen by the item's type and join state, and looks
 * up an enterprise activity from a typed invitation code. requestData serves both refresh and
 * load-more through the adapter's start index, and each successful response also stores a title
 * and a creation URL that the two getters expose. Returning from any screen opened for a result,
 * or calling autoRefresh, schedules a refresh 100 ms later that reloads the list from index 0.
 */
package com.neusoft.core.ui.fragment.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.entity.more.AllTopActs;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpActivityApi;
import com.neusoft.core.http.ex.HttpCpActApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.act.ActDetailActivity;
import com.neusoft.core.ui.activity.act.ActIntroActivity;
import com.neusoft.core.ui.activity.act.NewWebActDetailActivity;
import com.neusoft.core.ui.activity.act.NewWebActIntroActivity;
import com.neusoft.core.ui.activity.act.WebActActivity;
import com.neusoft.core.ui.activity.act.WebActDetailActivity;
import com.neusoft.core.ui.activity.company.CpActDetailActivity;
import com.neusoft.core.ui.adapter.more.AllRecomActivitiesAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.more.AllRecomActivitiesHolder;
import com.neusoft.core.ui.view.widget.ClearEditText;
import com.neusoft.core.utils.AnimationController;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.UItools;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuRelativeLayout;
import com.neusoft.library.ui.widget.NeuTextView;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * 所有推荐活动
 */
public class AllRecomActivitiesFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh container; its handler calls requestData(true), and autoRefresh and
     * onActivityResult trigger it programmatically.
     */
    private PtrFrameLayout ptrMain;
    private PullToLoadMoreListView plvRecomActivities;
    private AllRecomActivitiesAdapter myAdapter;
    private LinearLayout linearSearch;
    /**
     * Tappable search hint; tapping it slides it out and slides relativeEditNumber in, and
     * backTxtSearchHint reverses that.
     */
    private NeuRelativeLayout relativeSearch;
    private RelativeLayout relativeEditNumber;
    private NeuTextView txtCancel;
    private ClearEditText editNumber;

    /**
     * Hold the title and create-activity URL from the latest successful list response; they stay
     * empty strings until one arrives and are overwritten on every refresh or load-more.
     */
    private String title = "";
    private String url = "";

    /**
     * Request code used when opening intro and web screens; onActivityResult refreshes for any
     * request code, so the literal 11 used in one branch refreshes the list too.
     */
    public static final int ACTIVITY_RESULT_FOR_ACT_DETAIL = 10;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_recom_activities);
    }

    @Override
    protected void initView() {
        ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
        plvRecomActivities = (PullToLoadMoreListView) findViewById(R.id.plv_recom_activities);
        linearSearch = (LinearLayout) findViewById(R.id.linear_search);
        relativeSearch = (NeuRelativeLayout) findViewById(R.id.relative_search);
        relativeEditNumber = (RelativeLayout) findViewById(R.id.relative_edit_number);
        txtCancel = (NeuTextView) findViewById(R.id.txt_cancel);
        editNumber = (ClearEditText) findViewById(R.id.edit_number);

        // The header is both the header view and a UI handler, so it is told of pull and refresh
        // state changes and can draw progress.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptrMain.setHeaderView(header);
        ptrMain.addPtrUIHandler(header);
        // Load-more starts enabled so scrolling to the end can request the next page before any
        // response has set it.
        plvRecomActivities.setHasMore(true);
        ptrMain.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData(true);
            }
        });
        plvRecomActivities.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        plvRecomActivities.setOnItemClickListener(this);
        relativeSearch.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        // Editor actions on the code field go to editorActionListener, which starts the
        // invitation-code lookup.
        editNumber.setOnEditorActionListener(editorActionListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // requestData reads and resets the adapter's start index, so the adapter must exist before
        // the first request made below.
        myAdapter = new AllRecomActivitiesAdapter(getActivity(), AllRecomActivitiesHolder.class);
        plvRecomActivities.setAdapter(myAdapter);
        requestData(true);
        linearSearch.setVisibility(View.VISIBLE);
    }

    /**
     * With isRefresh true the start index is reset to 0 and, on success, existing rows are cleared
     * before the new page is appended; with false the request uses the adapter's current start
     * index and only appends.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            myAdapter.setStartIndex(0);
        }
        new HttpActivityApi(getActivity()).getAllTopActs(myAdapter.getStartIndex(), 20, new HttpResponeListener<AllTopActs>() {
            @Override
            public void responeData(AllTopActs t) {
                // Finishing the matching indicator comes before the status check, so the spinner
                // or load-more footer stops even when the response is null or has a non-zero
                // status.
                if (isRefresh) {
                    ptrMain.refreshComplete();
                } else {
                    plvRecomActivities.loadMoreComplete();
                }
                if (t != null && t.getStatus() == 0) {
                    title = t.getTitle();
                    url = t.getCreateActUrl();
                    if (isRefresh) {
                        myAdapter.clearData(true);
                    }
                    myAdapter.addDataIncrement(t.getAllActList());
                    // A page shorter than the requested 20 means the end was reached: 13 items
                    // turn load-more off, while exactly 20 keep it on, and a following empty page
                    // of 0 items turns it off.
                    if (t.getAllActList().size() < 20) {
                        plvRecomActivities.setHasMore(false);
                    } else {
                        plvRecomActivities.setHasMore(true);
                    }

                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routing checks newActType 7, 6 and 5 first and only then activityType, so a type-1
        // activity whose newActType is 5 to 7 follows the web branches.
        AllTopActs.AllActList item = (AllTopActs.AllActList) parent.getItemAtPosition(position);
        if (item != null) {
            // Not yet joined (isJoin 0) opens the intro screen for a result so the list refreshes
            // on return; otherwise the detail screen opens directly. main_url gets the user id and
            // app id appended as a query string, e.g. "base" becomes "base?userId=42&appId=..."
            // for user 42.
            if (item.newActType == 7) {
                if (item.getIsJoin() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    bundle.putString("main_url", item.mainUrl + "?userId=" + UserUtil.getUserId() + "&appId=" + URLConst.APPID);
                    bundle.putLong("act_start_time", item.getActStartTime());
                    bundle.putLong("act_end_time",item.getActEndTime());
                    bundle.putString("actName", item.getActName());
                    bundle.putInt("actVersion",item.getActVersion());
                    bundle.putLong("intent_cp_act_id", item.getActId());
                    startActivityForResult(getActivity(), NewWebActIntroActivity.class, ACTIVITY_RESULT_FOR_ACT_DETAIL, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    bundle.putString("main_url", item.mainUrl + "?userId=" + UserUtil.getUserId() + "&appId=" + URLConst.APPID);
                    bundle.putLong("act_start_time", item.getActStartTime());
                    bundle.putLong("act_end_time",item.getActEndTime());
                    bundle.putString("actName", item.getActName());
                    bundle.putInt("actVersion",item.getActVersion());
                    bundle.putLong("intent_cp_act_id", item.getActId());
                    startActivity(getActivity(), NewWebActDetailActivity.class, bundle);
                }
            } else if (item.newActType == 6) {
                // For type 6, the isEcnu build opens the web detail screen and passes isJoin
                // through; other builds use the same intro/detail split as type 7 but pass mainUrl
                // unchanged.
                if (AppUtil.isEcnu()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", item.getUrl());
                    bundle.putString("main_url", item.mainUrl);
                    bundle.putInt("isJoin", item.getIsJoin());
                    bundle.putLong("actId", item.getActId());
                    startActivity(getActivity(), WebActDetailActivity.class, bundle);
                } else {
                    if (item.getIsJoin() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getUrl());
                        bundle.putString("main_url", item.mainUrl);
                        bundle.putLong("act_start_time", item.getActStartTime());
                        bundle.putLong("act_end_time",item.getActEndTime());
                        bundle.putString("actName", item.getActName());
                        bundle.putInt("actVersion",item.getActVersion());
                        bundle.putLong("intent_cp_act_id", item.getActId());
                        startActivityForResult(getActivity(), NewWebActIntroActivity.class, ACTIVITY_RESULT_FOR_ACT_DETAIL, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getUrl());
                        bundle.putString("main_url", item.mainUrl);
                        bundle.putLong("act_start_time", item.getActStartTime());
                        bundle.putLong("act_end_time",item.getActEndTime());
                        bundle.putString("actName", item.getActName());
                        bundle.putInt("actVersion",item.getActVersion());
                        bundle.putLong("intent_cp_act_id", item.getActId());
                        startActivity(getActivity(), NewWebActDetailActivity.class, bundle);
                    }
                }
            } else if (item.newActType == 5) {
                // For type 5, the isEcnu build opens the intro screen in web-only mode with the
                // query-extended main URL; other builds open the web activity screen for a result.
                if (AppUtil.isEcnu()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("only_web", 1);
                    bundle.putString("url", item.mainUrl + "?userId=" + UserUtil.getUserId() + "&appId=" + URLConst.APPID);
                    bundle.putString("title", item.getActName());
                    startActivity(getActivity(), NewWebActIntroActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    // The join flag is true only when isJoin equals 1; any other value is passed
                    // as false.
                    bundle.putBoolean("intent_join", item.getIsJoin() == 1);
                    bundle.putString("intent_web_title", item.getActName());
                    bundle.putString("intent_web_url", item.mainUrl);
                    bundle.putLong("intent_act_id", item.getActId());
                    bundle.putInt("intent_act_version", item.getActVersion());
                    bundle.putLong("act_start_time", item.getActStartTime());
                    bundle.putLong("act_end_time", item.getActEndTime());
                    bundle.putString("intent_url2", item.getUrl());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), WebActActivity.class);
                    startActivityForResult(intent, ACTIVITY_RESULT_FOR_ACT_DETAIL);
                }

            } else if (item.getActivityType() == 1) {
                if (item.getIsJoin() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("intent_cp_act_id", item.getActId());
                    bundle.putString("url", item.getUrl());
                    bundle.putLong("act_end_time",item.getActEndTime());
                    bundle.putInt("new_act_type",item.newActType);
                    startActivityForResult(getActivity(), ActIntroActivity.class, 11, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("intent_cp_act_id", item.getActId());
                    startActivity(getActivity(), ActDetailActivity.class, bundle);
                }
            } else {
                // Every remaining activity opens the company activity detail screen with its id
                // and activityType.
                Bundle bundle = new Bundle();
                bundle.putLong("intent_cp_act_id", item.getActId());
                bundle.putInt("intent_act_type", item.getActivityType());
                Intent intent = new Intent(getActivity(), CpActDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The 100 ms delayed post lets the fragment's views settle after returning before the
        // auto-refresh starts; it runs for every request and result code, including cancellations.
        super.onActivityResult(requestCode, resultCode, data);

        ptrMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrMain.autoRefresh(true);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_search:
                // Both 200 ms slides run together so the editor replaces the hint in place, then
                // focus and the soft keyboard are given to the code field.
                AnimationController.getInstance().slideOutToLeft(relativeSearch, 200, 0);
                AnimationController.getInstance().slideInFromRight(relativeEditNumber, 200, 0);
                editNumber.requestFocus();
                UItools.showSoftInput(getActivity());

                break;
            case R.id.txt_cancel:
                backTxtSearchHint();
                break;
        }
    }

    /**
     * Restores the search hint, clears the typed code and hides the keyboard; used by cancel and
     * after a successful code lookup.
     */
    private void backTxtSearchHint() {
        AnimationController.getInstance().slideInFromLeft(relativeSearch, 200, 0);
        AnimationController.getInstance().slideOutToRight(relativeEditNumber, 200, 0);
        editNumber.setText("");
        UItools.hideSoftInput(getActivity());
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Action id 0 (unspecified, e.g. a hardware enter) and 6 (IME done) start a search;
            // returning true consumes them, and other actions return false for default handling.
            if ((actionId == 0 || actionId == 6)) {//回车/完成键action
                // An empty field only shows a prompt toast, so no request is made without a code.
                if (!editNumber.getText().toString().equals("")) {
                    searchCpAct(editNumber.getText().toString());
                } else {
                    showToast("请先输入活动邀请码");
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Looks up an enterprise activity by invitation code. The code must parse as an int:
     * non-numeric or out-of-range text makes Integer.parseInt throw NumberFormatException before
     * any request is sent.
     */
    private void searchCpAct(String invitedCode) {
        HttpCpActApi.getEnterpriseActW(Integer.parseInt(invitedCode), 0, new HttpRequestListener<ActDetailResp>(ActDetailResp.class) {
            @Override
            public void onStart() {
                // The loading indicator is shown before the base class's own start handling runs.
                showLoading(getActivity());
                super.onStart();
            }

            @Override
            public void onResponse(ActDetailResp response) {
                if (response != null) {
                    // Status 0 means the code matched: the search bar is reset first, then a
                    // screen opens. Status 2 means the code does not exist, so the field is
                    // cleared and a toast shown; other statuses and null responses do nothing.
                    if (response.getStatus() == 0) {
                        backTxtSearchHint();
                        // A newActType of 5 opens the web activity screen with join always true
                        // and the fields mapped from the detail response; any other type opens the
                        // company activity detail screen by id.
                        if (response.getNewActType() == 5) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("intent_join", true);
                            bundle.putString("intent_web_title", response.getActivityName());
                            bundle.putString("intent_web_url", response.getMainUrl());
                            bundle.putLong("intent_act_id", response.getActivityId());
                            bundle.putInt("intent_act_version", response.getAvatarVersion());
                            bundle.putLong("act_start_time", response.getStartTime());
                            bundle.putLong("act_end_time", response.getEndTime());
                            bundle.putString("intent_url2", response.getUrl());
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), WebActActivity.class);
                            startActivity(intent);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putLong("intent_cp_act_id", response.getActivityId());
                            startActivity(getActivity(), CpActDetailActivity.class, bundle);
                        }
                    } else if (response.getStatus() == 2) {
                        editNumber.setText("");
                        showToast("邀请码不存在");
                    }
                }
            }
        });
    }

    /**
     * Returns the title from the latest successful list response, or an empty string before one
     * arrives.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the creation URL from the latest successful list response, or an empty string before
     * one arrives.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Lets a host schedule the same delayed refresh as onActivityResult, which reloads the list
     * from index 0 through the refresh handler.
     */
    public void autoRefresh() {
        ptrMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrMain.autoRefresh(true);
            }
        }, 100);
    }
}
