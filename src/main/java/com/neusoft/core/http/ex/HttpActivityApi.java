/*
 * Sends the activity requests for the current user: a page of recommended activities, the live
 * viewer count, and sign-up. Each method appends '&name=value' pairs to a URL constant, adding the
 * user id captured by the base class. It then lets the base class parse the answer into the named
 * response type.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.more.AllTopActs;
import com.neusoft.core.entity.more.LiveNum;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 活动（赛事）：推荐活动列表、报名、直播人数。
 */
public class HttpActivityApi extends HttpApi {

    public HttpActivityApi(Context mContext) {
        super(mContext);
    }

    /**
     * 报名参加活动
     *
     * @param activityId
     * @param teamId     加入的队伍，个人报名为 0
     * @param signInfo   报名附加信息，没有为 ""
     */
    public void signupActivity(long activityId, int teamId, String signInfo, HttpResponeListener<CommonResp> listener) {
        // The ids and teamId go into the URL; the free-text signInfo goes in the POST form, so it
        // needs no URL escaping here.
        String url = URLConst.UrlActivity.SIGNUPACTIVITY_URL + "&userId=" + userId + "&activityId=" + activityId
                + "&teamId=" + teamId;
        RequestParams params = new RequestParams();
        params.put("signInfo", signInfo);
        // This call shows the loading dialog, so the instance must have been built with an
        // Activity context.
        onPostData(url, params, CommonResp.class, true, listener);
    }

    /**
     * 全部推荐活动 AllTopActs
     *
     * @param start 开始下标
     * @param size  条数
     */
    public void getAllTopActs(int start, int size, HttpResponeListener<AllTopActs> listener) {
        // start is an item offset, not a page number: start 20 with size 10 asks for items 20 to
        // 29.
        String url = URLConst.UrlActivity.GETALLTOPACTS_URL + "&userId=" + userId + "&start=" + start
                + "&size=" + size;
        onGetData(url, AllTopActs.class, false, listener);
    }

    /**
     * 正在直播的人数 LiveNum
     */
    public void getLiveNumber(HttpResponeListener<LiveNum> listener) {
        String url = URLConst.UrlActivity.GETLIVENUMBER_URL + "&userId=" + userId;
        onGetData(url, LiveNum.class, false, listener);
    }
}
