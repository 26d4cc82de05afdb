/*
 * Shows a scrolling feed of tracks, with pull-to-refresh and paged loading, under a header that
 * holds the user's avatar, following and fan counts, an unread-message bar and a tip for runs not
 * yet uploaded. initView builds the header and then the list. initData fills the list from the
 * cached response and calls refresh(). onStart fetches the message count each time the fragment
 * starts. refresh() reloads the first page, the counts and the upload tip, while loadMoreTrack
 * appends pages. isOnRefresh and the scroll-tracking fields are shared between refresh() and
 * judgeScroll, which together decide the title bar colour near the top of the list.
 */
package com.neusoft.core.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.entity.track.FriendshipCountEntity;
import com.neusoft.core.entity.track.TraceDisplayResponse;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.entity.track.TrackMsgResp;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.ui.activity.RunInfoCacheActivity;
import com.neusoft.core.run.ui.activity.RunInfoFriendActivity;
import com.neusoft.core.ui.activity.history.RunCacheActivity;
import com.neusoft.core.ui.activity.run.RunInfoShowActivity;
import com.neusoft.core.ui.activity.track.CreateTrackActivity;
import com.neusoft.core.ui.activity.track.TrackAttentionAndFansActivity;
import com.neusoft.core.ui.activity.track.TrackMsgActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.adapter.track.TrackAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.dialog.BottomSelectEventDialog;
import com.neusoft.core.ui.view.holder.track.AbsTrackListViewHolder;
import com.neusoft.core.utils.AnimationController;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.track.TrackUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 动态
 * 
 */
