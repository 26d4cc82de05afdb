/*
 * Lists notices fetched from the server in pages of 100, with pull-to-refresh on two layouts. ptr
 * wraps the list, and ptrTxt is shown instead when the first page comes back empty. Both pull
 * handlers reset the offset to 0 and reload, and autoRefresh starts the same reload through ptr.
 * Reaching the list's end loads the next page and appends it. When opened from a notification, the
 * screen cancels notification 5 and calls approveRunFriends with the intent's pId; the reload runs
 * only after that call responds.
 */
package com.neusoft.core.ui.fragment.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.message.MessageResponse;
import com.neusoft.core.entity.message.NoticeEntity;
import com.neusoft.core.http.ex.HttpFriendApi;
import com.neusoft.core.http.ex.HttpMessageApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.adapter.message.NoticeAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;
import com.neusoft.library.util.LogUtil;

import java.util.List;

/**
 * 通知界面
 */
public class NoticeListFragment extends BaseFragment {

	public final static int REQUEST_NOTICE_DETAIL = 0;
	/**
	 * Start index sent with each request. It grows by PAGE_SIZE after every successful load and
	 * goes back to 0 on refresh.
	 */
	private int mIndex;
	private NoticeAdapter mNoticeAdapter;
	/**
	 * The list handed to the adapter. A refresh replaces it with the first page, and load-more
	 * appends to it.
	 */
	private List<NoticeEntity> mNoticeList;
	private final int PAGE_SIZE = 100;
	private PtrFrameLayout ptr;

	protected PullToLoadMoreListView plvNotice;
	private PtrFrameLayout ptrTxt;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_notice);
	}

	@Override
	protected void initView() {
        ptr = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvNotice = (PullToLoadMoreListView) findViewById(R.id.plv_notice);
		ptrTxt = (PtrFrameLayout) findViewById(R.id.ptr_txt);
		
		mNoticeAdapter = new NoticeAdapter(this);
		plvNotice.setAdapter(mNoticeAdapter);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
		ptr.setHeaderView(header);
		ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
				// Turns load-more back on, since an empty page may have turned it off, and then
				// loads from offset 0.
				plvNotice.setHasMore(true);
				mIndex = 0;
                loadNotice(true);
            }
        });

		plvNotice.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
			public void onLoadMore() {
				loadNotice(false);
			}
		});

        PtrClassicDefaultHeader headerTxt = new PtrClassicDefaultHeader(getActivity());
		ptrTxt.setHeaderView(headerTxt);
		ptrTxt.addPtrUIHandler(headerTxt);
        // Pulling the empty-state layout runs the same reload as pulling the list.
        ptrTxt.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                plvNotice.setHasMore(true);
                mIndex = 0;
                loadNotice(true);
            }
        });
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		String str = getActivity().getIntent().getStringExtra("from_notification");
		if ("from_notification".equals(str)) {
			NotificationManager manager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
			manager.cancel(5);
			approveFriends(getActivity().getIntent().getLongExtra("pId",0));
		} else {
			// Both branches reload. A list kept from earlier is shown first, so the screen is not
			// blank while the request runs.
			if (mNoticeList == null || mNoticeList.size() == 0) {
				autoRefresh();
			} else {
				mNoticeAdapter.setData(mNoticeList);
				autoRefresh();
			}
		}
	}

	public void autoRefresh() {
		// Posts with a 100 ms delay on the calling thread's looper. ptr.autoRefresh then runs
		// ptr's onRefreshBegin just like a manual pull.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                ptr.autoRefresh();
			}
		}, 100);
	}
	
	/** 加为好友 */
	private void approveFriends(final long id){
		HttpFriendApi.getInstance(getActivity()).approveRunFriends(id, true, new HttpResponeListener<CommonResp>() {
			@Override
			public void responeData(CommonResp t) {
				autoRefresh();
				
			}
		});
	}
	

	private void loadNotice(final boolean refresh) {
		new HttpMessageApi(getActivity()).getNoticeList(mIndex, PAGE_SIZE, false, new HttpResponeListener<MessageResponse>() {
			@Override
			public void responeData(MessageResponse t) {
				LogUtil.e("TTT", "---->" + new Gson().toJson(t));
				// The pull headers or the load-more footer are closed before the status is
				// checked, so they also stop when the response has a nonzero status.
				if (refresh) {
                    ptr.refreshComplete();
					ptrTxt.refreshComplete();
				} else {
					plvNotice.loadMoreComplete();
				}
				if (t != null && t.getStatus() == 0) {
					if (refresh) {
						mNoticeList = t.getNoticeList();
						// For example, a first page with 0 notices hides ptr and shows ptrTxt; any
						// notices reverse that.
						ptr.setVisibility(t.getNoticeList().size() == 0 ? View.GONE : View.VISIBLE);
						ptrTxt.setVisibility(t.getNoticeList().size() == 0 ? View.VISIBLE : View.GONE);
					} else {
						mNoticeList.addAll(t.getNoticeList());
					}
					mNoticeAdapter.setData(mNoticeList);
					// The offset advances by a full page even when fewer notices came back.
					// Example: a refresh returns 30, so mIndex becomes 100. The next load asks
					// from 100, gets 0, and load-more is turned off.
					mIndex += PAGE_SIZE;
					if (t.getNoticeList().size() == 0) {
						plvNotice.setHasMore(false);
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code of 15 reloads the list, whatever the request code.
		if (resultCode == 15){
			autoRefresh();
		}
	}

}
