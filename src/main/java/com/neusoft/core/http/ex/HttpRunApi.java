/*
 * Sends and fetches run data: location-share settings, daily step counts, cached route uploads
 * with their extensions and run info, live-room chat logs, a run's details, map visibility and GPS
 * bytes, and the full upload of a finished run. Instance methods use the inherited userId and pass
 * an explicit reply class to onGetData or onPostData. The static uploadSteps and uploadRoute build
 * a throwaway instance on AppContext and take the id from UserUtil. They go through onHttpGet or
 * onHttpPost, whose listener carries the reply type. Binary payloads are wrapped in
 * ByteArrayInputStream so that RequestParams sends them as file parts of a multipart form.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.request.run.RouteInfoRequest;
import com.neusoft.core.entity.run.detail.RunInfoWEntity;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.json.run.LocationShareResponse;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.json.HectometreAnalysisJson;
import com.neusoft.core.run.json.KilometreAnalysisJson;
import com.neusoft.core.run.json.RunInfoJson;
import com.neusoft.core.utils.user.UserUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.List;

/**
 * 跑步数据：上传/下载跑步记录、步数、位置共享设置。
 */
public class HttpRunApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpRunApi getInstance(Context mContext) {
        return new HttpRunApi(mContext);
    }

    public HttpRunApi(Context mContext) {
        super(mContext);
    }

    /**
     * 获取我的位置共享设置 LocationShareResponse
     */
    public void getMylocationShare(boolean isShowLoading, HttpResponeListener<LocationShareResponse> listener) {
        String url = URLConst.UrlRun.GETMYLOCATIONSHARE_URL + "&userId=" + userId;
        onGetData(url, LocationShareResponse.class, isShowLoading, listener);
    }

    /**
     * 设置我的位置共享范围
     *
     * @param setting 共享范围
     */
    public void setMylocationShare(int setting, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // setting is sent as given, with no range check here.
        String url = URLConst.UrlRun.SETMYLOCATIONSHARE_URL + "&userId=" + userId + "&setting=" + setting;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 上传某天的步数
     *
     * @param date  yyyyMMdd
     * @param steps 步数
     */
    public static void uploadSteps(String date, long steps, HttpRequestListener<CommonResp> listener) {
        // Because the method is static, it needs no caller Context: it builds its own instance on
        // the application context and reads the id from UserUtil rather than from the userId
        // field.
        String url = URLConst.UrlRun.UPLOADSTEPS_URL + "&userId=" + UserUtil.getUserId() + "&date=" + date
                + "&steps=" + steps;
        new HttpRunApi(AppContext.getInstance()).onHttpGet(url, listener);
    }

    /**
     * 上传缓存的路线：路线信息（json）、路线点、步数数据
     *
     * @param routeInfo   路线信息 json（RouteInfoRequest）
     * @param routeLatlng 路线点
     * @param stepByte    步数数据，没有时为 null
     */
    public void saveRouteInfo(String routeInfo, byte[] routeLatlng, byte[] stepByte, boolean isShowLoading,
                              HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlRun.SAVEROUTEINFO_URL + "&userId=" + userId;
        RequestParams params = new RequestParams();
        params.put("routeInfo", routeInfo);
        // routeLatlng must not be null, because the ByteArrayInputStream constructor reads its
        // length and would throw NullPointerException. The part is named "routeLatlng".
        params.put("routeLatlng", new ByteArrayInputStream(routeLatlng), "routeLatlng");
        // The step part is optional: when stepByte is null, it is left out of the form rather than
        // wrapped.
        if (stepByte != null) {
            params.put("stepByte", new ByteArrayInputStream(stepByte), "stepByte");
        }
        onPostData(url, params, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 上传缓存路线的扩展信息
     *
     * @param routeId
     * @param routeExtends 扩展信息
     * @param contentEx    扩展内容
     */
    public void insertRouteExtendInfo(String routeId, String routeExtends, String contentEx,
                                      HttpResponeListener<CommonResp> listener) {
        // Unlike the other routeId parameters in this class, this one is a String and is appended
        // unchanged.
        String url = URLConst.UrlRun.INSERTROUTEEXTENDINFO_URL + "&userId=" + userId + "&routeId=" + routeId;
        RequestParams params = new RequestParams();
        params.put("routeExtends", routeExtends);
        params.put("contentEx", contentEx);
        onPostData(url, params, CommonResp.class, false, listener);
    }

    /**
     * 上传缓存路线的跑步信息
     *
     * @param runInfo 跑步信息 json
     */
    public void saveRunInfor(String runInfo, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlRun.SAVERUNINFO_URL + "&userId=" + userId;
        RequestParams params = new RequestParams();
        params.put("runInfo", runInfo);
        onPostData(url, params, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 上传跑步期间直播间的聊天记录（不关心应答）
     *
     * @param request 跑步路线信息（开始、结束时间）
     * @param msgList 跑步期间的直播消息
     */
    public void uploadLiveStudioReport(RouteInfoRequest request, List<ChatMessage> msgList) {
        // request must not be null, since its start and stop times are read to build the query.
        String url = URLConst.UrlRun.UPLOADLIVESTUDIOREPORT_URL + "&userId=" + userId
                + "&startTime=" + request.getStartTime() + "&stopTime=" + request.getStopTime();
        RequestParams params = new RequestParams();
        // The whole message list is serialized to one JSON string with Gson and sent as a single
        // form field.
        params.put("msgList", new Gson().toJson(msgList));
        // With a null listener there is no callback, so the outcome is not reported to any caller.
        onPostData(url, params, CommonResp.class, false, null);
    }

    /**
     * 获取服务器上一条跑步记录的详情 RunInfoWEntity
     *
     * @param routeId
     */
    public void getRunInfoW(long routeId, HttpRequestListener<RunInfoWEntity> listener) {
        String url = URLConst.UrlRun.GETRUNINFOW_URL + "&userId=" + userId + "&routeId=" + routeId;
        // No reply class is passed, so the reply type comes from the listener's type argument,
        // RunInfoWEntity.
        onHttpGet(url, listener);
    }

    /**
     * 设置一条跑步记录的地图是否对他人隐藏 (即 getRunInfoW 应答的 mapVisible)
     *
     * @param routeId
     * @param mapVisible 1 隐藏, 0 显示
     */
    public void setRunMapVisible(long routeId, int mapVisible, HttpResponeListener<CommonResp> listener) {
        // For example, routeId 42 with mapVisible 1 hides that run's map by sending
        // "&routeId=42&mapVisible=1".
        String url = URLConst.UrlRun.SETRUNMAPVISIBLE_URL + "&userId=" + userId + "&routeId=" + routeId
                + "&mapVisible=" + mapVisible;
        onGetData(url, CommonResp.class, false, listener);
    }

    /**
     * 下载一条跑步记录的 GPS 数据（压缩的二进制），原样交给 listener
     *
     * @param routeId
     */
    public void getRouteContent(long routeId, HttpResponeListener<byte[]> listener) {
        String url = URLConst.UrlRun.GETROUTECONTENT_URL + "&userId=" + userId + "&routeId=" + routeId;
        // byte[].class matches the listener's byte[] argument; no unpacking happens here.
        onGetData(url, byte[].class, false, listener);
    }

    /**
     * 上传一次跑步：跑步信息、百米/公里分析（json），GPS 数据与地图截图（文件）
     *
     * @param mapImage 地图截图，没有时为 null（不发送）
     * @param runInfo
     * @param ha       百米分析
     * @param ka       公里分析
     * @param gps      压缩的 GPS 数据
     */
    public static void uploadRoute(FileInputStream mapImage, RunInfoJson runInfo, List<HectometreAnalysisJson> ha,
                                   List<KilometreAnalysisJson> ka, byte[] gps, HttpRequestListener<CommonResp> listener) {
        // runInfo must not be null. Its uid serves both as the routeId parameter and as the base
        // of the uploaded file names.
        String url = URLConst.UrlRun.UPLOADROUTE_URL + "&userId=" + UserUtil.getUserId() + "&routeId=" + runInfo.uid;
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("runInfo", gson.toJson(runInfo));
        // Both analysis lists are serialized with Gson, and a null list becomes the JSON text
        // "null" rather than an empty array.
        params.put("hectometreAnalysis", gson.toJson(ha));
        params.put("kilometreAnalysis", gson.toJson(ka));
        // With uid 123 the parts are named "123.gps" and "123.png". gps must not be null, for the
        // same reason as routeLatlng in saveRouteInfo.
        params.put("gps", new ByteArrayInputStream(gps), runInfo.uid + ".gps");
        params.put("mapImage", mapImage, runInfo.uid + ".png");
        new HttpRunApi(AppContext.getInstance()).onHttpPost(url, params, listener);
    }
}