public class TrackFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * UI控件
     **/
    // 活动列表
    private PullToLoadMoreListView plvTrack;
    // Ptr下拉刷新
    private PtrFrameLayout ptrMain;
    // 活动列表adapter
    private TrackAdapter mTrackAdapter;
    // 消息头部布局
    private View viewMsg;
    // 关注
    private TextView txtAttention;
    // 粉丝
    private TextView txtFans;
    // 头像
    private ImageView imgHead;
    // 消息栏
    private LinearLayout linMsg;
    // 消息栏头部头像
    private ImageView imgMsgHead;
    // 消息数量
    private TextView txtMsgCount;
    // 标题栏布局
    private RelativeLayout relTitle;
    // 返回顶部imageView
    private ImageView imgReturnTop;
    // 创建活动Img
    private NeuImageView imgCreateTrack;
    // 上传内容提示区
    private RelativeLayout relUploadInfo;
    // 上传内容提示
    private TextView txtUploadTip;
    // 上传内容分割线
    private TextView txtUploadDivider;
    // 取消区
    private ImageView imgCancleUpload;
    // Progressbar控件
    private ProgressBar pbLoading;
    private final int DEFAULT_PAGE_ITEM = 3;

    /**
     * 控制变量
     **/
    // 页面每页item数
    private final int PAGE_SIZE = 10;
    // 是否刷新中
    private boolean isOnRefresh = true;
    // 请求返回值
    private TrackMsgResp trackCommentsMessage;
    /**
     * 请求CODE
     **/
    // 动态跳转
    private final int ACTIVITY_RESULT_FOR_TRACK_ACTION = 0;
    // 设置跳转
    private final int ACTIVITY_RESULT_FOR_SETTINGS = 1;
    // 消息跳转
    private final int Activity_RESULT_FOR_MSG = 2;
    // 上传记录跳转
    private final int ACTIVITY_RESULT_FOR_UPLOAD_RECORD = 3;
    /**
     * 下拉刷新判断逻辑变量
     **/
    private int mListViewFirstItem = 0;
    /**
     * Last on-screen Y of the list's first visible child. When the first visible index has not
     * changed, judgeScroll compares it with the new Y to tell which way the list moved within that
     * item.
     */
    private int mScreenY = 0;
    /**
     * True when the content is moving up, either because the first visible index grew or because
     * the first child's Y fell. With isOnRefresh and mScreenY it picks the title colour at
     * position 0.
     */
    private boolean mIsScrollToUp = false;
    /***
     * BaseFragment中定义方法
     */

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        // Supplies the views that initView and initTrackList look up by id.
        setFragmentContentView(R.layout.fragment_track);
    }

    @Override
    protected void initView() {
        // Looked up first because both refresh callbacks and the pull handler slide this bar in
        // and out.
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        // Must run before initTrackList, which adds viewMsg as the list header; viewMsg would
        // still be null otherwise.
        initUserInfo();
        initTrackList();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Inflated with no parent because it is attached later through addHeaderView, which gives
        // it the list's layout params.
        viewMsg = LayoutInflater.from(getActivity()).inflate(R.layout.view_track_title, null);
        txtAttention = (TextView) viewMsg.findViewById(R.id.txt_attentions);
        imgHead = (ImageView) viewMsg.findViewById(R.id.img_head);
        txtFans = (TextView) viewMsg.findViewById(R.id.txt_fans);
        // This fragment is the listener for the header buttons, and onClick dispatches on the view
        // id.
        viewMsg.findViewById(R.id.linear_attention).setOnClickListener(this);
        viewMsg.findViewById(R.id.linear_fans).setOnClickListener(this);
        linMsg = (LinearLayout) viewMsg.findViewById(R.id.lin_msg);
        imgMsgHead = (ImageView) viewMsg.findViewById(R.id.img_msg_head);
        txtMsgCount = (TextView) viewMsg.findViewById(R.id.txt_msg_count);
        txtUploadTip = (TextView) viewMsg.findViewById(R.id.txt_upload_record_tip);
        txtUploadTip.setOnClickListener(this);
        relUploadInfo = (RelativeLayout) viewMsg.findViewById(R.id.rel_upload_tip);
        txtUploadDivider = (TextView) viewMsg.findViewById(R.id.txt_divider);
        imgCancleUpload = (ImageView) viewMsg.findViewById(R.id.img_cancle_upload);
        imgCancleUpload.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        linMsg.setOnClickListener(this);
    }

    /**
     * 初始化动态列表
     */
    private void initTrackList() {
        ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
        plvTrack = (PullToLoadMoreListView) findViewById(R.id.plv_track);
        relTitle = (RelativeLayout) findViewById(R.id.rel_title);
        imgReturnTop = (ImageView) findViewById(R.id.img_return_top);
        imgCreateTrack = (NeuImageView) findViewById(R.id.img_action);
        // 设置下拉刷新头部
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptrMain.setHeaderView(header);
        // Enables load-more from the start; it is switched off only when a page comes back shorter
        // than PAGE_SIZE.
        plvTrack.setHasMore(true);
        ptrMain.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isOnRefresh is set before refresh() so that judgeScroll keeps the title
                // transparent at the top while the pull is in progress.
                AnimationController.getInstance().slideInFromTop(pbLoading, 400, 0);
                isOnRefresh = true;
                refresh();
            }
        });
        // 设置分页加载更多
        plvTrack.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMoreTrack();
            }
        });
        // A true flag turns the title opaque and skips everything else. Otherwise the return-top
        // button appears from first visible index 9 onward, and below that judgeScroll runs and
        // the button is hidden.
        plvTrack.setOnOtherScrollListener(new PullToLoadMoreListView.OnOtherScrollListener() {
            @Override
            public void onScroll(int int_FirstVisibleItem, boolean flag) {
                if (flag) {
                    relTitle.setBackgroundColor(getResources().getColor(R.color.black_15151A));
                } else if (int_FirstVisibleItem >= 9) {
                    imgReturnTop.setVisibility(View.VISIBLE);
                } else {
                    judgeScroll(int_FirstVisibleItem);
                    imgReturnTop.setVisibility(View.GONE);
                }

            }
        });
        // Added before setAdapter, which older Android versions require. Passing false for
        // selectable keeps header clicks out of onItemClick, but the header still takes position 0
        // in the wrapped list.
        plvTrack.addHeaderView(viewMsg, null, false);
        // 设置列表adapter
        mTrackAdapter = new TrackAdapter(getActivity());
        plvTrack.setAdapter(mTrackAdapter);
        // 列表点击事件
        plvTrack.setOnItemClickListener(this);
        imgCreateTrack.setOnClickListener(this);
        imgReturnTop.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cached feed is shown first so the list is not empty while the network call runs; a
        // successful refresh then clears it and sets the fresh page.
        setCacheTrack();
        // 进行列表更新
        refresh();
    }

    @Override
    public void onStart() {
        // The message bar is fetched in onStart, so it is updated whenever the fragment comes back
        // into view, for example after returning from TrackMsgActivity.
        super.onStart();
        // 初始化消息栏的显示信息
        initMsgInfo();
    }

    /**
     * 设置缓存动态列表
     */
    private void setCacheTrack() {
        TraceDisplayResponse trace = TrackUtil.getTrackCache(getActivity());
        if (trace != null) {
            setUserInfo(trace);
            mTrackAdapter.addData(trace.getTraceList());
        }
    }

    /**
     * 获取消息信息
     */
    private void initMsgInfo() {
        HttpTrackApi.getInstance(getActivity()).getCommentsMessage(new HttpResponeListener<TrackMsgResp>() {

            @Override
            public void responeData(TrackMsgResp trackCommentsMessageResponse) {
                // A null response leaves the previous message bar state and trackCommentsMessage
                // unchanged.
                if (trackCommentsMessageResponse != null) {
                    trackCommentsMessage = trackCommentsMessageResponse;
                    setCommentsMessage();
                }
            }
        });
    }

    /**
     * 刷新更新动态列表数据
     */
    public void refresh() {
        // Every caller of refresh therefore also recomputes the upload tip and the following and
        // fan counts, not only the feed.
        initUploadInfo();
        requestFriendShipCount();
        // Offset 0 with PAGE_SIZE 10 requests the first ten tracks.
        HttpTrackApi.getInstance(getActivity()).getAllTracks(0, PAGE_SIZE, new HttpResponeListener<TraceDisplayResponse>() {

            @Override
            public void responeData(TraceDisplayResponse traceDisplayResponse) {
                // Called before any check, so the pull header collapses even when the response or
                // its list is null.
                ptrMain.refreshComplete();
                // Only a non-null list replaces the entries; otherwise the current or cached
                // entries stay.
                if (traceDisplayResponse != null&&traceDisplayResponse.getTraceList()!=null) {
                    setUserInfo(traceDisplayResponse);
                    /** 保存动态缓存 **/
                    TrackUtil.saveTrackCache(getActivity(), traceDisplayResponse);
                    // 清空列表
                    mTrackAdapter.clearData();
                    // Re-enables paging, since an earlier loadMoreTrack may have turned it off
                    // after a short page.
                    plvTrack.setHasMore(true);
                    // 设置动态列表
                    mTrackAdapter.setData(traceDisplayResponse.getTraceList());
                    // 更新列表
                    mTrackAdapter.notifyDataSetChanged();
                }
                AnimationController.getInstance().slideOutToTop(pbLoading, 400, 0);
                // isOnRefresh is cleared one second later, after the 400 ms slide-out has started,
                // so the title stays transparent during that window.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isOnRefresh = false;
                    }
                }, 1000);
            }//responeData
            
            @Override
            public void onFailure(int errNo, Header[] headers, byte[] bytes, Throwable throwable) {
            	ptrMain.refreshComplete();
                AnimationController.getInstance().slideOutToTop(pbLoading, 400, 0);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isOnRefresh = false;
                    }
                }, 1000);
                // Only error number -1 produces the network toast; other failures just end the
                // refresh silently.
                if (errNo == -1) {
                    AppContext.showToast("网络异常，请检查网络连接");
                }
            }
        });
    }

    /**
     * 关注粉丝人数
     */
    private void requestFriendShipCount() {
        // Counts are written only when the status is 0. Appending "" converts each number to text,
        // which avoids TextView's int overload that treats the value as a resource id.
        new HttpTrackApi(getActivity()).getFriendshipCountW(new HttpResponeListener<FriendshipCountEntity>() {
            @Override
            public void responeData(FriendshipCountEntity response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        txtAttention.setText(response.getFriendsCount() + "");
                        txtFans.setText(response.getFollowersCount() + "" );
                    }
                }
            }
        });
    }

    private void initUploadInfo() {
        // Counts local route records that have not been uploaded. With 3 such routes, the tip
        // string resource is formatted with 3 and the tip area is shown.
        List<RouteInfo> mRunCache = AppContext.getDaoSession().getRouteInfoDao().queryAllRouteWithNoUpload();
        if (mRunCache != null && mRunCache.size() > 0) {
            // 显示需要上传的标注信息
            String cacheCount = String.format(getResources().getString(R.string.txt_run_upload_tip), mRunCache.size());
            txtUploadTip.setText(cacheCount);
            visibUploadInfo(true);
        } else {
            // 关闭需要上传的标注
            visibUploadInfo(false);
        }
    }

    /**
     * 是否显示上传信息区域
     * 
     * @param show
     */
    private void visibUploadInfo(boolean show) {
        relUploadInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        // When hidden, the tip area collapses with GONE while the divider uses INVISIBLE and keeps
        // its space.
        txtUploadDivider.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 加载更多的动态
     */
    private void loadMoreTrack() {
        // The offset is the adapter's track count, which does not include the header. After a
        // first page of 10, the next request starts at 10.
        HttpTrackApi.getInstance(getActivity()).getAllTracks(mTrackAdapter.getCount(), PAGE_SIZE, new HttpResponeListener<TraceDisplayResponse>() {

            @Override
            public void responeData(TraceDisplayResponse traceDisplayResponse) {
                // Called first so the load-more footer resets even on a null or empty response. A
                // null or empty list changes nothing else, hasMore included.
                plvTrack.loadMoreComplete();
                if (traceDisplayResponse != null) {
                    if (traceDisplayResponse.getTraceList() != null && traceDisplayResponse.getTraceList().size() > 0) {
                        mTrackAdapter.addData(traceDisplayResponse.getTraceList());
                        mTrackAdapter.notifyDataSetChanged();
                        // A page of fewer than 10 is treated as the last one. For example, 7 items
                        // append and then paging stops.
                        if (traceDisplayResponse.getTraceList().size() < PAGE_SIZE) {
                            plvTrack.setHasMore(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(TraceDisplayResponse traceDisplayResponse) {
        // The avatar URL is built from the user id and the image version, and that version is also
        // saved through UserUtil.
        String url = ImageUrlUtil.getUserHeadUrl(traceDisplayResponse.getUserId(),traceDisplayResponse.getImgVersion());
        ImageLoaderUtil.displayHeadDefault(url, "", imgHead);
        UserUtil.setUserImgVersion(traceDisplayResponse.getImgVersion());
    }

    /**
     * 设置消息栏
     */
    private void setCommentsMessage() {
        // A count of 0 or less hides the bar. A count of 3 shows the sender's avatar and the text
        // "3条新消息".
        if (trackCommentsMessage.getCount() > 0) {
            linMsg.setVisibility(View.VISIBLE);
            String url = ImageUrlUtil.getUserHeadUrl(trackCommentsMessage.getUserId(),trackCommentsMessage.getImgVersion());
            ImageLoaderUtil.displayHeadDefault(url, "", imgMsgHead);
            txtMsgCount.setText(trackCommentsMessage.getCount() + "条新消息");
        } else {
            linMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Branches on the clicked view's id; ids that are not listed fall through after the base
        // class handles the click.
        if (id == R.id.img_action) {
            showSelectEventDialog();
        } else if (id == R.id.lin_msg) {
            // Opened with ACTIVITY_RESULT_FOR_TRACK_ACTION, so RESULT_OK from it triggers refresh.
            // The bar is hidden at once, and the next onStart fetch shows it again if the count is
            // still above 0.
            startActivityForResult(getActivity(), TrackMsgActivity.class, ACTIVITY_RESULT_FOR_TRACK_ACTION);
            linMsg.setVisibility(View.GONE);
        } else if (id == R.id.img_return_top) {
            // Jumps to position 0, which is the header view.
            plvTrack.setSelection(0);
        } else if (id == R.id.txt_upload_record_tip) {
            onUploadRecordAction();
        } else if (id == R.id.img_cancle_upload) {
            // Hides the tip only until the next refresh, because initUploadInfo then recomputes it
            // from the database.
            visibUploadInfo(false);
        } else if (id == R.id.img_head) {
            Intent intent = new Intent(getActivity(), GzoneActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.linear_attention) {
            Bundle bundle = new Bundle();
            // track_relation_style 0 opens the following list; the fans branch below passes 1.
            bundle.putInt("track_relation_style", 0);
            startActivity(getActivity(), TrackAttentionAndFansActivity.class, bundle);
        } else if (id == R.id.linear_fans) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("track_relation_style", 1);
            startActivity(getActivity(), TrackAttentionAndFansActivity.class, bundle1);
        }
    }

    /**
     * 跳转到上传记录列表
     */
    private void onUploadRecordAction() {
        // RESULT_OK from this screen triggers refresh, which updates the upload tip count.
        startActivityForResult(getActivity(), RunCacheActivity.class, ACTIVITY_RESULT_FOR_UPLOAD_RECORD);
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The position includes the header, so the item is read through the parent's adapter
        // rather than mTrackAdapter. Only items of the run type open a detail screen; other types
        // are ignored.
        TrackEntity track=(TrackEntity) parent.getItemAtPosition(position);
        if (track.getTraceType() == AbsTrackListViewHolder.TYPE_TRACK_RUN) {
            MobclickAgent.onEvent(getActivity(),MobclickAgentConst.Geji_RunningInfo);
            // Compares the track's owner with the current user to choose between the own-run
            // screens and the friend screens.
            if(track.getUserId()==AppContext.getUserId_2()) {//本人
                    Bundle bundle=new Bundle();
                    bundle.putLong("routeId", track.getRouteId());
                    bundle.putLong("userId",track.getUserId());
                    // The share entity is built from the track's nickname, mileage, timespan cast
                    // to int, time, route id as a string and city.
                    ShareIntentEntity mShareIntentEntity = RunUIUtil.initEntity(
                                    0,
                                    track.getNickName(),
                                    track.getRecordMileage(),
                                    (int) track.getRecordTimespan(),
                                    track.getTime(),
                                    String.valueOf(track.getRouteId()),
                                    track.getCity());
                    bundle.putSerializable("entity",mShareIntentEntity);
                    // Version 5 or higher opens RunInfoCacheActivity with the version plus the
                    // route and user ids under the intent keys. Older tracks open
                    // RunInfoShowActivity with only routeId, userId and entity.
                    if(track.getVersion()>=5){
                        bundle.putInt("version",track.getVersion());
                        bundle.putString("intent_route_id", "" + track.getRouteId());
                        bundle.putLong("intent_user_id", track.getUserId());//用于查询请求
                        startActivity(getActivity(), RunInfoCacheActivity.class, bundle);
                    }else{
                        startActivity(getActivity(), RunInfoShowActivity.class, bundle);
                    }
            } else {//好友
                    Bundle bundle=new Bundle();
                    bundle.putLong("routeId", track.getRouteId());
                    bundle.putLong("userId",track.getUserId());
                    ShareIntentEntity mShareIntentEntity = RunUIUtil.initEntity(
                                    0,
                                    track.getNickName(),
                                    track.getRecordMileage(),
                                    (int) track.getRecordTimespan(),
                                    track.getTime(),
                                    String.valueOf(track.getRouteId()),
                                    track.getCity());
                    bundle.putSerializable("entity",mShareIntentEntity);
                    // Follows the same version split as the own-run branch, but opens
                    // RunInfoFriendActivity and passes no version extra.
                    if(track.getVersion()>=5){
                          bundle.putString("intent_route_id", "" + track.getRouteId());
                          bundle.putLong("intent_user_id", track.getUserId());//用于查询请求
                          startActivity(getActivity(), RunInfoFriendActivity.class, bundle);
                    } else{
                          startActivity(getActivity(), RunInfoShowActivity.class, bundle);
                    }
            }
	     }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each known request code refreshes only on RESULT_OK. The settings code also scrolls back
        // to the top.
        if (requestCode == ACTIVITY_RESULT_FOR_TRACK_ACTION && resultCode == Activity.RESULT_OK) {
            refresh();
        } else if (requestCode == ACTIVITY_RESULT_FOR_SETTINGS && resultCode == Activity.RESULT_OK) {
            refresh();
            plvTrack.smoothScrollToPosition(0);
        } else if (requestCode == Activity_RESULT_FOR_MSG && resultCode == Activity.RESULT_OK) {
            refresh();
        } else if (requestCode == ACTIVITY_RESULT_FOR_UPLOAD_RECORD && resultCode == Activity.RESULT_OK) {
            refresh();
        } else if (requestCode == 5 && resultCode == 12){
            AnimationController.getInstance().slideInFromTop(pbLoading, 400, 0);
            plvTrack.smoothScrollToPosition(0);
            refresh();
        }
    }

    /**
     * 显示选择跳转的dialog
     */
    private void showSelectEventDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_style", 1);
        BottomSelectEventDialog.show(getChildFragmentManager(), bundle);
        // The listeners are set through static setters after show. The top button starts creation
        // with select_type 1 and the centre button with 2, and each then dismisses the dialog.
        BottomSelectEventDialog.setTopBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddContent(1);
                BottomSelectEventDialog.dismissDialog();
            }
        });
        BottomSelectEventDialog.setCenterBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddContent(2);
                BottomSelectEventDialog.dismissDialog();
            }
        });
    }

    private void toAddContent(int select) {
        Bundle bd = new Bundle();
        bd.putInt("select_type", select);
        // Request code 5 must match the branch in onActivityResult for the feed to reload after
        // creation.
        startActivityForResult(getActivity(), CreateTrackActivity.class,5, bd);
    }

    private void judgeScroll(int int_FirstVisibleItem) {
        // Does nothing until the list has laid out at least one child.
        if (plvTrack.getChildCount() > 0) {
            // 保证第一个可见Item未被加载完成时不执行下面的操作
            View vChild = plvTrack.getChildAt(0);
            int[] location = new int[2];
            // If the child is null, location stays {0, 0}, so the Y comparisons below use 0.
            if (vChild != null) {
                vChild.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
            }
            // Example: if the first visible index goes from 2 to 3, the content moved up and
            // mIsScrollToUp becomes true; from 3 to 2 sets it false. The stored Y is reset to the
            // new child's position.
            if (int_FirstVisibleItem != mListViewFirstItem) {// 滑动时第一个可见项发生改变
                if (int_FirstVisibleItem > mListViewFirstItem) {// 如果是向下滑动
                    mIsScrollToUp = true;
                } else {// 向上滑动
                    mIsScrollToUp = false;
                }
                mListViewFirstItem = int_FirstVisibleItem;
                mScreenY = location[1];
            } else {// 滑动时第一个可见项没有发生改变
                // Within the same item, a Y that falls from 120 to 80 means the content moved up.
                // An equal Y leaves the direction unchanged.
                if (mScreenY > location[1]) {// 向上滑动
                    mIsScrollToUp = true;
                } else if (mScreenY < location[1]) {// 向下滑动
                    mIsScrollToUp = false;
                }
                mScreenY = location[1];
            }
            // Runs only at the top. The title is transparent while refreshing, or when moving down
            // with the first child's Y at 0 or more, for example Y 50. Moving up with Y -30 turns
            // it dark.
            if (int_FirstVisibleItem == 0) {
                relTitle.setBackgroundColor((isOnRefresh || (!mIsScrollToUp && mScreenY >= 0)) ? getResources().getColor(R.color.transparent)
                        : getResources().getColor(R.color.black_15151A));
            }
        }
    }
}
