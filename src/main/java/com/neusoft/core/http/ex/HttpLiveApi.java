/*
 * Fetches live-run data for the current user: a runner's track, the members and positions in a
 * live room, and a page of the user's live rooms. Each method builds a query URL from a constant,
 * the user id and its arguments. It then parses the answer into its response type through the base
 * class.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.live.MyLiveListResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.json.live.LiveMemberResp;
import com.neusoft.core.http.json.live.LiveRunPathResp;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 直播间：直播列表、直播间成员位置、跑友轨迹。
 */
public class HttpLiveApi extends HttpApi {

    public HttpLiveApi(Context mContext) {
        super(mContext);
    }

    /**
     * 直播中跑友的轨迹 LiveRunPathResp
     *
     * @param runnerId 跑步的人
     * @param type     0 直播间，1 全明星
     */
    public void getLiveStudioPath(long runnerId, int type, HttpResponeListener<LiveRunPathResp> listener) {
        // type is passed on unchecked; only 0 (live room) and 1 (all-stars) are documented.
        String url = URLConst.UrlLive.GETLIVESTUDIOPATH_URL + "&userId=" + userId + "&runnerId=" + runnerId
                + "&type=" + type;
        onGetData(url, LiveRunPathResp.class, false, listener);
    }

    /**
     * 直播间信息（成员及位置）LiveMemberResp
     *
     * @param clubId 直播间（跑群）id
     * @param type   0 直播间，1 全明星
     */
    public void getLiveStudioInfo(long clubId, int type, HttpResponeListener<LiveMemberResp> listener) {
        // clubId names the room; the same 0/1 type switch applies as for the track request.
        String url = URLConst.UrlLive.GETLIVESTUDIOINFO_URL + "&userId=" + userId + "&clubId=" + clubId
                + "&type=" + type;
        onGetData(url, LiveMemberResp.class, false, listener);
    }

    /**
     * 我的直播间列表 MyLiveListResp
     *
     * @param start 开始下标
     * @param size  条数
     */
    public void getLiveStudioList(int start, int size, boolean isShowLoading, HttpResponeListener<MyLiveListResp> listener) {
        // Only this list call lets the caller choose the loading dialog; the other two never show
        // it.
        String url = URLConst.UrlLive.GETLIVESTUDIOLIST_URL + "&userId=" + userId + "&start=" + start
                + "&size=" + size;
        onGetData(url, MyLiveListResp.class, isShowLoading, listener);
    }
}
