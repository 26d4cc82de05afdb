/*
 * Lists run groups either for the signed-in user or for another user, chosen by comparing the
 * intent's user id with UserUtil.getUserId(). The same comparison is repeated in the refresh,
 * load-more and item-click handlers, so each path uses the one adapter that initData created. For
 * the signed-in user that is MyRunGroupAdapter, filled in pages of 10 from the static
 * getMyClubListV2 call. For another user it is GzoneUserRunGroupAdapter, filled in pages of 20
 * from getRunClubsFromPersonalSpace. Each response stops the matching indicator, replaces or
 * appends rows, and turns load-more off on a short page; clicking a row opens
 * RunGroupDetailActivity for that club.
 */
package com.neusoft.core.ui.activity.rungroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.OtherRunGroupEntity;
import com.neusoft.core.entity.rungroup.UserRunGroupListItemEntity;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.response.rungroup.UserRunGroupResp;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.rungroup.detail.RunGroupDetailActivity;
import com.neusoft.core.ui.adapter.rungroup.GzoneUserRunGroupAdapter;
import com.neusoft.core.ui.adapter.rungroup.MyRunGroupAdapter;
import com.neusoft.core.ui.view.holder.rungroup.GzoneUserRunGroupHolder;
import com.neusoft.core.utils.RunGroupUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * @Function: 我的跑团
 * 
 */
public class UserRunGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Created only when viewing the signed-in user's groups and null otherwise, so it is reached
	 * only under the userId check.
	 */
	private MyRunGroupAdapter myAdapter;
	/**
	 * Created only when viewing another user's groups; null in the signed-in case.
	 */
	private GzoneUserRunGroupAdapter otherAdapter;
	private PtrFrameLayout ptrLayout;
	private PullToLoadMoreListView plvUserRunGroup;

	/**
	 * Falls back to the signed-in user's id when the extra is missing, which selects the
	 * own-groups mode.
	 */
	private long userId;// 用户Id
	/**
	 * Used only to build the title for another user's groups.
	 */
	private String userName;// 用户名
	public static final int ACTIVITY_REQUEST_DETAIL = 15;

	// 我的跑团、用户跑团
	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_user_rungroup);
	}

	@Override
	protected void initView() {
		ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
		plvUserRunGroup = (PullToLoadMoreListView) findViewById(R.id.plv_user_rungroup);

		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
		ptrLayout.setHeaderView(header);
		ptrLayout.addPtrUIHandler(header);
		plvUserRunGroup.setHasMore(true);
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if(userId==UserUtil.getUserId()){
					requestMyData(true);
				}else{
					requestOtherData(true);
				}
			}
		});
		plvUserRunGroup.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if(userId==UserUtil.getUserId()){
					requestMyData(false);
				}else{
					requestOtherData(false);
				}
			}
		});
		plvUserRunGroup.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		userId = getIntent().getExtras().getLong("intent_user_id",UserUtil.getUserId());
		userName = getIntent().getExtras().getString("intent_user_name");
		// This fixes the mode for the Activity's lifetime. userId is assigned nowhere else in this
		// class, so handlers that repeat the check always find the matching adapter non-null.
		if(userId==UserUtil.getUserId()){
			initTitle("我的跑团");
			myAdapter = new MyRunGroupAdapter(
					mContext);
			plvUserRunGroup.setAdapter(myAdapter);
		}else{
			initTitle(userName+"的跑团");
			otherAdapter = new GzoneUserRunGroupAdapter(mContext, GzoneUserRunGroupHolder.class);
			plvUserRunGroup.setAdapter(otherAdapter);
		}
		autoRefresh();
	}

	private void autoRefresh() {
		// Posted 100 ms later so the refresh starts after setup has finished on the main thread.
		ptrLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrLayout.autoRefresh(false);
			}
		}, 100);
		
	}
	/**
	 * Loads the signed-in user's groups 10 at a time. The refresh time from RunGroupUtil is sent
	 * along with the start index.
	 */
	private void requestMyData(final boolean isRefresh) {
		if(isRefresh){
			myAdapter.setStartIndex(0);
		}
		HttpRunGroupApi.getMyClubListV2(myAdapter.getStartIndex(), 10, 0, RunGroupUtil.getUserRunGroupRefreshTime(),new HttpRequestListener<UserRunGroupResp>(UserRunGroupResp.class) {

					@Override
					public void onResponse(UserRunGroupResp data) {
						if (isRefresh) {
							ptrLayout.refreshComplete();
						} else {
							plvUserRunGroup.loadMoreComplete();
						}
						// A null clubList is treated like a failed response. The indicator is
						// already stopped, but the rows and the hasMore flag stay as they were.
						if (data != null && data.status == 0 && data.clubList != null) {
							if (isRefresh) {
								myAdapter.clearData(true);
							}
							myAdapter.addDataIncrement(data.clubList);
							// With 10 per page, 7 rows back disables load-more, while 10 keeps it
							// enabled.
							if (data.clubList.size() < 10) {
								plvUserRunGroup.setHasMore(false);
							} else {
								plvUserRunGroup.setHasMore(true);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Loads another user's groups 20 at a time through an HttpRunGroupApi instance bound to this
	 * context.
	 */
	private void requestOtherData(final boolean isRefresh) {
		if(isRefresh){
			otherAdapter.setStartIndex(0);
		}
		HttpRunGroupApi api = new HttpRunGroupApi(mContext);
		api.getRunClubsFromPersonalSpace(userId, otherAdapter.getStartIndex(), 20, new HttpResponeListener<OtherRunGroupEntity>() {

			@Override
			public void responeData(OtherRunGroupEntity t) {
				if(isRefresh){
					ptrLayout.refreshComplete();
				}else{
					plvUserRunGroup.loadMoreComplete();
				}
				if(t!=null&&t.getStatus()==0){
					if(isRefresh){
						otherAdapter.clearData(true);
					}
					otherAdapter.addDataIncrement(t.getRunClubList());
					// With 20 per page, 12 rows end the list and 20 leave load-more on.
					if(t.getRunClubList().size()<20){
						plvUserRunGroup.setHasMore(false);
					}else{
						plvUserRunGroup.setHasMore(true);
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row type depends on the mode, so the cast must match the adapter that initData
		// installed.
		if(userId==UserUtil.getUserId()){
			UserRunGroupListItemEntity entity = (UserRunGroupListItemEntity) parent
					.getItemAtPosition(position);
			toRunGroupDetail(entity.clubId);
		}else{
			OtherRunGroupEntity.RunClubList runClubList = (OtherRunGroupEntity.RunClubList) parent.getItemAtPosition(position);
			// Only a club with isPrivacy 0 opens its detail page; a click on a row with any other
			// value does nothing.
			if(runClubList.getIsPrivacy()==0){
				toRunGroupDetail(runClubList.getRunClubId());
			}
		}
		
	}

	/**
	 * The club id goes under "intent_rungroup_id", the same key name TimeMachineActivity reads its
	 * club id from.
	 */
	private void toRunGroupDetail(long id) {
		Bundle bundle = new Bundle();
		bundle.putLong("intent_rungroup_id", id);
		startActivity(this, RunGroupDetailActivity.class, bundle);
	}
}
