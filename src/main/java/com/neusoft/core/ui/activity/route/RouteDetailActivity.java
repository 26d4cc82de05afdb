/*
 * Shows one route-library entry: a map header, a header with the route's details and runners, and
 * a paged list of tracks run on it, all fetched from HttpRouteApi with the id and version passed
 * in the intent. initView builds the pull-to-refresh frame, the list and both headers; initData
 * reads the extras and calls requestRouteDetail, which fetches the detail and the first track page
 * in parallel. The detail callback stores mRouteDetail and setDetailInfos copies it into the
 * views, and the click actions do nothing until it is set. The wish flag, the wish count and
 * isSelected (mirrored in RouteUtil) are shared by the wish, start and cancel actions, and
 * setResult(ACTIVITY_RESULT_FOR_EDIT) tells the caller the route changed.
 */
package com.neusoft.core.ui.activity.route;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.json.route.RouteDetail;
import com.neusoft.core.entity.json.route.RouteTrackList;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.qrcode.GenerateQRcodeActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.fragment.route.RouteMapViewFragment;
import com.neusoft.core.ui.view.holder.route.RouteTrackListViewHolder;
import com.neusoft.core.ui.view.setitem.SettingsItemView;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 路线详情
 */
public class RouteDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, SettingsItemView.OnSettingsItemClickListener {

    /**
     * Request code for both the album and the comment screens; a RESULT_OK answer to it reloads
     * the detail and the first track page.
     */
    private final int ACTIVITY_RESULT_FOR_COMMENT = 0x1003;
    /**
     * Serves both as the request code for the edit screen and as the result code this activity
     * returns after a wish or an edit changes the route.
     */
    public static final int ACTIVITY_RESULT_FOR_EDIT = 0x1002;
    /**
     * Tracks are requested in pages of this size, and a page shorter than this ends paging.
     */
    private static final int PAGESIZE = 10;
    protected PtrFrameLayout ptr;
    private PullToLoadMoreListView plvRouteDetail;
    /**
     * Map fragment shown in the map header; it is created and attached in initRouteDetailView.
     */
    protected RouteMapViewFragment runinfoMap;

