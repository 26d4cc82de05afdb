/*
 * Issues the home-screen requests: the welcome poster list, the home summary, city weather, the
 * push token upload and plain file download. The answers reach the caller in three ways: parsed by
 * Gson, as raw text for the weather, or written to a file listener. getHomeInfos is static and
 * works without an instance from the caller.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.home.PosterListResp;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.api.HttpSimpleRequestListener;
import com.neusoft.core.http.response.HttpFileResponeListener;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 首页：欢迎页海报、首页信息、天气、推送 token、文件下载。
 */
public class HttpHomeApi extends HttpApi {

    public HttpHomeApi(Context mContext) {
        super(mContext);
    }

    /**
     * 欢迎页海报列表 PosterListResp
     */
    public void getPosterList(HttpResponeListener<PosterListResp> listener) {
        String url = URLConst.UrlHome.GETPOSTERLIST_URL + "&userId=" + userId;
        onGetData(url, PosterListResp.class, false, listener);
    }

    /**
     * 首页信息（本周里程、目标、排名等）HomeUserResp
     */
    public static void getHomeInfos(HttpRequestListener<HomeUserResp> listener) {
        // Static like the enterprise lookup: it takes a fresh user id and uses the application
        // context, which is enough because onHttpGet shows no dialog.
        String url = URLConst.UrlHome.GETHOMEINFOS_URL + "&userId=" + UserUtil.getUserId();
        new HttpHomeApi(AppContext.getInstance()).onHttpGet(url, listener);
    }

    /**
     * 城市天气，应答正文原样交给 listener（由 WeatherUtil 解析）
     *
     * @param cityCode 城市天气代码
     */
    public void getWeatherInfo(String cityCode, HttpSimpleRequestListener listener) {
        // cityCode is appended without encoding, and the raw body goes to the listener unparsed.
        String url = URLConst.UrlHome.GETWEATHERINFO_URL + "&userId=" + userId + "&cityCode=" + cityCode;
        onHttpGet(url, listener);
    }

    /**
     * 上传推送用的设备标识
     *
     * @param deviceId
     */
    public void updateToken(String deviceId, HttpResponeListener<CommonResp> listener) {
        // The device identifier is sent under the query name token.
        String url = URLConst.UrlHome.UPDATETOKEN_URL + "&userId=" + userId + "&token=" + deviceId;
        onGetData(url, CommonResp.class, false, listener);
    }

    /**
     * 下载文件到 listener 的文件
     *
     * @param url 完整地址
     */
    public void downLoadFile(String url, HttpFileResponeListener listener) {
        // The url is used as given, with no user id added and no loading dialog.
        onDownloadFile(url, false, listener);
    }
}
