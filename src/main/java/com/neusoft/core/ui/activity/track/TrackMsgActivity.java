/*
 * Pages through comments on the user's posts in a load-more list. initData requests the first
 * page, and each later page starts at the adapter's current item count. Every reply is appended to
 * the same adapter.
 */
package com.neusoft.core.ui.activity.track;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackCommentsListResp;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.track.CommentAdapter;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * 动态消息：别人对我的动态的评论、回复，分页列出。Reports RESULT_OK so the feed refreshes after
 * the messages have been read.
 */
public class TrackMsgActivity extends BaseActivity {

	/**
	 * Page length; a reply shorter than this turns off further loading.
	 */
	private static final int PAGE_SIZE = 20;
	private PullToLoadMoreListView plvMsg;
	private CommentAdapter mAdapter;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_track_list);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.track_msg_title));
		plvMsg = (PullToLoadMoreListView) findViewById(R.id.plv_list);
		mAdapter = new CommentAdapter(this);
		plvMsg.setAdapter(mAdapter);
		plvMsg.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(mAdapter.getCount());
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setResult(RESULT_OK);
		loadData(0);
	}

	private void loadData(final int start) {
		HttpTrackApi.getInstance(this).getCommentsList(start, PAGE_SIZE,
				new HttpResponeListener<TrackCommentsListResp>() {
					@Override
					public void responeData(TrackCommentsListResp t) {
						// Ends the loading footer first, so it stops even when the reply fails.
						plvMsg.loadMoreComplete();
						if (t == null || t.getCommentList() == null) {
							// Only a failed first page shows the network error view; a failed
							// later page is dropped without any message.
							if (start == 0) {
								showNetworkError();
							}
							return;
						}
						hideNoDataAndNetworkView();
						mAdapter.addData(t.getCommentList());
						if (t.getCommentList().size() < PAGE_SIZE) {
							plvMsg.setHasMore(false);
						}
						// Checked after appending, so the empty view appears only when nothing at
						// all has been loaded.
						if (mAdapter.getCount() == 0) {
							showNoDataView(getString(R.string.track_no_data));
						}
					}
				});
	}

	@Override
	protected void onNetworkErrorPressed() {
		loadData(0);
	}
}
