/*
 * Builds request URLs for the track feed, track details, likes, comments, reports, shares and
 * friendship counts, then passes each one to the inherited onGetData or onPostData together with
 * the response class, a loading-indicator flag and the caller's listener. Most methods read the
 * inherited userId field. The feed helpers instead call AppContext.getInstance().getUserId_2(), or
 * use an id the caller passes in. mainTraceDisplay is the single feed builder, and getAllTracks
 * and getUserTracks only fix its type, index and loading arguments. Track creation posts the
 * request object serialised to JSON with Gson as a stream part named traceInfo.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.rank.ReportCountResp;
import com.neusoft.core.entity.request.track.TrackCreateRequest;
import com.neusoft.core.entity.request.track.TrackCreateSignRequest;
import com.neusoft.core.entity.track.FriendshipCountEntity;
import com.neusoft.core.entity.track.TraceDisplayResponse;
import com.neusoft.core.entity.track.TrackCommentResp;
import com.neusoft.core.entity.track.TrackCommentsListResp;
import com.neusoft.core.entity.track.TrackCreateRespone;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.entity.track.TrackMsgResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class HttpTrackApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpTrackApi getInstance(Context mContext) {
        // Each call builds a new object bound to the given Context. Nothing is cached, so two
        // calls never share an instance.
        return new HttpTrackApi(mContext);
    }

    public HttpTrackApi(Context mContext) {
        super(mContext);
    }

    /**
     * 跑迹主页面数据,用于关注、关键字处理、话题、用户信息 返回TraceDisplayResponse,
     *
     * @param index id的类型：1->搜索关键字，2->话题详情,3->单个跑迹详情,4->关注系列,5个人动态的系列
     */
    public void mainTraceDisplay(long mUserId, String type, int index, long id, int sp, int pages,
                                  boolean isShowLoading, HttpResponeListener<TraceDisplayResponse> req) {

        // Every feed query carries type, userId, index, sp and pages. For example, type "0", user
        // 7, index 5, sp 1 and pages 10 append &type=0&userId=7&index=5&sp=1&pages=10 to the base
        // URL.
        String url = URLConst.UrlTrace.MAINTRACEDISPLAY_URL + "&type=" + type + "&userId=" + mUserId + "&index=" + index
                + "&sp=" + sp + "&pages=" + pages;
        // Only keyword search (1) and topic detail (2) send the Id parameter. For index 4 or 5 the
        // id argument is dropped, which is why the helpers below can pass 0.
        if (index == 1 || index == 2) {
            url = url + "&Id=" + id;
        }
        onGetData(url, TraceDisplayResponse.class, isShowLoading, req);
    }

    /**
     * 根据多个关注的userId获取跑迹
     *
     * @param sp      起始页
     * @param pages   页码
     * @param request
     */
    public void getAllTracks(int sp, int pages, HttpResponeListener<TraceDisplayResponse> request) {
        // Follow feed with index 4 and type "0" for the user from AppContext rather than the
        // inherited userId field. It shows no loading indicator, and id is 0 because index 4 never
        // sends it.
        mainTraceDisplay(AppContext.getInstance().getUserId_2(), "0", 4, 0, sp, pages, false, request);
    }

    /**
     * 根据userId获取跑迹
     *
     * @param sp      起始页
     * @param pages   页码
     * @param request
     */
    public void getUserTracks(long mUserId, int sp, int pages, HttpResponeListener<TraceDisplayResponse> request) {
        // Same as getAllTracks, but with index 5 for the user id the caller gives. The id argument
        // is again unused.
        mainTraceDisplay(mUserId, "0", 5, 0, sp, pages, false, request);
    }

    /**
     * 通过跑迹简化型id获取跑迹详情
     *
     * @param trackId
     * @param request
     */
    public void getTraceById(long trackId, long pickTrackId, HttpResponeListener<TrackEntity> request) {
        // The second argument, pickTrackId, is sent as the userId query value, not as a track id.
        String url = URLConst.UrlTrace.GETTRACEBYID_URL + "&traceId=" + trackId + "&userId=" + pickTrackId;
        onGetData(url, TrackEntity.class, true, request);
    }

    /**
     * 通过跑迹简化型id获取跑迹详情
     *
     * @param trackId
     * @param request
     */
    public void getTraceById_W(long trackId, long pickTrackId, HttpResponeListener<TrackEntity> request) {
        // Same query shape as getTraceById, aimed at the GETTRACEBYID_W_URL endpoint instead.
        String url = URLConst.UrlTrace.GETTRACEBYID_W_URL + "&traceId=" + trackId + "&userId=" + pickTrackId;
        onGetData(url, TrackEntity.class, true, request);
    }

    /**
     * 赞
     *
     * @param traceId
     * @param isSupport 是否支持  true 支持    false 不支持
     */
    public void requestSetPraise(long traceId, boolean isSupport, HttpResponeListener<CommonResp> listener) {
        // A like is stored as a comment: it uses the insert-comment endpoint with traceType 10 and
        // a fixed comment text.
        if (isSupport) {
            String url = URLConst.UrlTrace.INSERTCOMMENT_URL + "&userId=" + userId +
                    "&toTraceId=" + traceId + "&traceType=10"
                    + "&time=" + System.currentTimeMillis() / 1000L;
            RequestParams params = new RequestParams();
            params.put("comment", "赞");
            onPostData(url, params, CommonResp.class, true, listener);
        } else {
            // Removing a like is a GET to the delete endpoint keyed by traceId. Unlike the like
            // path, it sends no time or comment.
            String url = URLConst.UrlTrace.DELETEPRAISE_URL + "&userId=" + userId + "&traceId=" + traceId;
            onGetData(url, CommonResp.class, true, listener);
        }
    }

    /**
     * 获取评论未读条数 用于消息进入控制 返回 TrackMsgResp
     */
    public void getCommentsMessage(HttpResponeListener<TrackMsgResp> listener) {
        String url = URLConst.UrlTrace.GETCOMMENTSMESSAGE_URL + "&userId=" + userId;
        onGetData(url, TrackMsgResp.class, false, listener);
    }

    /**
     * 获取评论列表 用于消息列表 返回 TrackCommentsListResp
     */
    public void getCommentsList(int sp, int pages, HttpResponeListener<TrackCommentsListResp> listener) {
        String url = URLConst.UrlTrace.GETCOMMENTSLIST_URL + "&userId=" + userId
                + "&sp=" + sp + "&pages=" + pages;
        onGetData(url, TrackCommentsListResp.class, true, listener);
    }

    /**
     * 添加评论
     */
    public void insertComment(long toTraceId, String comment, int traceType, boolean isShowLoading,
                              HttpResponeListener listener) {
        // Same URL layout as the like path in requestSetPraise, but with a caller-chosen
        // traceType.
        String url = URLConst.UrlTrace.INSERTCOMMENT_URL + "&userId=" + userId + "&toTraceId=" + toTraceId
                + "&traceType=" + traceType + "&time=" + System.currentTimeMillis() / 1000L;
        RequestParams params = new RequestParams();
        // The comment text goes in the POST body rather than the URL, so it is not part of the
        // query string.
        params.put("comment", comment);
        // The listener is a raw type, but the reply is still parsed as TrackCommentResp.
        onPostData(url, params, TrackCommentResp.class, isShowLoading, listener);
    }

    public void createTrack(TrackCreateRequest req, HttpResponeListener<TrackCreateRespone> listener) {
        String url = URLConst.UrlTrace.INSERTTRACEINFO_URL + "&userId=" + userId;
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(req);
        // getBytes() uses the platform default charset. Putting an InputStream into RequestParams
        // sends traceInfo as a stream part instead of a plain form field.
        InputStream inputStream = new ByteArrayInputStream(json.getBytes());
        params.put("traceInfo", inputStream);
        onPostData(url, params, TrackCreateRespone.class, true, listener);
    }

    public void createSignTrack(TrackCreateSignRequest req, String photoPath, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlTrace.CHECKORREPLENISH_URL + "&userId=" + userId;
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(req);
        InputStream inputStream = new ByteArrayInputStream(json.getBytes());
        params.put("traceInfo", inputStream);
        try {
            // An empty photoPath posts the track without an img part. A null path throws here and
            // ends up in the catch below.
            if (!photoPath.equals("")) {
                params.put("img", new File(photoPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If attaching the photo throws, for a missing file or a null path, img is replaced by
            // an empty ByteArrayEntity so the field is still present.
            params.put("img", new ByteArrayEntity(
                    new byte[0]));
        } finally {
            // Placed in finally, the POST is sent whether or not the image was attached
            // successfully.
            onPostData(url, params, CommonResp.class, true, listener);
        }
    }

    /**
     * 举报图片
     *
     * @param routeId
     * @param date    miao
     */
    public void reportPhoto(long routeId, long toUserId, long date,
                            boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlTrace.REPORTPHOTO_URL + "&userId=" + userId + "&routeId="
                + routeId + "&toUserId=" + toUserId + "&date=" + date;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 获取被举报次数
     *
     * @param routeId
     * @param getUserId 获取被举报次数的UserId
     */
    public void getReportCount(long routeId, long getUserId, boolean isShowLoading,
                               HttpResponeListener<ReportCountResp> listener) {
        // The userId query value is the getUserId argument, the user whose report count is asked
        // for, not the inherited field.
        String url = URLConst.UrlTrace.GETREPORTCOUNT_URL + "&userId=" + getUserId
                + "&routeId=" + routeId;
        onGetData(url, ReportCountResp.class, isShowLoading, listener);
    }

    /**
     * 分享跑迹至朋友圈
     *
     * @param traceId
     */
    public void shareByTraceIdW(long traceId, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // Shares a track under the current user from the inherited userId field. This GET carries
        // no content beyond the two ids.
        String url = URLConst.UrlTrace.SHAREBYTRACEID_W_URL + "&userId=" + userId + "&traceId=" + traceId;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 获取朋友圈关注人,粉丝数量
     */
    public void getFriendshipCountW(HttpResponeListener<FriendshipCountEntity> listener) {
        String url = URLConst.UrlTrace.GETFRIENDSHIPCOUNT_W_URL + "&userId=" + userId;
        // Runs without a loading indicator, so the counts can refresh quietly in the background.
        onGetData(url, FriendshipCountEntity.class, false, listener);
    }

    /**
     * 分享路线到朋友圈
     *
     * @param routeId
     */
    public void shareByRouteIdW(long routeId, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // Same pattern as shareByTraceIdW, keyed by routeId and using the route share endpoint.
        String url = URLConst.UrlTrace.SHAREBYROUTE_W_URL + "&userId=" + userId + "&routeId=" + routeId;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

}
