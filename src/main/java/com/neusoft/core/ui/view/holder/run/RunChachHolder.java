/*
 * Renders one cached run record in a list and uploads it to the server on request. setData parses
 * the record's JSON route info into a RouteInfoRequest to fill date, distance, duration, pace and
 * calories, and hides the divider on the last row. Tapping upload shows a loading dialog, parses
 * the route info into the shared routeRequest field and sends a live report. It fills missing stop
 * and start addresses by reverse geocoding, then saves route info, extended info and run info in
 * turn. Each step starts from the previous step's success callback, and any server failure shows a
 * toast and closes the dialog.
 */
package com.neusoft.core.ui.view.holder.run;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.request.run.RouteInfoRequest;
import com.neusoft.core.entity.run.RunCacheEntity;
import com.neusoft.core.entity.user.AlterHeadResp;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.history.RunCacheActivity;
import com.neusoft.core.ui.adapter.run.RunChachAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.TimeUtil;
import com.neusoft.core.utils.image.ImageUploadUtil;
import com.neusoft.core.utils.run.LocationUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.library.ui.loading.LoadDataDialog;

import java.io.File;

public class RunChachHolder extends ViewHolder<RunCacheEntity> implements
        View.OnClickListener {
    private TextView txtTime;
    private TextView txtUpload;
    private View vLine;
    /**
     * Replaced on each setData call and read by every upload step; when it is null, setData leaves
     * the texts untouched and the upload tap does nothing.
     */
    private RouteInfo mRouteInfo;
    private TextView txtLength;
    private TextView txtDuration;
    private TextView txtPace;
    private TextView txtCalorie;
    /**
     * Parsed again in startUpload; the two address callbacks write start and stop places into it,
     * and uploadLiving reads it.
     */
    RouteInfoRequest routeRequest;
    private RunChachAdapter mAdapter;

    public RunChachHolder(Context context, RunChachAdapter adapter) {
        super(context);
        mAdapter = adapter;
    }

    /**
     * Created fresh for each upload and dismissed either by uploaderror or at the end of
     * uploadRunInfo.
     */
    protected LoadDataDialog loadDataDialog;

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_listitem_runcache_upload);
    }

    @Override
    protected void initViewHolder() {

        txtTime = (TextView) findViewById(R.id.txt_time);
        txtUpload = (TextView) findViewById(R.id.txt_upload);
        txtUpload.setOnClickListener(this);
        txtLength = (TextView) findViewById(R.id.txt_length);
        txtDuration = (TextView) findViewById(R.id.txt_duration);
        txtPace = (TextView) findViewById(R.id.txt_pace);
        txtCalorie = (TextView) findViewById(R.id.txt_calorie);
        vLine = findViewById(R.id.v_line);
    }

    @Override
    public void setData(int position, final RunCacheEntity data) {
        // Only the last row hides its divider; with 5 items, position 4 is hidden and positions 0
        // to 3 stay visible.
        if (mAdapter.getNum() - 1 == position) {
            vLine.setVisibility(View.INVISIBLE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
        mRouteInfo = data.getRouteInfo();
        if (mRouteInfo == null) {
            return;
        }
        // The route info is a JSON string on the DAO object, so it is parsed again on every bind.
        RouteInfoRequest runInfoRequest = new Gson().fromJson(data.getRouteInfo().getRouteInfo(),
                RouteInfoRequest.class);
        txtTime.setText(DateUtil.formatDate(runInfoRequest.getStartTime(), 3));
        // The length is divided by 1000 before two-decimal formatting; a length of 5234 becomes
        // 5.234.
        txtLength.setText(DecimalUtil.format2decimal((double) runInfoRequest.getLength() / 1000));
        txtDuration.setText(TimeUtil.timeFormate(runInfoRequest.getTimespan()));
        // Timespan times 1000 over the length gives the value passed to getPisu; a timespan of
        // 1800 and a length of 5000 give 360.0.
        txtPace.setText(RunDataFormatUtil.getPisu(runInfoRequest.getTimespan() * 1000 / (double) runInfoRequest.getLength()));
        txtCalorie.setText(runInfoRequest.getCalorie() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_upload:
                if (mRouteInfo == null) return;
                startUpload();
                break;
        }
    }

    /**
     * Needs routeRequest from startUpload. It reverse-geocodes the stop point and then chains to
     * requestStartAddr from inside the callback, so the start lookup always runs after the stop
     * lookup.
     */
    public void requestStopAddr() {
        LocationUtil.requestAddrLoactionGCJ(mContext, new LatLng(routeRequest.getLatitude(), routeRequest.getLongitude()), new LocationUtil.OnRequestAddressListener() {
            @Override
            public void setAddress(String city, String place) {
                // If either value is empty, both are replaced by the saved preference city and
                // address, so city and place always come from one source.
                if (ObjectUtil.isNullOrEmpty(city) || ObjectUtil.isNullOrEmpty(place)) {
                    city = AppContext.getInstance().getPreUtils().getString("pre_location_city", "");
                    place = AppContext.getInstance().getPreUtils().getString("pre_location_address", "");
                }
                routeRequest.setStopPlace(city);
                routeRequest.setEplace(place);
                requestStartAddr();
            }
        });
    }

    /**
     * Resolves the start point the same way, then continues the chain with uploadRouteInfo.
     */
    public void requestStartAddr() {
        LocationUtil.requestAddrLoactionGCJ(mContext, new LatLng(routeRequest.getSlat(), routeRequest.getSlng()), new LocationUtil.OnRequestAddressListener() {
            @Override
            public void setAddress(String city, String place) {
                if (ObjectUtil.isNullOrEmpty(city) || ObjectUtil.isNullOrEmpty(place)) {
                    city = AppContext.getInstance().getPreUtils().getString("pre_location_city", "");
                    place = AppContext.getInstance().getPreUtils().getString("pre_location_address", "");
                }
                routeRequest.setStartPlace(city);
                routeRequest.setSplace(place);
                uploadRouteInfo();
            }
        });
    }

    private void uploaderror() {
        AppContext.showLongToast("上传失败");
        loadDataDialog.dismiss();
    }

    public void startUpload() {
        // Not cancelable, so the user cannot dismiss it while the callback chain is still running.
        loadDataDialog = new LoadDataDialog(mContext);
        loadDataDialog.setCancelable(false);
        loadDataDialog.show();
        routeRequest = new Gson().fromJson(mRouteInfo.getRouteInfo(),
                RouteInfoRequest.class);
        // Sent without a listener, so its outcome never stops or delays the rest of the upload.
        uploadLiving(routeRequest);
        // The geocoding detour runs only when addresses are missing; otherwise the chain goes
        // straight to the route upload.
        if (routeRequest.isAddrEmpty()) {
            requestStopAddr();
        } else {
            uploadRouteInfo();
        }
    }

    /**
     * 上传路线点
     */
    protected void uploadRouteInfo() {
        // The map image upload starts alongside the route save, and its result does not gate the
        // chain.
        uploadRouteImg(mRouteInfo.getRouteId());
        HttpRunApi.getInstance(mContext).saveRouteInfo(mRouteInfo.getRouteInfo(), mRouteInfo.getRouteLatlng(), mRouteInfo.getStepByte(), false, new HttpResponeListener<CommonResp>() {
            @Override
            public void responeData(final CommonResp resp) {
                // Only a non-null response with status 0 counts as success; anything else ends the
                // chain through uploaderror.
                if (resp != null && resp.getStatus() == 0) {
                    uploadRunEx();
                } else {
                    uploaderror();
                }
            }
        });

    }

    public void uploadRouteImg(String routeId) {
        long route = 0;
        try {
            // A non-numeric id prints the stack trace and leaves route at 0, which is still passed
            // to the image upload.
            route = Long.parseLong(routeId);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        final String file = Config.RUN_IMAGECACHE_PATH + "/map" + "/" + routeId + ".jpg";
        // Only a map image cached under the route id is uploaded, and the local file is deleted
        // once the server returns status 0.
        if (FileUtil.isExistFile(file)) {
            ImageUploadUtil.uploadRouteMapHeadImg(AppContext.getInstance().getApplicationContext(), route, file, new HttpResponeListener<AlterHeadResp>() {
                @Override
                public void responeData(AlterHeadResp resp) {
                    if (resp != null && resp.getStatus() == 0) {
                        FileUtil.deleteFile(new File(file));
                    }
                }
            });
        }
    }

    /**
     * The second server step, reached only after saveRouteInfo succeeds; it leads to
     * uploadRunInfo.
     */
    public void uploadRunEx() {
        new HttpRunApi(mContext).insertRouteExtendInfo(mRouteInfo.getRouteId(), mRouteInfo.getRouteExtends(), mRouteInfo.getContentEx(), new HttpResponeListener<CommonResp>() {
            @Override
            public void responeData(final CommonResp resp) {
                if (resp != null && resp.getStatus() == 0) {
                    uploadRunInfo();
                } else {
                    uploaderror();
                }
            }
        });
    }

    /**
     * 上传跑步信息
     */
    protected void uploadRunInfo() {
        HttpRunApi.getInstance(mContext).saveRunInfor(mRouteInfo.getRuninfo(), false, new HttpResponeListener<CommonResp>() {
            @Override
            public void responeData(final CommonResp resp) {
                if (resp != null && resp.getStatus() == 0) {
                    // Marks the record as backed up and stores that in the database before the
                    // hosting activity refreshes its list.
                    mRouteInfo.setIsBackUp(1);
                    AppContext.getDaoSession().update(mRouteInfo);
                    AppContext.showLongToast("上传成功");
                    ((RunCacheActivity) mContext).refresh();
                } else {
                    uploaderror();
                }
                // Runs on both outcomes, so the dialog also closes after a successful upload.
                loadDataDialog.dismiss();
            }
        });
    }

    /**
     * 上传战报
     */
    public void uploadLiving(RouteInfoRequest request) {
        // Attaches the chat messages stored between the run's start and stop times to the report.
        new HttpRunApi(mContext).uploadLiveStudioReport(routeRequest, ChatDBHelper.getChatMessageDao().getRunLiveMsgData(request.getStartTime(), request.getStopTime()));
    }
}
