/*
 * Shows a user's personal space: a header with profile data, counters and a medal grid sits above
 * a paged list of that user's tracks, inside a pull-to-refresh frame. initData takes the user id
 * from the intent or from the logged-in user and starts two independent requests. Personal-space
 * info fills the header, while auth info decides the bottom follow and chat buttons and then loads
 * the first track page; for the logged-in user the auth request is skipped and tracks load at
 * once. Scroll callbacks work out the scroll direction to tint the title bar and hide the bottom
 * bar. Clicks open album, history, fans, club, share, chat and photo-pick screens, and
 * onActivityResult applies medal choices, uploads new head or background pictures, or reloads auth
 * info.
 */
package com.neusoft.core.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.entity.track.TraceDisplayResponse;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.entity.user.AlterHeadResp;
import com.neusoft.core.entity.user.MedalEntity;
import com.neusoft.core.entity.user.PersonalSpaceResp;
import com.neusoft.core.entity.user.PersonnalAuthResp;
import com.neusoft.core.entity.user.UserHomeInfo;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.ui.activity.RunInfoFriendActivity;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.album.AlbumNewActivity;
import com.neusoft.core.ui.activity.common.chat.ChatActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.activity.history.HistoryRunActivity;
import com.neusoft.core.ui.activity.run.RunInfoShowActivity;
import com.neusoft.core.ui.activity.rungroup.UserRunGroupActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.adapter.track.TrackAdapter;
import com.neusoft.core.ui.fragment.dialog.ChangePhotoItemDialog;
import com.neusoft.core.ui.fragment.dialog.GuideDialogFragment;
import com.neusoft.core.ui.fragment.dialog.ShareTypeBottomDialog;
import com.neusoft.core.ui.view.holder.track.AbsTrackListViewHolder;
import com.neusoft.core.ui.view.holder.user.MedalViewHolder;
import com.neusoft.core.utils.AnimationController;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUploadUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.share.ShareUrlUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.loading.LockUILoadDialog;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;
import com.neusoft.library.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人空间
 */
