/*
 * Shows a user's run history entries of type 3 in a pull-to-refresh list, topped by a ViewPager
 * header of best-record summaries and a synthetic totals row. Each refresh resets the adapter's
 * start index, clears the list, and rebuilds both the pager strings and the totals row from the
 * response's UserRunInfo before appending the first page of 20. Load-more appends further pages
 * until a short page arrives. Page changes move the dot indicator, and tapping a real entry passes
 * type 3 and its date to the host HistoryRunActivity.
 */
package com.neusoft.core.ui.fragment.history;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.user.PersonHistoryResponse;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.history.HistoryRunActivity;
import com.neusoft.core.ui.adapter.history.HistoryAdapter;
import com.neusoft.core.ui.adapter.history.PersonHistoryPagerAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.history.HistoryHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.view.IndicatorView;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.ArrayList;

public class YearHistoryFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	private PullToLoadMoreListView plvHistory;
	private HistoryAdapter myAdapter;
	private PersonHistoryPagerAdapter pagerAdapter;
	private ViewPager vpUserGrade;
	/**
	 * Backing list for the header pager; toAddVp refills it with five "value,date" strings on each
	 * successful refresh.
	 */
	private ArrayList<String> vpData = new ArrayList<String>();
	private IndicatorView indicatorView;
	private PtrFrameLayout ptrMain;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_run_history);

	}

	@Override
	protected void initView() {
		ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvHistory = (PullToLoadMoreListView) findViewById(R.id.plv_history);

		// Stops the pull-to-refresh from reacting to horizontal drags, so swiping the header pager
		// is not taken as a pull gesture.
		ptrMain.disableWhenHorizontalMove(true);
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
		params.height = 50;
		viewFooter.setLayoutParams(params);
		plvHistory.addFooterView(viewFooter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// The delayed post runs after initData returns, by which point myAdapter below has been
		// created; requestData depends on it.
		ptrMain.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrMain.autoRefresh(true);
			}
		}, 100);
		// The header is added before setAdapter, an order older ListView versions require.
		addHeadView();
		myAdapter = new HistoryAdapter(getActivity(), HistoryHolder.class);
		plvHistory.setAdapter(myAdapter);
	}

	/**
	 * 添加head
	 */
	private void addHeadView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_listheader_history, null);
		vpUserGrade = (ViewPager) view.findViewById(R.id.vp_user_grade);
		indicatorView = (IndicatorView) view.findViewById(R.id.indicator);
		// The false flag makes the pager header unselectable, so it does not trigger item clicks.
		plvHistory.addHeaderView(view, null, false);
		pagerAdapter = new PersonHistoryPagerAdapter(getActivity(), vpData,
				vpUserGrade);
		vpUserGrade.setAdapter(pagerAdapter);
		vpUserGrade.setOnPageChangeListener(this);
	}

	private void requestData(final boolean isRefresh) {
		if (isRefresh) {
			myAdapter.setStartIndex(0);
		}
		new HttpUserApi(getActivity()).getUserRunhistory(
				((HistoryRunActivity) getActivity()).getUserId_2(),
				3, myAdapter.getStartIndex(),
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
								// The totals row is added right after clearing, so it sits ahead
								// of all fetched entries, just below the header.
								myAdapter.clearData(true);
								toAddVp(t.getUserRunInfo());
								indicatorView.setVisibility(View.VISIBLE);
								addTotalContent(t.getUserRunInfo());
							}
							myAdapter.addDataIncrement(t.getRunList());
							if (t.getRunList().size() < 20) {
								plvHistory.setHasMore(false);
							} else {
								plvHistory.setHasMore(true);
							}
						} else {
							// On a failed or empty response the indicator is hidden while the pager
							// has no pages. Only status 1 carries a message worth showing.
							if (vpData.isEmpty()) {
								indicatorView.setVisibility(View.GONE);
							}
							if (t != null && t.getStatus() == 1) {
								showToast(t.getErrorMsg());
							}
						}
					}
				});
	}

	private void addTotalContent(PersonHistoryResponse.UserRunInfo info) {
		// RunList is an inner class and needs an enclosing PersonHistoryResponse instance. The
		// date of 0 marks this row as the totals row rather than a real period.
		PersonHistoryResponse.RunList runList = new PersonHistoryResponse().new RunList();
		runList.setDate(0L);
		runList.setMileage(info.getTotalMileage());
		runList.setDayCount(info.getTotalDays());
		runList.setTime(info.getTotalTime());
		runList.setCities(info.getTotalCities());
		runList.setClimbout(info.getTotalClimbout());
		myAdapter.addData(runList);
	}

	private void toAddVp(PersonHistoryResponse.UserRunInfo info) {
		// Cleared first so repeated refreshes replace the five pages instead of appending more.
		vpData.clear();
		// First page: longest distance, for example "12.34Km,2015/06/01". A timestamp of 0 leaves
		// the part after the comma empty.
		vpData.add(RunDataFormatUtil.getLengthFormate(info.getLongestMileage())
				+ "Km,"
				+ (info.getMaxLengthTime() == 0 ? "" : DateUtil.formatDate(
						info.getMaxLengthTime(), "yyyy/MM/dd")));

		// Each of the next four pages is built the same way: a time of 0 shows the fixed
		// placeholder text, otherwise the formatted time, then a comma and the date, or nothing
		// when the date is 0.
		vpData.add((info.getFast5() == 0 ? "未完成" : RunDataFormatUtil
				.getTimeFormater((int) info.getFast5(), true))
				+ ","
				+ (info.getFast5Time() == 0 ? "" : DateUtil.formatDate(
						info.getFast5Time(), "yyyy/MM/dd")));
		vpData.add((info.getFast10() == 0 ? "未完成" : RunDataFormatUtil
				.getTimeFormater((int) info.getFast10(), true))
				+ ","
				+ (info.getFast10Time() == 0 ? "" : DateUtil.formatDate(
						info.getFast10Time(), "yyyy/MM/dd")));
		vpData.add((info.getFastHalfMarathon() == 0 ? "未完成" : RunDataFormatUtil
				.getTimeFormater((int) info.getFastHalfMarathon(), true))
				+ ","
				+ (info.getFastHalfMarathonTime() == 0 ? ""
						: DateUtil.formatDate(info.getFastHalfMarathonTime(),
								"yyyy/MM/dd")));
		vpData.add((info.getFastMarathon() == 0 ? "未完成" : RunDataFormatUtil
				.getTimeFormater((int) info.getFastMarathon(), true))
				+ ","
				+ (info.getFastMarathonTime() == 0 ? "" : DateUtil.formatDate(
						info.getFastMarathonTime(), "yyyy/MM/dd")));

		// The pager adapter was built over vpData, so it is told to redraw after the list is
		// refilled.
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot indicator on the same page as the pager.
		indicatorView.setCurr(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the pager header, position 1 the totals row
		if (position > 1) {
			// Positions above 1 are fetched entries; the null check covers the footer.
			PersonHistoryResponse.RunList runList = (PersonHistoryResponse.RunList) parent.getItemAtPosition(position);
			if (runList != null) {
				((HistoryRunActivity) getActivity()).requestIndex(
						3, runList.getDate());
			}
		}
	}
}
