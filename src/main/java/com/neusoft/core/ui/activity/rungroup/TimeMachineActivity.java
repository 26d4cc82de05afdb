/*
 * Shows a club's timeline as a pull-to-refresh list that loads three entries per page. Pulling
 * down and scrolling to the end both go through requestData. On refresh it first resets the
 * adapter's start index to 0. It then asks HttpRunGroupApi for the next page. On a zero status it
 * fills in the club name and founding date and appends the entries. The adapter is the state the
 * two paths share, and a page shorter than three turns further loading off.
 */
package com.neusoft.core.ui.activity.rungroup;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.ClubTimeLineEntity;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.rungroup.TimeMachineAdapter;
import com.neusoft.core.ui.view.holder.rungroup.TimeMachineHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * @Function: 时光机页面
 * 
 */
public class TimeMachineActivity extends BaseActivity{

	private TimeMachineAdapter myAdapter;
	private PtrFrameLayout ptrMain;
	private PullToLoadMoreListView plvRunGroup;
	
	private TextView txtTitleName;//标题栏跑团名
	private TextView txtRungroupDate;
	/**
	 * Club id read from the launching intent; 0 when the extra is absent.
	 */
	private long clubId;
	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_time_machine);
	}

	@Override
	protected void initView() {
		ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvRunGroup = (PullToLoadMoreListView) findViewById(R.id.plv_rungroup);
		txtTitleName = (TextView) findViewById(R.id.txt_title_name);
		txtRungroupDate = (TextView) findViewById(R.id.txt_rungroup_date);

		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
		ptrMain.setHeaderView(header);
		ptrMain.addPtrUIHandler(header);
		plvRunGroup.setHasMore(true);
		
		ptrMain.setPtrHandler(new PtrDefaultHandler() {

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
	}

	@Override
	protected void initData(Bundle savedInstance) {
		clubId = getIntent().getLongExtra("intent_rungroup_id", 0);
		initTitle("");
		txtTitleName.setTextSize(24);
		// The refresh is posted 100 ms later so that it runs after initData returns. By then
		// myAdapter, created below, exists, and requestData reads it straight away.
		ptrMain.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrMain.autoRefresh(true);
			}
		}, 100);

		myAdapter = new TimeMachineAdapter(mContext,
				TimeMachineHolder.class);
		plvRunGroup.setAdapter(myAdapter);
	}
	/**
	 * isRefresh picks which indicator to stop and whether the rows are replaced or appended. It is
	 * final so the response callback can read it.
	 */
	private void requestData(final boolean isRefresh) {
		if (isRefresh) {
			myAdapter.setStartIndex(0);
		}
		HttpRunGroupApi api = new HttpRunGroupApi(mContext);
		api.getClubTimeLine(clubId, myAdapter.getStartIndex(), 3, new HttpResponeListener<ClubTimeLineEntity>() {

			@Override
			public void responeData(ClubTimeLineEntity t) {
				// The indicator is stopped before the status check, so it also stops when the
				// response is null or carries a non-zero status.
				if(isRefresh){
					ptrMain.refreshComplete();
				}else{
					plvRunGroup.loadMoreComplete();
				}
				if(t!=null&&t.getStatus()==0){
					initTitle(t.getClubName());
					txtRungroupDate.setText("始于"+DateUtil.formatDate(t.getClubCreateTime(), "yyyy年MM月dd日"));
					if(isRefresh){
						myAdapter.clearData(true);
					}
					myAdapter.addDataIncrement(t.getHisList());
					
					// Page size is 3. Two entries back means the end was reached, and load-more is
					// disabled. Exactly three keeps loading enabled for at least one more request.
					if(t.getHisList().size()<3){
						plvRunGroup.setHasMore(false);
					}else{
						plvRunGroup.setHasMore(true);
					}
				}
			}
		});
	}
}
