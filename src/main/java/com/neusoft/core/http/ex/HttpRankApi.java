/*
 * Requests the rank and runner details of one run through the inherited onHttpGet. No reply class
 * is passed, so the listener's type argument names RouteDetailResponse as the expected reply.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.json.rank.RouteDetailResponse;

/**
 * 排名。
 */
public class HttpRankApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpRankApi getInstance(Context mContext) {
        return new HttpRankApi(mContext);
    }

    public HttpRankApi(Context mContext) {
        super(mContext);
    }

    /**
     * 一次运动的排名与跑者信息 RouteDetailResponse
     *
     * @param runnerId 跑步的人
     * @param routeId
     */
    public void getRunDetail(long runnerId, long routeId, HttpRequestListener<RouteDetailResponse> listener) {
        // The userId parameter carries runnerId, not the signed-in user's id, so this looks up
        // whoever ran the route.
        String url = URLConst.UrlRank.GETRUNDETAIL_URL + "&userId=" + runnerId + "&routeId=" + routeId;
        onHttpGet(url, listener);
    }
}
