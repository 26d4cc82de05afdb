/*
 * Shows a pull-to-refresh, load-more list of recommended activities, filtered through accept so
 * subclasses can show other slices of the same feed. requestData pages through the server list
 * using mStart and keeps only the accepted rows. onItemClick picks the destination screen and its
 * extras from newActType, activityType and isJoin. Coming back from any of those screens triggers
 * an auto refresh, which resets paging.
 */
package com.neusoft.core.ui.fragment.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.more.AllTopActs;
import com.neusoft.core.http.ex.HttpActivityApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.act.ActDetailActivity;
import com.neusoft.core.ui.activity.act.ActIntroActivity;
import com.neusoft.core.ui.activity.act.NewWebActDetailActivity;
import com.neusoft.core.ui.activity.act.NewWebActIntroActivity;
import com.neusoft.core.ui.activity.act.WebActActivity;
import com.neusoft.core.ui.activity.company.CpActDetailActivity;
import com.neusoft.core.ui.adapter.more.AllRecomActivitiesAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.more.AllRecomActivitiesHolder;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动：推荐活动中已参加的 (isJoin 1)。OfficialActFragment and CompanyActFragment list other
 * parts of the same answer through accept. Pages of 20 are fetched and then filtered, so a page may
 * show fewer rows. A tap opens the screen for the activity's kind, as on the "all" page; any
 * result coming back reloads the list.
 */
public class MyRecomActivitiesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Number of activities asked of the server per page; it is also the threshold for deciding
	 * whether more pages exist.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int REQUEST_ACT = 10;

	private PtrFrameLayout ptrMain;
	private PullToLoadMoreListView plvActs;
	private AllRecomActivitiesAdapter mAdapter;
	/** 下一页在全部推荐活动中的起始位置 */
	private int mStart;

	/** 是否列出这个活动 */
	protected boolean accept(AllTopActs.AllActList item) {
		// The default filter keeps only activities the user has joined; subclasses replace it.
		return item.getIsJoin() == 1;
	}

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		// The page without its search bar (linear_search stays gone).
		setFragmentContentView(R.layout.fragment_recom_activities);
	}

	@Override
	protected void initView() {
		ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvActs = (PullToLoadMoreListView) findViewById(R.id.plv_recom_activities);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
		ptrMain.setHeaderView(header);
		ptrMain.addPtrUIHandler(header);
		ptrMain.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData(true);
			}
		});
		// More pages are assumed until the first answer says otherwise.
		plvActs.setHasMore(true);
		plvActs.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestData(false);
			}
		});
		plvActs.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mAdapter = new AllRecomActivitiesAdapter(getActivity(), AllRecomActivitiesHolder.class);
		plvActs.setAdapter(mAdapter);
		requestData(true);
	}

	/**
	 * A refresh resets mStart to 0 before the call, and a load-more continues from where the
	 * previous answer ended. Rows are cleared only when a good answer arrives, so a failed refresh
	 * leaves the old rows on screen.
	 */
	private void requestData(final boolean isRefresh) {
		if (isRefresh) {
			mStart = 0;
		}
		new HttpActivityApi(getActivity()).getAllTopActs(mStart, PAGE_SIZE, new HttpResponeListener<AllTopActs>() {
			@Override
			public void responeData(AllTopActs t) {
				// Both the refresh header and the load-more footer are stopped here, before the
				// status check, so a null or error answer also ends the spinner.
				if (isRefresh) {
					ptrMain.refreshComplete();
				} else {
					plvActs.loadMoreComplete();
				}
				if (t != null && t.getStatus() == 0) {
					if (isRefresh) {
						mAdapter.clearData(true);
					}
					List<AllTopActs.AllActList> rows = new ArrayList<AllTopActs.AllActList>();
					for (AllTopActs.AllActList item : t.getAllActList()) {
						if (accept(item)) {
							rows.add(item);
						}
					}
					mAdapter.addData(rows);
					// mStart advances by the raw page size, not the filtered count, because the
					// server offset counts every activity. Example: 20 fetched and 3 accepted
					// means 3 rows are added, mStart goes from 0 to 20, and hasMore stays true
					// because 20 >= 20.
					mStart += t.getAllActList().size();
					plvActs.setHasMore(t.getAllActList().size() >= PAGE_SIZE);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the list's adapter through parent; if it is null, the tap opens
		// nothing.
		AllTopActs.AllActList item = (AllTopActs.AllActList) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		Bundle bundle = new Bundle();
		Class<?> target;
		// Branch order matters: newActType 7 or 6, then 5, are checked before activityType, so
		// these web types open their web screens whatever their activityType is. For types 7 and
		// 6, the intro screen opens when isJoin is 0 and the detail screen opens otherwise.
		if (item.newActType == 7 || item.newActType == 6) {
			// Type 7 pages take the user id and app id as a query; type 6 pages are passed as they are.
			bundle.putString("url", item.getUrl());
			bundle.putString("main_url", item.newActType == 6 ? item.mainUrl
					: item.mainUrl + "?userId=" + UserUtil.getUserId() + "&appId=" + URLConst.APPID);
			bundle.putLong("act_start_time", item.getActStartTime());
			bundle.putLong("act_end_time", item.getActEndTime());
			bundle.putString("actName", item.getActName());
			bundle.putInt("actVersion", item.getActVersion());
			bundle.putLong("intent_cp_act_id", item.getActId());
			target = item.getIsJoin() == 0 ? NewWebActIntroActivity.class : NewWebActDetailActivity.class;
		} else if (item.newActType == 5) {
			bundle.putBoolean("intent_join", item.getIsJoin() == 1);
			bundle.putString("intent_web_title", item.getActName());
			bundle.putString("intent_web_url", item.mainUrl);
			bundle.putLong("intent_act_id", item.getActId());
			bundle.putInt("intent_act_version", item.getActVersion());
			bundle.putLong("act_start_time", item.getActStartTime());
			bundle.putLong("act_end_time", item.getActEndTime());
			bundle.putString("intent_url2", item.getUrl());
			target = WebActActivity.class;
		} else if (item.getActivityType() == 1) {
			bundle.putLong("intent_cp_act_id", item.getActId());
			bundle.putString("url", item.getUrl());
			bundle.putLong("act_end_time", item.getActEndTime());
			bundle.putInt("new_act_type", item.newActType);
			target = item.getIsJoin() == 0 ? ActIntroActivity.class : ActDetailActivity.class;
		} else {
			bundle.putLong("intent_cp_act_id", item.getActId());
			bundle.putInt("intent_act_type", item.getActivityType());
			target = CpActDetailActivity.class;
		}
		startActivityForResult(getActivity(), target, REQUEST_ACT, bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the requestCode and resultCode, the list is rebuilt through onRefreshBegin,
		// which restarts paging at offset 0.
		ptrMain.autoRefresh(true);
	}
}
