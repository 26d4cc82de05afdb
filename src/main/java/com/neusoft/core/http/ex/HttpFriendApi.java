/*
 * Sends the request by which the current user accepts another runner's friend application.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 跑友。
 */
public class HttpFriendApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpFriendApi getInstance(Context mContext) {
        // Returns a new instance on every call, so the user id is read again each time rather than
        // shared.
        return new HttpFriendApi(mContext);
    }

    public HttpFriendApi(Context mContext) {
        super(mContext);
    }

    /**
     * 同意加为跑友
     *
     * @param targetId 申请人的 userId
     */
    public void approveRunFriends(long targetId, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // targetId is the applicant; userId is the current user who approves, captured at
        // construction.
        String url = URLConst.UrlFriend.APPROVERUNFRIENDS_URL + "&userId=" + userId + "&targetId=" + targetId;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }
}
