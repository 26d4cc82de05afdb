/*
 * Shows a user's run history entries of type 1 in a pull-to-refresh list, fetched in pages of 20
 * from HttpUserApi for the user id held by the host HistoryRunActivity. With no "sp" argument,
 * refresh reloads from index 0 and load-more appends the next page. With an "sp" offset, one page
 * starting there is loaded first; after that, refresh prepends earlier pages and load-more appends
 * later ones, tracked by decrementSp and incrementSp. Tapping an entry passes type 1 and its date
 * back to the activity, so the host must be a HistoryRunActivity.
 */
package com.neusoft.core.ui.fragment.history;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.user.PersonHistoryResponse;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.history.HistoryRunActivity;
import com.neusoft.core.ui.adapter.history.HistoryAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.history.HistoryHolder;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class WeekHistoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private PullToLoadMoreListView plvHistory;
	private HistoryAdapter myAdapter;
	/**
	 * -1 means no starting offset was given; any other value switches requestData to the two-way
	 * paging branch.
	 */
	private int sp = -1;
	/**
	 * Offset of the earliest page loaded so far; each successful refresh lowers it by 20.
	 */
	private int decrementSp = 0;
	/**
	 * Offset of the latest page loaded so far; each load-more raises it by 20.
	 */
	private int incrementSp = 0;
	private PtrFrameLayout ptrMain;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_run_history);
	}

	@Override
	protected void initView() {
		ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvHistory = (PullToLoadMoreListView) findViewById(R.id.plv_history);
		// header
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(
				getActivity());
		ptrMain.setHeaderView(header);
		ptrMain.addPtrUIHandler(header);
		plvHistory.setHasMore(true);
		ptrMain.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData(true);
			}
		});
		plvHistory.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				requestData(false);
			}
		});
		plvHistory.setOnItemClickListener(this);
		View viewFooter = new View(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// The height is in pixels, so the blank footer leaves 50 px of space below the last row.
		params.height = 50;
		viewFooter.setLayoutParams(params);
		plvHistory.addFooterView(viewFooter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Assumes arguments were set, since getArguments() returns null otherwise.
		sp = getArguments().getInt("sp", -1);
		decrementSp = sp;
		incrementSp = sp;
		myAdapter = new HistoryAdapter(getActivity(), HistoryHolder.class);
		plvHistory.setAdapter(myAdapter);
		myAdapter.setHistoryType(1);
		if (sp == -1) {
			// Without an offset, the first load runs as an automatic pull refresh, which calls
			// requestData(true).
			ptrMain.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrMain.autoRefresh(true);
				}
			}, 100);
		} else {
			// With an offset, one page is fetched directly and no refresh header is shown.
			requestDataByIndex(sp);
		}

	}

	private void requestData(final boolean isRefresh) {
		// Plain paging: the adapter's start index sets the position, and a refresh resets it to 0
		// before requesting.
		if(sp==-1){
		if (isRefresh) {
			myAdapter.setStartIndex(0);
		}
		new HttpUserApi(getActivity()).getUserRunhistory(
				((HistoryRunActivity) getActivity()).getUserId_2(),
				1, myAdapter.getStartIndex(),
				20, false,
				new HttpResponeListener<PersonHistoryResponse>() {

					@Override
					public void responeData(PersonHistoryResponse t) {
						if (isRefresh) {
							ptrMain.refreshComplete();
						} else {
							plvHistory.loadMoreComplete();
						}
						if (t != null && t.getStatus() == 0) {
							if (isRefresh) {
								myAdapter.clearData(true);
							}
							myAdapter.addDataIncrement(t.getRunList());
							// A page shorter than 20 is taken as the last one and turns load-more
							// off.
							if (t.getRunList().size() < 20) {
								plvHistory.setHasMore(false);
							} else {
								plvHistory.setHasMore(true);
							}
						}
					}
				});
		}else{
			int pageSize = 20;
			// Snapshots taken before the counters move, so a failed response can restore them.
			final int lastDecrementSp = decrementSp;
			final int lastIncrementSp = incrementSp;
			if (isRefresh) {
				// Refresh steps back by 20. Example from offset 45: it fetches 20 from 25, then 20
				// from 5, then 5 from 0 (pageSize = 5, counter becomes -15), and the next pull
				// only shows the first-page toast.
				if (decrementSp <= 20) {
					if (decrementSp <= 0) {
						ptrMain.refreshComplete();
						showToast("已经到了第一页了");
						return;
					} else {
						pageSize = decrementSp;
						decrementSp -= 20;
						myAdapter.setSp(0);
					}
				} else {
					decrementSp -= 20;
					myAdapter.setSp(decrementSp);
				}
				
			} else {
				// The counter moves before the request: after an initial offset of 45 (rows
				// 45–64), the first load-more asks for offset 65.
				incrementSp += 20;
				myAdapter.setSp(incrementSp);
			}
			new HttpUserApi(getActivity()).getUserRunhistory(
					((HistoryRunActivity) getActivity()).getUserId_2(),
					1, myAdapter.getSp(), pageSize, false,
					new HttpResponeListener<PersonHistoryResponse>() {

						@Override
						public void responeData(PersonHistoryResponse t) {
							if (isRefresh) {
								ptrMain.refreshComplete();
							} else {
								plvHistory.loadMoreComplete();
							}
							if (t != null && t.getStatus() == 0) {
								if (isRefresh) {
									// Prepends the earlier page by copying the current rows out,
									// clearing the list, and then adding the new page followed by
									// the old rows.
									List<PersonHistoryResponse.RunList> list = new ArrayList<PersonHistoryResponse.RunList>();
									list.addAll(myAdapter.getData());
									myAdapter.clearData(false);
									myAdapter.addData(t.getRunList());
									myAdapter.addData(list);
								} else {
									myAdapter.addData(t.getRunList());
									if (t.getRunList().size() < 20) {
										plvHistory.setHasMore(false);
									} else {
										plvHistory.setHasMore(true);
									}
								}
							} else if (isRefresh) {
								// On failure the counter is rolled back, so the next gesture asks
								// for the same page again.
								decrementSp = lastDecrementSp;
							} else {
								incrementSp = lastIncrementSp;
							}

						}
					});
		}

	}

	/**
	 * Initial load at the given offset. It passes true where the paged calls pass false, and it
	 * touches neither the refresh header nor the load-more state.
	 */
	private void requestDataByIndex(int sp) {
		myAdapter.setSp(sp);
		new HttpUserApi(getActivity()).getUserRunhistory(
				((HistoryRunActivity) getActivity()).getUserId_2(),
				1, sp, 20, true,
				new HttpResponeListener<PersonHistoryResponse>() {

					@Override
					public void responeData(PersonHistoryResponse t) {
						if (t != null && t.getStatus() == 0) {
							myAdapter.addData(t.getRunList());
						}

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getItemAtPosition covers the footer as well, so the null check skips rows that
		// carry no entry.
		PersonHistoryResponse.RunList runList = (PersonHistoryResponse.RunList) parent.getItemAtPosition(position);
		if (runList != null) {
			((HistoryRunActivity) getActivity()).requestIndex(
					1, runList.getDate());
		}
	}
}