public class GzoneActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    //request
    private static final int GZONE_ACTIVITY_RESULT_FOR_PHOTE = 10;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * head-picture result from the background-picture result.
     */
    private static final int GZONE_BG_RESULT_FOR_PHOTO = 11;
    //user
    public static final String INTENT_USER_ID = "user_id";
    /**
     * Id of the profile being shown; it is compared with UserUtil.getUserId() throughout to choose
     * own-profile behaviour. It is -1 when the intent has extras but lacks INTENT_USER_ID.
     */
    protected long mUserId;
    /**
     * Number of tracks asked for per request; a returned page shorter than this ends paging in
     * loadMoreTrack.
     */
    private final int PAGE_SIZE = 10;
    //data
    private UserHomeInfo mUserInfo;
    /**
     * Starts as an empty response so its getters can be read before the auth request returns;
     * initUserAuthInfo replaces it only with a response whose status is 0.
     */
    private PersonnalAuthResp mPersonalAuth = new PersonnalAuthResp();

    //view
    private PtrFrameLayout ptrMain;
    private PullToLoadMoreListView plvGzone;
    private ProgressBar pbLoading;
    //header
    private View mViewUserinfo;                //头部
    private ImageView imgHead, gzoneBg, imgSex;//头像；背景图部，性别
    /**
     * Head image URL built in refreshUserInfo; it is null until user info loads and is reused as
     * the share thumbnail source.
     */
    private String headUrl;

    private TextView txtLength, txtAlbumCount, txtAttentionCount, txtFansCount, txtRunGroupCount;
    private LinearLayout linAlbum, linAttention, linFans, linRunGroup;
    private LinearLayout linHistory;
    private NeuImageView imgUserShare;
    private GridView gvMedal;

    private CommonAdapter medalAdapter;
    private TrackAdapter mTrackAdapter;

    /**
     * First visible list position seen on the previous scroll callback; judgeScroll compares the
     * new position with it.
     */
    private int mListViewFirstItem = 0;//listview第一项位置
    /**
     * Screen y of the first visible row at the previous callback, used when the first position has
     * not changed.
     */
    private int mScreenY = 0;//listview第一项的itemview的y坐标
    /**
     * Last computed direction; it is kept unchanged when neither position nor y moved.
     */
    private boolean mIsScrollToUp = false;

    /**
     * Share text, title and link built by requestAppShareUrlData and read later by shareWeb, which
     * may run after an asynchronous image load.
     */
    private String mContent;
    private String mTitle;
    private String mUrl;
    //title
    private RelativeLayout relTitle;
    private NeuImageView imgBack;
    private NeuImageView imgSettings;
    private TextView txtName;


    private LinearLayout linearBottom;
    /**
     * When true, onBackPressed reports RESULT_OK to the calling screen before finishing.
     */
    private boolean isChange;

    /**
     * Comma-separated medal id lists passed to UserMedalActivity; refreshUserInfo fills them from
     * the server and splitMedalidsDisOrUn rebuilds them after a medal selection returns.
     */
    private String displayMedalids, unDisplayMedalids;

    /**
     * Set by refreshUserInfo when exactly one medal is displayed and its id contains "GY"; sent to
     * UserMedalActivity as the "null" extra.
     */
    private boolean isNUllMedal = false;
    private NeuButton leftBtn, rightBtn;

    /**
     * The layout must be set here because initView finds all of its views by id in it.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_gzone);
    }

    @Override
    protected void initView() {
        // initHeader must run before addHeaderView below, since it inflates mViewUserinfo.
        initTitle();
        initHeader();
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

        ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
        plvGzone = (PullToLoadMoreListView) findViewById(R.id.plv_gzone);
        relTitle = (RelativeLayout) findViewById(R.id.rel_title);
        // The profile header is added as a non-selectable list row, so it scrolls together with
        // the tracks.
        plvGzone.addHeaderView(mViewUserinfo, null, false);

        mTrackAdapter = new TrackAdapter(this);
        mTrackAdapter.setGzone(true);
        plvGzone.setAdapter(mTrackAdapter);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        ptrMain.setHeaderView(header);

        // Paging starts enabled so the first load-more can fire; loadMoreTrack turns it off on a
        // short page and initTrackInfo turns it back on.
        plvGzone.setHasMore(true);
        // A pull reruns both header and auth requests. The spinner and the refresh indicator are
        // ended only in initUserInfo's callback, so refresh finishes when user info returns,
        // whatever happens to the auth request.
        ptrMain.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                AnimationController.getInstance().slideInFromTop(pbLoading, 400, 0);
                initUserInfo();
                initUserAuthInfo();
            }
        });

        plvGzone.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreTrack();
            }
        });
        plvGzone.setOnItemClickListener(this);
        // While the list is being dragged by hand the title bar is forced dark; otherwise
        // judgeScroll works out the scroll direction.
        plvGzone.setOnOtherScrollListener(new PullToLoadMoreListView.OnOtherScrollListener() {
            @Override
            public void onScroll(int firstVisibleItem, boolean ishand) {
                if (ishand)
                    relTitle.setBackgroundColor(getResources().getColor(R.color.black_15151A));
                else
                    judgeScroll(firstVisibleItem);
            }
        });
    }

    /**
     * 判断滚动
     *
     * @param firstVisibleItem
     */
    private void judgeScroll(int firstVisibleItem) {
        // Direction is found in two ways: if the first visible position changed, a larger position
        // means scrolling up; if it is the same, the first row's screen y is compared. For
        // example, a stored y of 300 and a new y of 250 means the content moved up, so
        // mIsScrollToUp becomes true; an equal y keeps the previous direction.
        int[] location = new int[2];
        View childAt;
        if (plvGzone.getChildCount() > 0) {
            // getChildAt takes an index among the currently attached children, so index 0 is the
            // first visible row. When no child is found, location stays {0,
            // 0}.
            childAt = plvGzone.getChildAt(0);
            if (childAt != null) {
                childAt.getLocationOnScreen(location);
            }
            if (firstVisibleItem != mListViewFirstItem) {
                if (firstVisibleItem > mListViewFirstItem) {
                    mIsScrollToUp = true;
                } else {
                    mIsScrollToUp = false;
                }
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];
            } else {
                if (mScreenY > location[1]) {
                    mIsScrollToUp = true;
                } else if (mScreenY < location[1]) {
                    mIsScrollToUp = false;
                }
                mScreenY = location[1];

            }
            onScrollDirectionChanged(mIsScrollToUp, firstVisibleItem);
        }
    }

    /**
     * 监听滑动方向
     *
     * @param isScrollToUp 是否向上滑动
     */
    private void onScrollDirectionChanged(boolean isScrollToUp, int firstVisibleItem) {
        // Only at the top of the list does the title bar change: it is transparent when scrolling
        // down with the first row at y 0 or below it on screen, and dark in every other case.
        if (firstVisibleItem == 0) {
            relTitle.setBackgroundColor(!isScrollToUp && mScreenY >= 0 ? getResources().getColor(R.color.transparent) : getResources().getColor(R.color.black_15151A));
        }

        // The bottom button bar exists only for other users' spaces; it hides while scrolling up
        // and shows while scrolling down.
        if (mUserId != UserUtil.getUserId()) {
            linearBottom.setVisibility(isScrollToUp ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 设置头部布局
     */
    private void initHeader() {
        // The header is inflated without a parent because the list attaches it as a header row;
        // its clickable parts all route to this activity's onClick.
        mViewUserinfo = LayoutInflater.from(this).inflate(R.layout.view_zone_info, null);
        imgHead = (ImageView) mViewUserinfo.findViewById(R.id.img_head);
        gzoneBg = (ImageView) mViewUserinfo.findViewById(R.id.gzone_bg);
        imgSex = (ImageView) mViewUserinfo.findViewById(R.id.img_sex);
        txtLength = (TextView) mViewUserinfo.findViewById(R.id.txt_run_length);
        txtAlbumCount = (TextView) mViewUserinfo.findViewById(R.id.txt_album_count);
        txtAttentionCount = (TextView) mViewUserinfo.findViewById(R.id.txt_friend_count);
        txtFansCount = (TextView) mViewUserinfo.findViewById(R.id.txt_runth_count);
        txtRunGroupCount = (TextView) mViewUserinfo.findViewById(R.id.txt_club_count);

        linAlbum = (LinearLayout) mViewUserinfo.findViewById(R.id.lin_album);
        linAlbum.setOnClickListener(this);
        linAttention = (LinearLayout) mViewUserinfo.findViewById(R.id.lin_attention);
        linAttention.setOnClickListener(this);
        linFans = (LinearLayout) mViewUserinfo.findViewById(R.id.lin_fans);
        linFans.setOnClickListener(this);
        linRunGroup = (LinearLayout) mViewUserinfo.findViewById(R.id.lin_rungroup);
        linRunGroup.setOnClickListener(this);
        linHistory = (LinearLayout) mViewUserinfo.findViewById(R.id.lin_history);
        linHistory.setOnClickListener(this);

        imgUserShare = (NeuImageView) mViewUserinfo.findViewById(R.id.img_user_share);
        imgUserShare.setOnClickListener(this);


        gvMedal = (GridView) mViewUserinfo.findViewById(R.id.gv_medal);
        // The medal grid shows icon URL strings through MedalViewHolder. Its item clicks share
        // onItemClick with the track list and are told apart by the parent view id.
        medalAdapter = new CommonAdapter<String>(this, MedalViewHolder.class);
        gvMedal.setAdapter(medalAdapter);
        gvMedal.setOnItemClickListener(this);

        imgHead.setOnClickListener(this);
        gzoneBg.setOnClickListener(this);
    }

    /**
     * 设置title
     */
    private void initTitle() {
        imgBack = (NeuImageView) findViewById(R.id.img_back);
        imgSettings = (NeuImageView) findViewById(R.id.img_settings);
        imgBack.setOnClickListener(this);
        imgSettings.setOnClickListener(this);
        txtName = (TextView) findViewById(R.id.txt_name);


        // The bottom bar and its two buttons get their visibility and labels from setAuthInfos;
        // their clicks are handled in onClick.
        linearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        leftBtn = (NeuButton) findViewById(R.id.btn_left);
        rightBtn = (NeuButton) findViewById(R.id.btn_right);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstance) {
        // If the intent carries any extras, the id comes from INTENT_USER_ID, defaulting to -1;
        // with no extras the logged-in user's own space is shown.
        mUserId = getIntent().getExtras() != null ?
                getIntent().getLongExtra(INTENT_USER_ID, -1) : UserUtil.getUserId();
        initUserInfo();
        initUserAuthInfo();
    }

    /**
     * 获取用户Auth信息
     */
    public void initUserAuthInfo() {
        // On the user's own space no relationship is needed, so the bottom bar is hidden and
        // tracks load directly. For another user, a null or nonzero-status auth response returns
        // early, so tracks are not loaded and the buttons keep their earlier state.
        if (mUserId == UserUtil.getUserId()) {
            linearBottom.setVisibility(View.GONE);
            initTrackInfo();
        } else {
            new HttpUserApi(this).getAuthentication(mUserId, true, new HttpResponeListener<PersonnalAuthResp>() {
                @Override
                public void responeData(PersonnalAuthResp personnalAuth) {
                    if (personnalAuth == null || personnalAuth.getStatus() != 0) {
                        return;
                    }
                    mPersonalAuth = personnalAuth;
                    setAuthInfos();
                }
            });
        }
    }

    /**
     * Button rules: an assistant account (getAssistant() == 1) shows only a chat button.
     * Friendship status 2 shows the left button, which sends mark 0, next to chat. Status 1 labels
     * the right button unfollow, and any other status labels it follow.
     */
    private void setAuthInfos() {
        initTrackInfo();
        linearBottom.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        if (mPersonalAuth.getAssistant() == 1) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setText("聊天");
        } else {
            if (mPersonalAuth.getFriendshipStatus() == 2) {
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("聊天");
            } else {
                leftBtn.setVisibility(View.GONE);
                rightBtn.setText(mPersonalAuth.getFriendshipStatus() == 1 ? "取消关注" : "关注");
            }
        }
    }

    /**
     * 获取动态信息
     */
    private void initTrackInfo() {
        // Loads the first page at offset 0. A null or empty list returns early, leaving the
        // adapter and paging state as they were. On success it replaces the adapter data and
        // re-enables paging, which a short page may have turned off before a refresh.
        HttpTrackApi.getInstance(this).getUserTracks(mUserId, 0, PAGE_SIZE, new HttpResponeListener<TraceDisplayResponse>() {
            @Override
            public void responeData(TraceDisplayResponse t) {
                if (t == null || t.getTraceList() == null || t.getTraceList().size() <= 0)
                    return;
                plvGzone.loadMoreComplete();
                plvGzone.setHasMore(true);
                mTrackAdapter.setData(t.getTraceList());
            }
        });
    }


    /**
     * 获取用户信息
     */
    protected void initUserInfo() {
        // The header is updated only when the response has a body, but the refresh indicator and
        // spinner are ended even on failure so the pull never stays stuck.
        HttpUserApi.getInstance(this).personalSpaceW(mUserId, new HttpResponeListener<PersonalSpaceResp>() {
            @Override
            public void responeData(PersonalSpaceResp personalSpaceResponse) {
                if (personalSpaceResponse != null && personalSpaceResponse.getBody() != null) {
                    mUserInfo = personalSpaceResponse.getBody();
                    refreshUserInfo(mUserInfo);
                }
                ptrMain.refreshComplete();
                AnimationController.getInstance().slideOutToTop(pbLoading, 400, 0);
            }
        });
    }

    /**
     * Shows the guide dialog once: the "guide_model_user" preference goes from 0 to 1 after the
     * first showing.
     */
    protected void newComerGuide() {
        if (AppContext.getPreAppUtils().getInt("guide_model_user", 0) == 0) {
            GuideDialogFragment.show(getSupportFragmentManager(), 6);
            AppContext.getPreAppUtils().put("guide_model_user", 1);
        }
    }

    /**
     * Fills the header. Head and background URLs include version numbers from the user info, so a
     * changed picture gives a new URL.
     */
    private void refreshUserInfo(UserHomeInfo userInfo) {
        txtName.setText(userInfo.getNickName());
        headUrl = ImageUrlUtil.getUserHeadUrl(userInfo.getUserId(), userInfo.getResVersion());

        ImageLoaderUtil.displayHeadDefault(headUrl, userInfo.getGender(), imgHead);

        String bgUrl = ImageUrlUtil.getGzoreBgUrl(userInfo.getUserId(), userInfo.getBgImgVersion());

        ImageLoaderUtil.displayImage(bgUrl, gzoneBg, R.drawable.gzone_user_info_background);

        // Gender "女" (female) selects the female icon; any other value selects the male icon.
        imgSex.setImageResource(userInfo.getGender().equals("女") ? R.drawable.icon_sex_female
                : R.drawable.icon_sex_male);
        // Total mileage is divided by 1000 before formatting; for example 12345 becomes 12.345.
        // requestAppShareUrlData later parses this text back into a number.
        txtLength.setText(DecimalUtil.format2decimal(userInfo.getTotalMileage() / 1000.0));
        txtAlbumCount.setText(userInfo.getPicCount() + "");
        txtAttentionCount.setText(userInfo.getFriends_Count() + "");
        txtFansCount.setText(userInfo.getFollowers_Count() + "");
        txtRunGroupCount.setText(userInfo.getClubCount() + "");

        List<String> medalUrlList = new ArrayList<>();

        // Each displayed medal adds one icon URL built from the first six characters of its id.
        // Ids containing "GY" use type 0 and clear isClick; other ids use type 1 if they contain
        // "HL", else type 2. AppUtil.isGbzy() picks between getMedalIconUrl and getMedalIconUrlW.
        boolean isClick = true;
        for (MedalEntity medalEntity : userInfo.getMedalList().getDisplay()) {
            String medalId = medalEntity.getMedalId().substring(0, 6);
            if (medalEntity.getMedalId().contains("GY")) {
                isClick = false;
                if (AppUtil.isGbzy())
                    medalUrlList.add(ImageUrlUtil.getMedalIconUrl(0, medalId));
                else
                    medalUrlList.add(ImageUrlUtil.getMedalIconUrlW(0, medalId));
            } else {
                if (AppUtil.isGbzy())
                    medalUrlList.add(ImageUrlUtil.getMedalIconUrl(
                            medalEntity.getMedalId().contains("HL") ? 1 : 2, medalId));
                else
                    medalUrlList.add(ImageUrlUtil.getMedalIconUrlW(
                            medalEntity.getMedalId().contains("HL") ? 1 : 2, medalId));
            }
        }


        // Equals medalUrlList's length, since the loop adds exactly one URL per displayed medal;
        // setChangeAdapter sizes the grid from it.
        int size = userInfo.getMedalList().getDisplay().size();

        setChangeAdapter(size, medalUrlList);

        if (size == 1 && !isClick) isNUllMedal = true;

        displayMedalids = userInfo.getMedalList().getDisplayIds();
        unDisplayMedalids = userInfo.getMedalList().getUnDisplayIds();

    }

    /**
     * 获取更多Track
     */
    private void loadMoreTrack() {
        // The offset is the number of rows already in the adapter, so with 20 tracks loaded the
        // request asks for 10 starting at 20. loadMoreComplete runs first so the loading state
        // clears even on failure. A page of, say, 4 tracks turns paging off, while an empty
        // response leaves it on.
        HttpTrackApi.getInstance(this).getUserTracks(mUserId,
                mTrackAdapter.getCount(), PAGE_SIZE, new HttpResponeListener<TraceDisplayResponse>() {
                    @Override
                    public void responeData(TraceDisplayResponse t) {
                        plvGzone.loadMoreComplete();
                        if (t != null && t.getTraceList() != null && t.getTraceList().size() > 0) {
                            mTrackAdapter.addData(t.getTraceList());
                            mTrackAdapter.notifyDataSetChanged();
                            if (t.getTraceList().size() < PAGE_SIZE)
                                plvGzone.setHasMore(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this method then routes by view id.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.img_back) {
            onTitleBackPressed();
        } else if (id == R.id.lin_album) {
            onUserAlbumAction();
        } else if (id == R.id.lin_history) {
            onUserGradeAction();
        } else if (id == R.id.img_user_share) {
            shareAction();
        } else if (id == R.id.lin_rungroup) {
            onUserRunGroupAction();
        } else if (id == R.id.lin_fans) {
            onUserFansAction();
        } else if (id == R.id.lin_attention) {
            onUserAttentionAction();
        } else if (id == R.id.img_head) {
            //更换头像
            onChangeHeadImg();
        } else if (id == R.id.gzone_bg) {
            //更换背景
            onChangeBgImg();
        } else if (id == R.id.img_settings) {
            // When the shown id equals AppContext's getUserId_2(), the own settings screen opens.
            // Otherwise, once user info has loaded, relationship and profile data go to
            // GzoneSettingsActivity; a result code of 50 from there makes onActivityResult reload
            // auth info.
            if (mUserId == AppContext.getInstance().getUserId_2()) {
                startActivity(this, UserGzoneSettingsActivity.class);
            } else if ((mUserId == UserUtil.getUserId() || mPersonalAuth != null) && mUserInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("isFollow", mPersonalAuth.getFriendshipStatus());
                bundle.putInt("isAssistant", mPersonalAuth.getAssistant());
                bundle.putLong("mUserId", mUserId);
                bundle.putInt("version", mUserInfo.getResVersion());
                bundle.putString("nick_name", mUserInfo.getNickName());
                bundle.putString("user_city", mUserInfo.getUserCity());
                startActivityForResult(this, GzoneSettingsActivity.class, 0, bundle);
            }
        } else if (id == R.id.btn_left) {
            // The left button is visible only for friendship status 2 and sends mark 0.
            updateFriendShipRequest(0);
        } else if (id == R.id.btn_right) {
            // For non-assistant accounts, statuses 0 and -1 follow (mark 1), status 1 unfollows
            // (mark 0). Assistant accounts and any other status open chat. Chat opens only once
            // user info has loaded.
            if (mPersonalAuth.getAssistant() != 1 && (mPersonalAuth.getFriendshipStatus() == 0 || mPersonalAuth.getFriendshipStatus() == -1)) {
                updateFriendShipRequest(1);
                return;
            }
            if (mPersonalAuth.getAssistant() != 1 && mPersonalAuth.getFriendshipStatus() == 1) {
                updateFriendShipRequest(0);
            } else {
                if (mUserInfo != null) {
                    Bundle b = new Bundle();
                    b.putLong("resId", mUserId);
                    b.putInt("type", 0);
                    b.putString("name", mUserInfo.getNickName());
                    startActivity(GzoneActivity.this, ChatActivity.class, b);
                }
            }
        }
    }


    /**
     * Sends the new relationship mark. On status 0 it reloads both user info and auth info, so the
     * counters and button labels match the new relationship; a failed or null response leaves the
     * screen unchanged.
     */
    private void updateFriendShipRequest(int mark) {
        new HttpUserApi(this).updateFriendShipW
                (mUserId, mark, true, new HttpResponeListener<CommonResp>() {
                    @Override
                    public void responeData(CommonResp t) {
                        if (t == null || t.getStatus() != 0)
                            return;
                        initUserInfo();
                        initUserAuthInfo();
                    }
                });
    }

    /**
     * 个人相册页面
     */
    private void onUserAlbumAction() {
        // Needs user info loaded. On another user's space, getPhotoauthority() == 0 stops with a
        // toast saying mutual following is required. Editing is allowed only when the album
        // owner's id equals getUserId_2().
        MobclickAgent.onEvent(mContext, MobclickAgentConst.MySpace_Photos);
        if ((mUserId == UserUtil.getUserId() || mPersonalAuth != null) && mUserInfo != null) {
            if (mPersonalAuth.getPhotoauthority() == 0 && mUserId != UserUtil.getUserId()) {
                showToast("需要相互关注才可以看");
                return;
            }
            Bundle b = new Bundle();
            if (mUserInfo.getUserId() == AppContext.getInstance().getUserId_2())
                b.putBoolean("isEditable", true);
            b.putInt("flag", 1);
            b.putLong("resId", mUserInfo.getUserId());
            startActivityForResult(this, AlbumNewActivity.class, GZONE_ACTIVITY_RESULT_FOR_PHOTE, b);
        }
    }

    /**
     * 等级页面
     */
    private void onUserGradeAction() {
        // Opens run history for the shown user once user info has loaded.
        MobclickAgent.onEvent(mContext, MobclickAgentConst.MySpace_Records);
        if ((mUserId == UserUtil.getUserId() || mPersonalAuth != null) && mUserInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("intent_user_id", mUserId);
            startActivity(mContext, HistoryRunActivity.class, bundle);
        }
    }


    //share info.
    private void shareAction() {
        // The four dialog buttons map to share flags 0 to 3. Flags 0 and 1 go to shareWebToWX with
        // the flag passed through, 2 goes to Sina and 3 goes to QQ; each listener closes the
        // dialog after starting the share.
        ShareTypeBottomDialog.show(getSupportFragmentManager());
        ShareTypeBottomDialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAppShareUrlData(0);
                ShareTypeBottomDialog.dismissDialog();
            }
        });
        ShareTypeBottomDialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAppShareUrlData(1);
                ShareTypeBottomDialog.dismissDialog();
            }
        });
        ShareTypeBottomDialog.setSinaBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAppShareUrlData(2);
                ShareTypeBottomDialog.dismissDialog();
            }
        });
        ShareTypeBottomDialog.setQQBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAppShareUrlData(3);
                ShareTypeBottomDialog.dismissDialog();
            }
        });
    }

    //build share url and content, then share.
    private void requestAppShareUrlData(final int sharedFlag) {
        // The link is the friend share URL with appId and userId query parameters. The title uses
        // "--" when user info is missing, and an app name picked by AppUtil flags.
        mUrl = ShareUrlUtil.getFriendShareUrl(mContext) + "?appId=" + URLConst.APPID + "&userId=" + mUserId;
        String nickName = mUserInfo == null ? "--" : mUserInfo.getNickName();
        String title = AppUtil.isGbzy() ? "戈壁之眼" : (AppUtil.isEcnu() ? "乐动师大" : "微跑");
        mTitle = nickName + "在用" + title + "App记录运动,一起来吧!";

        // Content depends on the mileage text in the header: below 10 gives a short starter
        // message; otherwise, for example, "12.35" gives the day count plus "累计12.35公里". This
        // relies on txtLength holding the number set by refreshUserInfo.
        if (Double.parseDouble(txtLength.getText().toString()) < 10) {
            mContent = "虽然刚开始用,但是感觉很棒,值得一试";
        } else {
            mContent = "见证我跑了" + (mUserInfo == null ? 0 : mUserInfo.getDayCount()) + "天\n" + "累计" + txtLength.getText().toString() + "公里";
        }
        showLoading();
        // QQ sharing takes the head URL itself, so no bitmap is loaded and the dialog closes at
        // once. Other targets load the head at 64x64 first and use the default share head drawable
        // when the bitmap is null or loading fails.
        if (sharedFlag == 3) {
            dismissLoading();
            ShareUtil.share2QQ(this, mUrl, mTitle, mContent, headUrl, null);
        } else {
            ImageLoader.getInstance().loadImage(headUrl, new ImageSize(64, 64), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    shareWeb(sharedFlag, loadedImage != null ? loadedImage
                            : BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_head));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    shareWeb(sharedFlag, BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_head));
                }
            });
        }
    }

    /**
     * Closes the loading dialog and then shares the bitmap: flag 2 goes to Sina, and every other
     * flag goes to shareWebToWX with the bitmap turned into a byte array.
     */
    public void shareWeb(int sharedFlag, Bitmap loadedImage) {
        if (sharedFlag == 2) {
            dismissLoading();
            ShareUtil.share2Sina(mContext, mUrl, mTitle, mContent, loadedImage);
        } else {
            dismissLoading();
            ShareUtil.shareWebToWX(mContext, mUrl, sharedFlag, mTitle, mContent, Util.bmpToByteArray(loadedImage, true));
        }
    }


    private LockUILoadDialog progress;

    /**
     * A single dialog is created lazily and reused; its text is set again on each call.
     */
    private void showLoading() {
        if (progress == null) {
            progress = new LockUILoadDialog(mContext, R.style.dialog);
        }
        progress.setText("分享中,请稍后…");
        progress.show();

    }

    private void dismissLoading() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * 关注页面
     */
    private void onUserAttentionAction() {
        // Following list: relation_style 0, where onUserFansAction uses 1 for the same screen.
        // Both log the MySpace_Friends event.
        MobclickAgent.onEvent(mContext, MobclickAgentConst.MySpace_Friends);
        if ((mUserId == UserUtil.getUserId() || mPersonalAuth != null) && mUserInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("relation_style", 0);
            bundle.putLong("intent_user_id", mUserId);
            startActivity(this, AttentionAndFansActivity.class, bundle);
        }
    }

    /**
     * 粉丝页面
     */
    private void onUserFansAction() {
        MobclickAgent.onEvent(mContext, MobclickAgentConst.MySpace_Friends);
        if ((mUserId == UserUtil.getUserId() || mPersonalAuth != null) && mUserInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("relation_style", 1);
            bundle.putLong("intent_user_id", mUserId);
            startActivity(this, AttentionAndFansActivity.class, bundle);
        }
    }

    /**
     * 俱乐部页面
     */
    private void onUserRunGroupAction() {
        // Opens the user's clubs once user info has loaded, passing the id and nickname.
        if ((mUserId == UserUtil.getUserId() || mPersonalAuth != null) && mUserInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("intent_user_id", mUserId);
            bundle.putString("intent_user_name", mUserInfo.getNickName());
            startActivity(mContext, UserRunGroupActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // A medal grid click opens UserMedalActivity with the current display and hidden id lists.
        // A result code of 15 with "display_m" then updates the grid in onActivityResult. The race
        // extra is added only when AppUtil.isGbzy() is true.
        if (parent.getId() == R.id.gv_medal) {
            MobclickAgent.onEvent(mContext, MobclickAgentConst.MySpace_Medal);
            if (mUserInfo != null) {
                Bundle b = new Bundle();
                b.putBoolean("self", mUserId == UserUtil.getUserId());
                if (AppUtil.isGbzy())
                    b.putString("race", mUserInfo.getRace());
                b.putString("display_ids", displayMedalids);
                b.putString("undisplay_ids", unDisplayMedalids);
                b.putBoolean("null", isNUllMedal);
                startActivityForResult(this, UserMedalActivity.class, 0, b);
            }
        } else {
            // Only run-type traces open a detail screen. Versions 5 and 6 go to
            // RunInfoFriendActivity with extra route and user ids; every other version goes to
            // RunInfoShowActivity with the same base bundle.
            TrackEntity trackEntity = (TrackEntity) parent.getItemAtPosition(position);

            if (trackEntity.getTraceType() == AbsTrackListViewHolder.TYPE_TRACK_RUN) {
                Bundle bundle = new Bundle();
                bundle.putLong("routeId", trackEntity.getRouteId());
                bundle.putLong("userId", trackEntity.getUserId());
                ShareIntentEntity entity = RunUIUtil.initEntity(0, trackEntity.getNickName(),
                        trackEntity.getRecordMileage(),
                        (int) trackEntity.getRecordTimespan(), trackEntity.getTime(),
                        String.valueOf(trackEntity.getRouteId()), trackEntity.getCity());
                bundle.putSerializable("entity", entity);
                if (trackEntity.getVersion() == 5 || trackEntity.getVersion() == 6) {
                    bundle.putInt("version", trackEntity.getVersion());
                    bundle.putString("intent_route_id", trackEntity.getRouteId() + "");
                    bundle.putLong("intent_user_id", trackEntity.getUserId());
                    startActivity(this, RunInfoFriendActivity.class, bundle);
                } else {
                    startActivity(mContext, RunInfoShowActivity.class, bundle);
                }
            }
        }
    }

    @Override
    protected void onTitleBackPressed() {
        onBackPressed();
    }

    /**
     * 更换头像
     */
    private void onChangeHeadImg() {
        // Only on the user's own space; the picker crops the photo and returns under the
        // head-picture request code.
        if (mUserId == UserUtil.getUserId()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("photo_crop", true);
            startActivityForResult(this, PhotoPickActivity.class, GZONE_ACTIVITY_RESULT_FOR_PHOTE, bundle);
        }
    }

    /**
     * 更换背景
     */
    private void onChangeBgImg() {
        // Only on the user's own space. A confirmation dialog comes first, then the picker opens
        // without cropping and with a one-photo limit, under the background request code.
        if (mUserId == UserUtil.getUserId()) {
            Bundle b = new Bundle();
            b.putString("change_photo_item_dialog_content", getResources().getString(R.string.gzone_change_bg_photo));
            ChangePhotoItemDialog.show(getSupportFragmentManager(), b);
            ChangePhotoItemDialog.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, MobclickAgentConst.MySpace_ChangeBackgroundPhoto);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("photo_crop", false);
                    bundle.putInt("photo_max", 1);
                    startActivityForResult(GzoneActivity.this, PhotoPickActivity.class, GZONE_BG_RESULT_FOR_PHOTO, bundle);
                    ChangePhotoItemDialog.dismissDialog();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller about changes only when isChange is set; the screen always finishes.
        if (isChange) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The medal result is checked by result code 15 before any request code, so it is handled
        // whatever request started it. Ids starting with "8" get icon type 2 and the rest type 1;
        // unlike refreshUserInfo, the ids are used whole without cutting them to six characters.
        if (resultCode == 15 && data != null) {
            String display = data.getStringExtra("display_m");
            List<String> medalUrlList = new ArrayList<>();
            String[] displayArray = display.split(",");

            for (int i = 0; i < displayArray.length; i++) {
                if (AppUtil.isGbzy())
                    medalUrlList.add(ImageUrlUtil.getMedalIconUrl(
                            displayArray[i].startsWith("8") ? 2 : 1, (displayArray[i])));
                else
                    medalUrlList.add(ImageUrlUtil.getMedalIconUrlW(
                            displayArray[i].startsWith("8") ? 2 : 1, (displayArray[i])));
            }

            int size = displayArray.length;

            setChangeAdapter(size, medalUrlList);

            splitMedalidsDisOrUn(displayArray);

        } else if (requestCode == GZONE_ACTIVITY_RESULT_FOR_PHOTE && data != null) {
            // The picked file is shown at once from local storage, then uploaded under
            // getUserId_2(). On status 0 the returned id is saved as "settings_head_img_version"
            // and a success toast appears.
            if (mUserInfo != null) {
                String mHeadImageUrl = data.getStringExtra("photo_result");
                ImageLoaderUtil.displayHeadDefault("file://" + mHeadImageUrl, mUserInfo.getGender(), imgHead);
                ImageUploadUtil.uploadUserHead(mContext, AppContext.getInstance().getUserId_2(), mHeadImageUrl, new HttpResponeListener<AlterHeadResp>() {
                    @Override
                    public void responeData(AlterHeadResp t) {
                        if (t != null && t.getStatus() == 0) {
                            AppContext.getPreUtils().put("settings_head_img_version", t.getId());
                            showToast("修改头像成功");
                        }
                    }
                });
            }
        } else if (requestCode == GZONE_BG_RESULT_FOR_PHOTO && data != null) {
            // Same pattern as the head picture: local preview first, then upload and a success
            // toast, with no preference stored.
            String mHeadImageUrl = data.getStringExtra("photo_result");
            ImageLoaderUtil.displayImage("file://" + mHeadImageUrl, gzoneBg, R.drawable.gzone_user_info_background);
            ImageUploadUtil.uploadGzoreBgImage(mContext, AppContext.getInstance().getUserId_2(), mHeadImageUrl, new HttpResponeListener<AlterHeadResp>() {
                @Override
                public void responeData(AlterHeadResp t) {
                    if (t != null && t.getStatus() == 0) {
                        showToast("修改背景成功");
                    }
                }
            });
        } else if (resultCode == 50) {
            initUserAuthInfo();
        }
    }

    /**
     * medal calc adapter.
     *
     * @param size
     */
    private void setChangeAdapter(int size, List<String> medalUrlList) {
        //gridView宽度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Grid width in dp is size*60 plus 5 for each gap, so 3 medals give 180 + 10 = 190dp,
        // centred with a 15dp top margin. With size 0 the layout is left as it was, but the empty
        // list is still set on the adapter.
        if (size != 0) {
            layoutParams.width = ScreenUtil.dp2px(mContext, size * 60 + (size - 1) * 5);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = ScreenUtil.dp2px(this, 15);
            gvMedal.setLayoutParams(layoutParams);
        }
        medalAdapter.setData(medalUrlList);
    }

    /**
     * Rebuilds both medal id strings after a selection returns. Every old full id longer than six
     * characters whose six-character prefix was selected takes that prefix's place in the display
     * list; the others go to the hidden list once each. For example, selected ["800001"] and old
     * "800001AB" give a display string of "800001AB,". Nothing changes if user info has not
     * loaded.
     */
    private void splitMedalidsDisOrUn(String[] disStr) {
        if (mUserInfo != null) {
            StringBuilder disBuilder = new StringBuilder();
            StringBuilder unDisBuilder = new StringBuilder();

            String displayIds = mUserInfo.getMedalList().getDisplayIds();
            String unDisplayIds = mUserInfo.getMedalList().getUnDisplayIds();
            List<String> oldLists = new ArrayList<>(Arrays.asList((displayIds + unDisplayIds).split(",")));
            List<String> disLists = new ArrayList<>(Arrays.asList(disStr));
            List<String> unDisLists = new ArrayList<>();

            for (String oldList : oldLists) {
                if (oldList.length() > 6) {
                    if (disLists.contains(oldList.substring(0, 6))) {
                        // Inserting at the prefix's index pushes the prefix one place right, and
                        // the removal deletes its first occurrence, so the full id ends up where
                        // the prefix was.
                        disLists.add(disLists.indexOf(oldList.substring(0, 6)), oldList);
                        disLists.remove(oldList.substring(0, 6));
                    } else {
                        if (!unDisLists.contains(oldList)) {
                            unDisLists.add(oldList);
                        }
                    }
                }
            }

            // Each id is followed by a comma, so both strings end with a trailing comma.
            for (String s : disLists) {
                disBuilder.append(s);
                disBuilder.append(",");
            }
            for (String unS : unDisLists) {
                unDisBuilder.append(unS);
                unDisBuilder.append(",");
            }
            displayMedalids = disBuilder.toString();
            unDisplayMedalids = unDisBuilder.toString();
        }
    }
}