    private TextView txtName, txtLength;
    private RatingBar ratbLeve;
    private TextView txtStartPlace, txtEndPlace;
    private TextView txtHeatheLevel, txtSafeLevel, txtVacationLevel, txtSecretLevel;
    private ImageView imgCreator;
    private TextView txtAlbumCount;
    private GridView gvSelected;
    private TextView txtSelectedCount, txtMore;
    private LinearLayout linAddRoute, linComment;
    private TextView txtWantedCount, txtWanted;
    private ImageView imgAlbum, imgEdit;
    private Button btnSelectRoute;
    private TextView txtRouteType, txtRouteDist;
    //二维码
    private SettingsItemView routelibQRcode;
    /**
     * Route-library id from the "route_lib_id" extra, or 0 when the extra is missing; every
     * request and child screen uses it.
     */
    protected long mRouteLibId;
    protected int version;
    private SelectedUserAdapter mSelectedUserAdapter;
    private Button btnStartRoute;
    /**
     * Stays null until the first detail response, which is why most click branches check it first.
     */
    private RouteDetail mRouteDetail;
    /**
     * True when the route id stored by RouteUtil equals this route; it decides the start button's
     * label and whether a click starts or cancels.
     */
    private boolean isSelected;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_detail);
    }

    @Override
    protected void initView() {
        initTitle("路线详情");
        // The classic header is both the header view and a UI handler, so it follows the pull and
        // refresh states.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        ptr = (PtrFrameLayout) findViewById(R.id.ptr_main);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads both the detail and the first page of tracks, not just
                // the visible part.
                requestRouteDetail(true);
            }
        });

        plvRouteDetail = (PullToLoadMoreListView) findViewById(R.id.plv_detail);
        // Paging starts enabled, so load-more can fire before any response has said whether more
        // tracks exist.
        plvRouteDetail.setHasMore(true);
        plvRouteDetail.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Appends the next page; loadRouteTrack takes the offset from the number of tracks
                // already in the adapter.
                loadRouteTrack(false);
            }
        });
        plvRouteDetail.setFadingEdgeLength(0);
        plvRouteDetail.setVerticalFadingEdgeEnabled(false);
        // Both header views are added here before setAdapter below, the order older ListView
        // versions require for headers.
        initRouteDetailView();
        mTrackAdapter = new CommonAdapter(this, RouteTrackListViewHolder.class);
        plvRouteDetail.setAdapter(mTrackAdapter);
    }

    private void initRouteDetailView() {
        View viewMap = LayoutInflater.from(this).inflate(R.layout.view_child_map, null);
        // A tap on the map overlay opens the full map screen through onClick.
        viewMap.findViewById(R.id.txt_route_map_overlay).setOnClickListener(this);

        txtRouteType = (TextView) viewMap.findViewById(R.id.txt_route_type);
        txtRouteDist = (TextView) viewMap.findViewById(R.id.txt_route_distance);

        runinfoMap = new RouteMapViewFragment();
        instantiateFrament(R.id.frg_map, runinfoMap);
        // Passing false makes the header non-selectable, so it does not act as a list item.
        plvRouteDetail.addHeaderView(viewMap, null, false);


        View view = LayoutInflater.from(this).inflate(R.layout.view_route_detail_infos, null);
        txtName = (TextView) view.findViewById(R.id.txt_route_name);
        txtLength = (TextView) view.findViewById(R.id.txt_route_length);
        ratbLeve = (RatingBar) view.findViewById(R.id.ratb_level);
        txtStartPlace = (TextView) view.findViewById(R.id.txt_start_place);
        txtEndPlace = (TextView) view.findViewById(R.id.txt_end_place);
        txtHeatheLevel = (TextView) view.findViewById(R.id.heath_level);
        txtSafeLevel = (TextView) view.findViewById(R.id.safe_level);
        txtVacationLevel = (TextView) view.findViewById(R.id.vacation_level);
        txtSecretLevel = (TextView) view.findViewById(R.id.secret_level);

        imgCreator = (ImageView) view.findViewById(R.id.img_creator);
        imgCreator.setOnClickListener(this);
        imgAlbum = (ImageView) view.findViewById(R.id.img_route_album);
        imgAlbum.setOnClickListener(this);
        txtAlbumCount = (TextView) view.findViewById(R.id.txt_album_count);

        // This header button and btnStartRoute below share the id btn_start_route, so a click on
        // either takes the same start/cancel branch in onClick.
        btnSelectRoute = (Button) view.findViewById(R.id.btn_start_route);
        btnSelectRoute.setOnClickListener(this);
        txtSelectedCount = (TextView) view.findViewById(R.id.txt_selected_count);
        gvSelected = (GridView) view.findViewById(R.id.gv_user_selected);
        mSelectedUserAdapter = new SelectedUserAdapter(this);
        gvSelected.setAdapter(mSelectedUserAdapter);
        gvSelected.setOnItemClickListener(this);
        routelibQRcode = (SettingsItemView) view.findViewById(R.id.routelib_qrcode);
        routelibQRcode.setOnSettingsItemClickListener(this);
        txtMore = (TextView) view.findViewById(R.id.txt_more);
        txtMore.setOnClickListener(this);
        imgEdit = (ImageView) view.findViewById(R.id.img_edit);
        imgEdit.setOnClickListener(this);

        plvRouteDetail.addHeaderView(view, null, false);

        // These views come from the activity layout rather than from a list header, so they stay
        // in place while the list scrolls.
        linAddRoute = (LinearLayout) findViewById(R.id.lin_add_route);
        linAddRoute.setOnClickListener(this);
        txtWanted = (TextView) findViewById(R.id.txt_route_wanted);
        txtWantedCount = (TextView) findViewById(R.id.txt_wanted_count);
        linComment = (LinearLayout) findViewById(R.id.lin_comment);
        linComment.setOnClickListener(this);
        btnStartRoute = (Button) findViewById(R.id.btn_start_route);
        btnStartRoute.setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstance) {
        mRouteLibId = getIntent().getLongExtra("route_lib_id", 0);
        version = getIntent().getIntExtra("route_lib_version", 0);
        // The detail arrives asynchronously; isSelected is set on the next line, and
        // setDetailInfos reads it later to label the start button.
        requestRouteDetail(false);
        isSelected = RouteUtil.getSelectedRouteId() == mRouteLibId;
        // When the screen is opened from a scanned QR code, the route is added to the wish list at
        // once with no follow-up listener.
        if ("from_qrcode".equals(getIntent().getStringExtra("from_qrcode"))) {
            addRoute(null);
        }
    }

    /**
     * isRefresh is true only for pull-to-refresh; the initial load and the return from the comment
     * or album screens pass false.
     */
    protected void requestRouteDetail(boolean isRefresh) {
        loadRouteDeataiInfo(isRefresh);
        loadRouteTrack(isRefresh);
    }

    private void loadRouteDeataiInfo(final boolean isRefresh) {
        new HttpRouteApi(this).getDetailRouteLib(mRouteLibId, !isRefresh,
                new HttpResponeListener<RouteDetail>() {
                    @Override
                    public void responeData(RouteDetail routeDetail) {
                        // Only a pull-to-refresh started the header animation, so only that path
                        // has to end it.
                        if (isRefresh) {
                            ptr.refreshComplete();
                        }
                        // A null response leaves the earlier detail and the views as they were.
                        if (routeDetail != null) {
                            mRouteDetail = routeDetail;
                            setDetailInfos();
                        }
                    }
                });
    }

    private void loadRouteTrack(final boolean reload) {
        // On reload the offset is 0; otherwise, with 20 tracks loaded, the next request asks for
        // offset 20 and 10 items.
        int offset = reload ? 0 : mTrackAdapter.getCount();
        new HttpRouteApi(this).getRouteLibTraceList(mRouteLibId, offset, PAGESIZE, reload,
                new HttpResponeListener<RouteTrackList>() {
                    @Override
                    public void responeData(RouteTrackList routeTrackEntity) {
                        // The load-more state is cleared even when the response is null, so the
                        // footer cannot stay stuck in loading.
                        plvRouteDetail.loadMoreComplete();
                        if (routeTrackEntity != null) {
                            // Old rows are cleared only once a new first page has arrived, so a
                            // failed refresh keeps the current list.
                            if (reload) {
                                mTrackAdapter.clearData(false);
                                plvRouteDetail.setHasMore(true);
                            }
                            mTrackAdapter.addData(routeTrackEntity.getTraceList());

                            // A page of 7 items ends paging. A full page of 10 leaves it on, so
                            // the next request may return an empty page and stop it then.
                            if (routeTrackEntity.getTraceList().size() < PAGESIZE) {
                                plvRouteDetail.setHasMore(false);
                            }
                        }
                    }
                });
    }

    private void setDetailInfos() {
        txtName.setText(mRouteDetail.getRouteName());
        // getLength is divided by 1000 before formatting, while the map header's getDist below is
        // formatted unchanged.
        txtLength.setText(DecimalUtil.format2decimal(mRouteDetail.getLength() / 1000d));
        ratbLeve.setRating(mRouteDetail.getStarLevel());
        txtStartPlace.setText(mRouteDetail.getSplace());
        txtEndPlace.setText(mRouteDetail.getEplace());
        txtHeatheLevel.setText(String.format("绿色指数 %s", mRouteDetail.getLsLevel()));
        txtSafeLevel.setText(String.format("安全指数 %s", mRouteDetail.getAqLevel()));
        txtVacationLevel.setText(String.format("度假指数 %s", mRouteDetail.getDjLevel()));
        txtSecretLevel.setText(String.format("私密指数 %s", mRouteDetail.getSmLevel()));

        String creatorUrl = ImageUrlUtil.getUserHeadUrl(mRouteDetail.getfUserId(), mRouteDetail.getfImgVer());
        ImageLoaderUtil.displayHeadDefault(creatorUrl, "", imgCreator);

        txtSelectedCount.setText(String.format("%d人跑过", mRouteDetail.getRunCount()));
        // The link to the full runner list is hidden when nobody has run the route.
        txtMore.setVisibility(mRouteDetail.getRunCount() == 0 ? View.GONE : View.VISIBLE);
        txtAlbumCount.setText(mRouteDetail.getmRLibsize() + "");
        mSelectedUserAdapter.setData(mRouteDetail.getmRLibList());
        txtWantedCount.setText("(" + mRouteDetail.getWishCount() + ")");
        // The wish label stays enabled only while the user has not wished to run the route
        // (isWishRun 0).
        txtWanted.setEnabled(mRouteDetail.getIsWishRun() == 0);
        // The edit icon is shown only to the owner (isOwner 1).
        imgEdit.setVisibility(mRouteDetail.getIsOwner() == 1 ? View.VISIBLE : View.GONE);

        txtRouteType.setText(RouteUtil.getRouteType(mRouteDetail.getTag()));
        txtRouteDist.setText(DecimalUtil.format2decimal(mRouteDetail.getDist()));

        // The label depends on isSelected, not on the detail, so a refresh keeps whatever
        // start/cancel state is current.
        btnStartRoute.setText(isSelected ? "取消" : "启用路线");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.txt_more) {
            if (mRouteDetail != null) {
                onRouteSelectedCountMoreAction();
            }
        } else if (id == R.id.lin_add_route) {
            onRouteWishAction();
        } else if (id == R.id.lin_comment) {
            if (mRouteDetail != null) {
                onRouteCommentAction();
            }
        } else if (id == R.id.img_creator) {
            if (mRouteDetail != null) {
                UserUtil.gotoUserZone(this, mRouteDetail.getfUserId());
            }
        } else if (id == R.id.img_edit) {
            if (mRouteDetail != null) {
                onRouteEditAction();
            }
        } else if (id == R.id.txt_route_map_overlay) {
            if (mRouteDetail != null) {
                onRouteMapDetailAction();
            }
        } else if (id == R.id.btn_start_route) {
            // The same button toggles: a selected route is cancelled, any other is started.
            if (mRouteDetail != null) {
                if (isSelected) {
                    onCancelRouteAction();
                } else {
                    onStartRouteAction();
                }
            }
        } else if (id == R.id.img_route_album) {
            if (mRouteDetail != null) {
                onRouteAlbumAction();
            }
        }
    }

    /**
     * The album opens editable under the comment request code, so a RESULT_OK return reloads the
     * detail and the tracks.
     */
    private void onRouteAlbumAction() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditable", true);
        bundle.putLong("resId", mRouteLibId);
        startActivityForResult(this, RouteAlbumActivity.class, ACTIVITY_RESULT_FOR_COMMENT, bundle);
    }

    /**
     * Cancelling is local only: it resets the flag and the label and clears the stored route
     * through RouteUtil, with no server call.
     */
    private void onCancelRouteAction() {
        isSelected = false;
        btnStartRoute.setText("启用路线");
        RouteUtil.removeRouteLib();
    }

    private void onStartRouteAction() {
        if (ObjectUtil.isNullOrEmpty(mRouteDetail)) {
            showToast("启用路线失败，请稍后再试");
        } else {
            // A user who neither owns the route nor has wished for it first joins it through
            // addRoute. startRoute runs only if that listener gets a non-null result, which
            // addRoute sends when the returned wishCount is above 0. Owners and users who have
            // already wished go straight to startRoute.
            if (mRouteDetail.getIsWishRun() == 0 && mRouteDetail.getIsOwner() == 0) {
                addRoute(new HttpResponeListener() {
                    @Override
                    public void responeData(Object result) {
                        if (result != null) {
                            mRouteDetail.setIsWishRun(1);
                            startRoute();
                        } else {
                            showToast("启用路线失败，请稍后再试");
                        }
                    }
                });
            } else {
                startRoute();
            }
        }
    }

    /**
     * The flag and button label change, the route id and version are stored, and the run is
     * started, only when 确定 is pressed.
     */
    private void startRoute() {
        // The dialog is built on mContext, and closing it through either button leaves it on
        // screen for no further step.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("启用路线成功，现在去跑步？");
        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        isSelected = true;
                        btnStartRoute.setText("取消");
                        RouteUtil.saveSelectedRouteId(mRouteLibId);
                        RouteUtil.saveSelectedRouteVersion(version);
                        RouteUtil.startRoute(mContext, mRouteLibId);
                    }
                });
        // Choosing "否" leaves isSelected, the label and RouteUtil's stored route unchanged, so the
        // route is not enabled.
        alertDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        alertDialog.create().dismiss();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * The map screen is given the current selection state and the creator's id. It is started
     * without a request code, so its result is not handled here.
     */
    private void onRouteMapDetailAction() {
        if (mRouteDetail != null) {
            Bundle b = new Bundle();
            b.putLong("route_lib_id", mRouteLibId);
            b.putInt("route_lib_version", version);
            b.putLong("userId", mRouteDetail.getfUserId());
            b.putBoolean("isSelect", isSelected);
            startActivity(this, RouteMapDetailActivity.class, b);
        }
    }

    private void onRouteEditAction() {
        if (mRouteDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("route_lib_id", mRouteLibId);
            bundle.putString("route_name", mRouteDetail.getRouteName());
            // route_public is sent as true when getIsPublic() returns 0.
            bundle.putBoolean("route_public", mRouteDetail.getIsPublic() == 0);
            bundle.putInt("route_tag", mRouteDetail.getTag());
            // On a RESULT_OK return, onActivityResult passes the edit result up and reloads only
            // the detail.
            startActivityForResult(RouteDetailActivity.this, RouteEditActivity.class, ACTIVITY_RESULT_FOR_EDIT, bundle);
        }
    }

    /**
     * Toggles the wish: an unwished route is added, a wished one is removed.
     */
    private void onRouteWishAction() {
        if (mRouteDetail != null) {
            if (mRouteDetail.getIsWishRun() == 0) {
                addRoute(null);
            } else {
                deleteRunRoute();
            }
        }
    }

    private void deleteRunRoute() {
        HttpRouteApi.getInstance(mContext).delRunRoute(mRouteLibId, new HttpResponeListener<CommonResp>() {
            @Override
            public void responeData(CommonResp resp) {
                // Only a response with status 0 counts as success. The count is then lowered
                // locally instead of reloaded, for example 5 becomes 4, and the wish label is
                // enabled again.
                if (resp != null && resp.status == 0) {
                    try {
                        mRouteDetail.setWishCount(mRouteDetail.getWishCount() - 1);
                        mRouteDetail.setIsWishRun(0);
                        txtWantedCount.setText("(" + mRouteDetail.getWishCount() + ")");
                        txtWanted.setEnabled(true);
                        setResult(ACTIVITY_RESULT_FOR_EDIT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * listener may be null (wish click and QR path). When it is given, it receives the raw body on
     * success and null when the returned wishCount is 0 or less.
     */
    private void addRoute(final HttpResponeListener listener) {
        HttpRouteApi.getInstance(mContext).toRunRouteLib(mRouteLibId, new HttpResponeListener() {
            // This callback is left empty; the result is handled from the raw body in onSuccess.
            @Override
            public void responeData(Object result) {
            }

            @Override
            public void onSuccess(String content) {
                // A null body updates nothing and never calls the listener.
                if (content != null) {
                    try {
                        // isWishRun is set to 1 before wishCount is read. A body without wishCount
                        // throws into the catch below with the flag already set, leaving the views
                        // and the listener untouched.
                        JSONObject jsonObject = new JSONObject(content);
                        if (mRouteDetail != null) {
                            mRouteDetail.setIsWishRun(1);
                        }
                        int wishCount = jsonObject.getInt("wishCount");
                        if (mRouteDetail != null) {
                            mRouteDetail.setWishCount(wishCount);
                        }
                        // A count of 0 or less still leaves isWishRun at 1 but skips the view
                        // update and the result, and hands the listener null.
                        if (wishCount > 0) {
                            txtWantedCount.setText("(" + wishCount + ")");
                            txtWanted.setEnabled(false);
                            setResult(ACTIVITY_RESULT_FOR_EDIT);
                            if (listener != null) {
                                listener.responeData(content);
                            }
                        } else {
                            if (listener != null) {
                                listener.responeData(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the comment request code, so a RESULT_OK return reloads the detail and the tracks.
     */
    private void onRouteCommentAction() {
        Bundle bundle = new Bundle();
        bundle.putLong("route_lib_id", mRouteLibId);
        startActivityForResult(RouteDetailActivity.this, RouteCommentActivity.class, ACTIVITY_RESULT_FOR_COMMENT, bundle);
    }

    /**
     * Opens the full list of runners; no result is expected.
     */
    private void onRouteSelectedCountMoreAction() {
        Bundle bundle = new Bundle();
        bundle.putLong("route_lib_id", mRouteLibId);
        startActivity(this, RouteSelectedListActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comment and album returns reload everything. An edit return instead sets this activity's
        // own result and reloads only the detail, since the track list does not change.
        if (requestCode == ACTIVITY_RESULT_FOR_COMMENT
                && resultCode == Activity.RESULT_OK) {
            requestRouteDetail(false);
        } else if (requestCode == ACTIVITY_RESULT_FOR_EDIT
                && resultCode == Activity.RESULT_OK) {
            setResult(ACTIVITY_RESULT_FOR_EDIT);
            loadRouteDeataiInfo(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps in the runner grid are handled; each opens that runner's user zone.
        if (parent.getId() == R.id.gv_user_selected) {
            RouteDetail.RList user = mSelectedUserAdapter.getItem(position);
            UserUtil.gotoUserZone(mContext, user.getmUserId());
        }
    }

    @Override
    protected void onRightActionPressed() {
        super.onRightActionPressed();
    }

    /**
     * Holds the track rows, with RouteTrackListViewHolder building each row. Paging reads its
     * count as the next offset.
     */
    private CommonAdapter mTrackAdapter;

    /**
     * Shows the runners' head images in the grid. setData swaps the list and redraws, and getView
     * reuses cells through a tag-held ViewHolder.
     */
    private class SelectedUserAdapter extends CommonAdapter<RouteDetail.RList> {

        public SelectedUserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_griditem_img, null);
                holder.imgHead = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each cell's image URL is built from the runner's user id and image version.
            String url = ImageUrlUtil.getUserHeadUrl(mData.get(position).getmUserId(), mData.get(position).getmImgVer());

            ImageLoaderUtil.displayHeadDefault(url, "", holder.imgHead);
            return convertView;
        }

        @Override
        public void setData(List<RouteDetail.RList> friendList) {
            // The adapter keeps the given list itself and redraws at once.
            this.mData = friendList;
            this.notifyDataSetChanged();
        }

        private class ViewHolder {
            public ImageView imgHead;
        }
    }

    public Bundle putData() {
        return new Bundle();
    }

    @Override
    public void onSettingsItemClick(SettingsItemView v) {
        // The QR screen opens only once the detail has loaded, since its bundle reads
        // mRouteDetail.
        if (v.getId() == R.id.routelib_qrcode && mRouteDetail != null) {
            startActivity(this, GenerateQRcodeActivity.class, putQRData());
        }
    }

    private Bundle putQRData() {
        Bundle bundle = new Bundle();
        bundle.putInt("generate_qrcode", 4);
        bundle.putString("nick_name", mRouteDetail.getRouteName());
        // The ids come from the loaded detail, not from the intent's mRouteLibId.
        bundle.putLong("qrcode_id", mRouteDetail.getRouteLibId());
        bundle.putLong("route_id", mRouteDetail.getRouteId());
        return bundle;
    }
}
