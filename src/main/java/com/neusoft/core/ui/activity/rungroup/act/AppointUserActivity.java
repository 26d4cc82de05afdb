/*
 * Shows the users who booked one activity date, with a header row giving that date and its
 * weekday. The activity id and date come from the intent. requestData sends them, with the date
 * formatted as yyyyMMdd, to getActAppointAndSignList in pages of 20. Refresh and load-more share
 * the adapter's start index, and a short page turns load-more off.
 */
package com.neusoft.core.ui.activity.rungroup.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.ActAppointAndSignEntity;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.rungroup.AppointUserAdapter;
import com.neusoft.core.ui.view.holder.rungroup.AppointUserHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * @Function: 预约用户名单
 * 
 */
public class AppointUserActivity extends BaseActivity {

	private AppointUserAdapter myAdapter;
	private PtrFrameLayout ptrMain;
	private PullToLoadMoreListView plvAppoint;
	private long activityId;
	/**
	 * Read as a long from the intent and formatted by DateUtil for both the header text and the
	 * request; 0 when the extra is absent.
	 */
	private long activityDate;// 活动时间
	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_appoint_user);
	}

	@Override
	protected void initView() {
		initTitle("预约名单");
		ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvAppoint = (PullToLoadMoreListView) findViewById(R.id.plv_appoint);
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		ptrMain.setHeaderView(header);
		ptrMain.addPtrUIHandler(header);
		plvAppoint.setHasMore(true);
		ptrMain.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData(true);
			}
		});
		plvAppoint.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				requestData(false);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance) {
		activityId = getIntent().getIntExtra("intent_activity_id", 0);
		activityDate = getIntent().getLongExtra("intent_activity_date", 0);
		// The delayed refresh runs after this method returns, so the adapter created below is in
		// place when requestData reads it.
		autoRefresh();
		// The header is added before setAdapter, the order ListView requires on older Android
		// releases.
		addHeadView();
		myAdapter = new AppointUserAdapter(mContext, AppointUserHolder.class);
		plvAppoint.setAdapter(myAdapter);

	}

	private void addHeadView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_listheader_appoint_user, null);
		TextView txtTime=(TextView) view.findViewById(R.id.txt_time);
		txtTime.setText(DateUtil.formatDate(activityDate, "MM月dd日")+"  "+DateUtil.getCustomerWeekDay(activityDate));
		// Passing false makes the header unselectable, so taps on it are not handled as list
		// items.
		plvAppoint.addHeaderView(view, null, false);
	}
	private void autoRefresh() {
		ptrMain.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrMain.autoRefresh(true);
			}
		}, 100);
	}

	/**
	 * The empty first argument and the constants 3 and false are sent unchanged on every request.
	 * Only the start index changes between pages.
	 */
	private void requestData(final boolean isRefresh) {
		if(isRefresh){
			myAdapter.setStartIndex(0);
		}
		HttpRunGroupApi api = new HttpRunGroupApi(mContext);
		api.getActAppointAndSignList("", activityId, myAdapter.getStartIndex(), 20,
				DateUtil.formatDate(activityDate, "yyyyMMdd"), 3, false, new HttpResponeListener<ActAppointAndSignEntity>() {

					@Override
					public void responeData(ActAppointAndSignEntity t) {
						// The indicator is stopped before the status check, so a null or failed
						// response still ends the spinner.
						if (isRefresh) {
							ptrMain.refreshComplete();
						} else {
							plvAppoint.loadMoreComplete();
						}
						if (t != null && t.getStatus() == 0) {
							if(isRefresh){
								myAdapter.clearData(true);
							}
							myAdapter.addDataIncrement(t.getList());
							// With 20 per page, 20 rows keep load-more on and 5 rows turn it off.
							if (t.getList().size() < 20) {
								plvAppoint.setHasMore(false);
							} else {
								plvAppoint.setHasMore(true);
							}
						}
					}
				});
	}
}
