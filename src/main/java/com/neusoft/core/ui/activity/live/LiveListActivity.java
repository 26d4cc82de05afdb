/*
 * Lists the user's live studios with pull-to-refresh and paging by 20, and opens a studio room
 * when a row is tapped. loadFirstPage resets the adapter's start index and the hasMore flag before
 * requesting, while load-more requests from the current start index. A failed response hides the
 * list and shows a network image, and tapping that image reloads the first page. Coming back from
 * the create screen with RESULT_OK, or from any screen with result code LIVE_STUDIO_FROM_ROOM,
 * also reloads the first page.
 */
package com.neusoft.core.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.constant.IntentConst;
import com.neusoft.core.entity.live.MyLiveListResp;
import com.neusoft.core.entity.live.ShareLiveIntentEntity;
import com.neusoft.core.http.ex.HttpLiveApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.live.room.LiveRoomActivity;
import com.neusoft.core.ui.adapter.live.MyClubLiveAdapter;
import com.neusoft.core.ui.view.holder.live.MyClubLiveHolder;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

public class LiveListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * A result code that forces a reload in onActivityResult whatever the request code was.
	 */
	public static final int LIVE_STUDIO_FROM_ROOM = 16;
	/**
	 * Request code for the create screen, matched together with RESULT_OK in onActivityResult.
	 */
	private final int ACTIVITY_REQUEST_CREATE = 1;
	// 数据适配器
	private MyClubLiveAdapter myAdapter;
	// 下拉刷新
	private PtrFrameLayout ptrLayout;
	// 直播列表
	private PullToLoadMoreListView plvLiveList;
	private NeuImageView networkImg;

	@Override
	protected void onActivityCreate(Bundle savedInstance)
	{
		setContentView(R.layout.activity_live_live);
	}

	@Override
	protected void initView()
	{
		initTitle("直播间", R.drawable.img_btn_create);
		ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
		plvLiveList = (PullToLoadMoreListView) findViewById(R.id.plv_live);
		networkImg = (NeuImageView) findViewById(R.id.network_img);

		plvLiveList.setOnItemClickListener(this);
		networkImg.setOnClickListener(this);

		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
		ptrLayout.setHeaderView(header);
		ptrLayout.addPtrUIHandler(header);
		plvLiveList.setHasMore(true);

		// 直播间刷新
		ptrLayout.setPtrHandler(new PtrDefaultHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				loadFirstPage();
			}
		});

		// 直播间加载更多
		plvLiveList.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener()
		{

			@Override
			public void onLoadMore()
			{
				loadMyLiveData(false);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstance)
	{
		myAdapter = new MyClubLiveAdapter(this, MyClubLiveHolder.class);
		plvLiveList.setAdapter(myAdapter);
		// The first load requests directly, without showing the pull header.
		loadMyLiveData(true);
	}

	/**
	 * 获取我的直播工作室
	 * 
	 * @param refresh
	 */
	private void loadMyLiveData(boolean refresh)
	{
		new HttpLiveApi(this).getLiveStudioList(myAdapter.getStartIndex(), 20, true, new HttpResponeListener<MyLiveListResp>()
		{

			@Override
			public void responeData(MyLiveListResp t)
			{
				// The indicator is stopped before the status check, so it ends on failure too.
				if (refresh)
				{
					ptrLayout.refreshComplete();
				}
				else
				{
					plvLiveList.loadMoreComplete();
				}

				if (t != null && t.getStatus() == 0)
				{
					// Success shows the list again in case an earlier failure hid it.
					ptrLayout.setVisibility(View.VISIBLE);
					networkImg.setVisibility(View.GONE);
					if (refresh)
					{
						myAdapter.clearData(true);
					}
					// Load-more turns off only on an empty page; a page of 5 keeps it on until the
					// next request returns 0 rows.
					if (t.getLiveStudioList().size() > 0)
					{
						myAdapter.addDataIncrement(t.getLiveStudioList());
					}
					else
					{
						plvLiveList.setHasMore(false);
					}
				}
				else
				{
					// Any null or non-zero status swaps the list for the network image and shows a
					// retry toast.
					ptrLayout.setVisibility(View.GONE);
					networkImg.setVisibility(View.VISIBLE);
					showToast("联网失败,请稍后重试!");
				}
			}
		});
	}

	@Override
	protected void onRightActionPressed()
	{
		super.onRightActionPressed();
		onCreateLiveRoomAction();
	}

	private void onCreateLiveRoomAction()
	{
		startActivityForResult(this, LiveCreateActivity.class, ACTIVITY_REQUEST_CREATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after a successful create, or when any returning screen sets
		// LIVE_STUDIO_FROM_ROOM.
		if ((requestCode == ACTIVITY_REQUEST_CREATE && resultCode == RESULT_OK) || resultCode == LIVE_STUDIO_FROM_ROOM)
		{
			loadFirstPage();
		}
	}

	/**
	 * 加载第一页直播间
	 */
	private void loadFirstPage()
	{
		// Turned back on because an earlier empty page may have disabled load-more.
		plvLiveList.setHasMore(true);
		myAdapter.setStartIndex(0);
		loadMyLiveData(true);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view.getId() == R.id.network_img)
		{
			loadFirstPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(LiveListActivity.this, LiveRoomActivity.class);
		// Only the first row passes 1; every other row passes 0.
		int isFromLiveList = position == 0 ? 1 : 0;
		ShareLiveIntentEntity entity = IntentConst.initLiveEntity(myAdapter.getData().get(position).getName(), myAdapter.getData()
				.get(position).getSize(), myAdapter.getData().get(position).getLiveCount(), myAdapter.getData().get(position)
				.getLiveStudioId(), isFromLiveList, myAdapter.getData().get(position).getThemeImageVersion());
		Bundle bundle = new Bundle();
		bundle.putSerializable("live_entity", entity);
		intent.putExtras(bundle);
		// Started with request code 0, so only a LIVE_STUDIO_FROM_ROOM result from the room makes
		// this list reload.
		startActivityForResult(intent, 0);

	}
}
