/*
 * Lists a user's follows or followers page by page. initView decides the mode and builds the
 * matching adapter, and loadData sends the matching user request starting at the adapter's item
 * count. Both kinds of reply go through onPage, which appends the list and handles the end of
 * data, errors and empty results. The mode is set only in initView, so the adapter and the request
 * type stay paired.
 */
package com.neusoft.core.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.user.AttentionEntity;
import com.neusoft.core.entity.user.FansEntity;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.adapter.user.AttentionAdapter;
import com.neusoft.core.ui.adapter.user.FansAdapter;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.List;

/**
 * 关注/粉丝列表。Extras: relation_style (or track_relation_style from the feed) 0 关注, 1 粉丝;
 * intent_user_id, the user whose list it is (default the signed-in user). A row opens that
 * user's space.
 */
public class AttentionAndFansActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int PAGE_SIZE = 20;
	private long mUserId;
	private boolean isFans;
	private PullToLoadMoreListView plvRelation;
	private CommonAdapter<?> mAdapter;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_track_list);
	}

	@Override
	protected void initView() {
		// relation_style wins when present, otherwise track_relation_style is read; a missing
		// value means 0. Any value other than 1 shows follows.
		isFans = getIntent().getIntExtra("relation_style", getIntent().getIntExtra("track_relation_style", 0)) == 1;
		mUserId = getIntent().getLongExtra("intent_user_id", UserUtil.getUserId());
		initTitle(getString(isFans ? R.string.track_fans : R.string.track_attention));
		plvRelation = (PullToLoadMoreListView) findViewById(R.id.plv_list);
		// The adapter type must match isFans, since onPage adds whichever list came back without
		// checking its element type.
		mAdapter = isFans ? new FansAdapter(this) : new AttentionAdapter(this);
		plvRelation.setAdapter(mAdapter);
		plvRelation.setOnItemClickListener(this);
		plvRelation.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(mAdapter.getCount());
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		plvRelation.setHasMore(true);
		loadData(0);
	}

	private void loadData(final int start) {
		if (isFans) {
			// The fifth argument is true only for the first page.
			new HttpUserApi(this).followerListW(mUserId, start, PAGE_SIZE, 0, start == 0,
					new HttpResponeListener<FansEntity>() {
						@Override
						public void responeData(FansEntity t) {
							onPage(start, t == null ? null : t.getFollowerList());
						}
					});
		} else {
			new HttpUserApi(this).friendListW(mUserId, start, PAGE_SIZE, 0, start == 0,
					new HttpResponeListener<AttentionEntity>() {
						@Override
						public void responeData(AttentionEntity t) {
							onPage(start, t == null ? null : t.getFriendList());
						}
					});
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void onPage(int start, List list) {
		plvRelation.loadMoreComplete();
		if (list == null) {
			if (start == 0) {
				showNetworkError();
			}
			return;
		}
		hideNoDataAndNetworkView();
		((CommonAdapter) mAdapter).addData(list);
		if (list.size() < PAGE_SIZE) {
			plvRelation.setHasMore(false);
		}
		// Emptiness is judged from the first page's own size, not from the adapter count.
		if (start == 0 && list.size() == 0) {
			showNoDataView(getString(R.string.track_no_data));
		}
	}

	@Override
	protected void onNetworkErrorPressed() {
		loadData(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's item type decides the id. A FollowerList gives the follower id; any other row
		// is treated as a FriendList.
		Object item = parent.getItemAtPosition(position);
		UserUtil.gotoUserZone(this, item instanceof FansEntity.FollowerList
				? ((FansEntity.FollowerList) item).getFollowerId()
				: ((AttentionEntity.FriendList) item).getFriendId());
	}
}
