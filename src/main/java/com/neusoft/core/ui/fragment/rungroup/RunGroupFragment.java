/*
 * Shows the user's run groups in a list that refreshes on pull-down, loads further pages at the
 * bottom, and opens a group's detail screen on tap. initView routes pull-down to requestData(true)
 * and load-more to requestData(false). initData attaches the adapter and then calls autoRefresh,
 * so the first page comes in through the same refresh path. The adapter holds the start index that
 * every request sends, and a refresh resets it to 0 before asking.
 */
package com.neusoft.core.ui.fragment.rungroup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.UserRunGroupListItemEntity;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.response.rungroup.UserRunGroupResp;
import com.neusoft.core.ui.activity.rungroup.detail.RunGroupDetailActivity;
import com.neusoft.core.ui.adapter.rungroup.MyRunGroupAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.RunGroupUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * 跑团: 我的跑团列表, 下拉刷新、上拉加载, 点击进入跑群详情
 */
public class RunGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Items asked for per page. A page shorter than this ends paging: for example, 7 items
	 * returned gives 7 >= 10 false, so no more loads.
	 */
	private static final int PAGE_SIZE = 10;
	private PtrFrameLayout ptrLayout;
	private PullToLoadMoreListView plvRunGroup;
	private MyRunGroupAdapter myAdapter;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_rungroup);
	}

	@Override
	protected void initView() {
		ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
		plvRunGroup = (PullToLoadMoreListView) findViewById(R.id.plv_user_rungroup);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
		ptrLayout.setHeaderView(header);
		ptrLayout.addPtrUIHandler(header);
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData(true);
			}
		});
		plvRunGroup.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				requestData(false);
			}
		});
		plvRunGroup.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		myAdapter = new MyRunGroupAdapter(getActivity());
		plvRunGroup.setAdapter(myAdapter);
		// The first load runs through autoRefresh, which runs onRefreshBegin, so it takes the
		// isRefresh path with start index 0.
		ptrLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrLayout.autoRefresh(false);
			}
		}, 100);
	}

	/**
	 * With isRefresh true the list restarts from index 0 and its rows are replaced. With false the
	 * next page is asked for at the adapter's current start index and appended.
	 */
	private void requestData(final boolean isRefresh) {
		if (isRefresh) {
			myAdapter.setStartIndex(0);
		}
		HttpRunGroupApi.getMyClubListV2(myAdapter.getStartIndex(), PAGE_SIZE, 0, RunGroupUtil.getUserRunGroupRefreshTime(),
				new HttpRequestListener<UserRunGroupResp>(UserRunGroupResp.class) {

					@Override
					public void onResponse(UserRunGroupResp data) {
						// The control that started the request is always told to stop, even when
						// the response is null or has a non-zero status.
						if (isRefresh) {
							ptrLayout.refreshComplete();
						} else {
							plvRunGroup.loadMoreComplete();
						}
						if (data != null && data.status == 0 && data.clubList != null) {
							// The old rows are cleared only once a good response has arrived, so a
							// failed refresh keeps them on screen.
							if (isRefresh) {
								myAdapter.clearData(true);
							}
							myAdapter.addDataIncrement(data.clubList);
							// A full page leaves loading on. Any shorter page, including an empty
							// one, turns it off.
							plvRunGroup.setHasMore(data.clubList.size() >= PAGE_SIZE);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserRunGroupListItemEntity entity = (UserRunGroupListItemEntity) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// The tapped group's club id is the only extra that the detail screen receives.
		bundle.putLong("intent_rungroup_id", entity.clubId);
		startActivity(getActivity(), RunGroupDetailActivity.class, bundle);
	}
}
