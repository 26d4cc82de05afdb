/*
 * Calls the run group service: weekly training aim, event detail, club timeline, activity
 * appointment and sign-in lists, club managers, the user's club list, clubs shown in another
 * user's space, and club members. Four methods are static: they build their own instance on
 * AppContext, take the id from UserUtil, and use onHttpGet or onHttpPost with the reply type given
 * by the listener. The instance methods read the inherited userId and pass an explicit reply class
 * to onGetData or onPostData. Search keywords are posted as form fields, and every other value
 * goes in the query.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.entity.rungroup.ActAppointAndSignEntity;
import com.neusoft.core.entity.rungroup.ClubTimeLineEntity;
import com.neusoft.core.entity.rungroup.OtherRunGroupEntity;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.json.live.LiveAllMembersEntity;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.response.rungroup.UserRunGroupResp;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 跑群：我的跑群、成员、管理员、时光机、活动预约签到、周目标、赛事详情。
 */
public class HttpRunGroupApi extends HttpApi {

    public HttpRunGroupApi(Context mContext) {
        super(mContext);
    }

    /**
     * 设置周训练目标
     *
     * @param aim  目标里程（米）
     * @param date 目标所在周的日期 yyyyMMdd
     */
    public void setWeekTrainingAim(int aim, String date, HttpResponeListener<CommonResp> listener) {
        // aim is in metres, so a 20 km weekly aim is sent as "&aim=20000".
        String url = URLConst.UrlRunGroup.SETWEEKTRAININGAIM_URL + "&userId=" + userId + "&aim=" + aim
                + "&date=" + date;
        onGetData(url, CommonResp.class, false, listener);
    }

    /**
     * 赛事（活动）详情 ActDetailResp
     *
     * @param actId
     */
    public static void getEventDetail(long actId, HttpRequestListener<ActDetailResp> listener) {
        // actId is sent under the parameter name activityId.
        String url = URLConst.UrlRunGroup.GETEVENTDETAIL_URL + "&userId=" + UserUtil.getUserId() + "&activityId=" + actId;
        new HttpRunGroupApi(AppContext.getInstance()).onHttpGet(url, listener);
    }

    /**
     * 跑群时光机 ClubTimeLineEntity
     *
     * @param clubId
     * @param start  开始下标
     * @param size   条数
     */
    public void getClubTimeLine(long clubId, int start, int size, HttpResponeListener<ClubTimeLineEntity> listener) {
        // start and size page the timeline; start 0 with size 10 asks for the first ten entries.
        String url = URLConst.UrlRunGroup.GETCLUBTIMELINE_URL + "&userId=" + userId + "&clubId=" + clubId
                + "&start=" + start + "&size=" + size;
        onGetData(url, ClubTimeLineEntity.class, false, listener);
    }

    /**
     * 活动预约/签到人员列表 ActAppointAndSignEntity
     *
     * @param keyWord    搜索关键字，不搜索为 ""
     * @param activityId
     * @param start      开始下标
     * @param size       条数
     * @param date       活动日期 yyyyMMdd
     * @param type       列表类型
     */
    public void getActAppointAndSignList(String keyWord, long activityId, int start, int size, String date, int type,
                                         boolean isShowLoading, HttpResponeListener<ActAppointAndSignEntity> listener) {
        // Every value except keyWord goes in the query. The keyword is sent as a form field, so
        // this request is a POST even though it only reads data.
        String url = URLConst.UrlRunGroup.GETACTAPPOINTANDSIGNLIST_URL + "&userId=" + userId + "&activityId=" + activityId
                + "&start=" + start + "&size=" + size + "&date=" + date + "&type=" + type;
        RequestParams params = new RequestParams();
        params.put("keyWord", keyWord);
        onPostData(url, params, ActAppointAndSignEntity.class, isShowLoading, listener);
    }

    /**
     * 设置跑群管理员
     *
     * @param clubId
     * @param ids    管理员的 userId，以 , 连接
     */
    public static void editClubManager(long clubId, String ids, HttpRequestListener<CommonResp> listener) {
        // ids is appended unchanged, so a list such as "12,34" reaches the server as "&ids=12,34".
        String url = URLConst.UrlRunGroup.EDITCLUBMANAGER_URL + "&userId=" + UserUtil.getUserId() + "&clubId=" + clubId
                + "&ids=" + ids;
        new HttpRunGroupApi(AppContext.getInstance()).onHttpGet(url, listener);
    }

    /**
     * 我的跑群列表 UserRunGroupResp
     *
     * @param start       开始下标
     * @param size        条数
     * @param type        类型
     * @param refreshTime 上次刷新时间
     */
    public static void getMyClubListV2(int start, int size, int type, long refreshTime,
                                       HttpRequestListener<UserRunGroupResp> listener) {
        // refreshTime is passed through as a long, together with start, size and type for paging
        // and filtering.
        String url = URLConst.UrlRunGroup.GETMYCLUBLISTV2_URL + "&userId=" + UserUtil.getUserId() + "&start=" + start
                + "&size=" + size + "&type=" + type + "&refreshTime=" + refreshTime;
        new HttpRunGroupApi(AppContext.getInstance()).onHttpGet(url, listener);
    }

    /**
     * 他人个人空间中的跑群 OtherRunGroupEntity
     *
     * @param targetId 被查看的用户
     * @param start    开始下标
     * @param size     条数
     */
    public void getRunClubsFromPersonalSpace(long targetId, int start, int size,
                                             HttpResponeListener<OtherRunGroupEntity> listener) {
        // userId is the viewer and targetId is the user whose space is shown; both go in the
        // query.
        String url = URLConst.UrlRunGroup.GETRUNCLUBSFROMPERSONALSPACE_URL + "&userId=" + userId + "&targetId=" + targetId
                + "&start=" + start + "&size=" + size;
        onGetData(url, OtherRunGroupEntity.class, false, listener);
    }

    /**
     * 跑群成员（可按关键字搜索）LiveAllMembersEntity
     *
     * @param pageStart 开始下标
     * @param pageSize  条数
     * @param clubId
     * @param keyWord   搜索关键字，不搜索为 ""
     */
    public static void getClubMemberV2(int pageStart, int pageSize, long clubId, String keyWord,
                                       HttpRequestListener<LiveAllMembersEntity> listener) {
        String url = URLConst.UrlRunGroup.GETCLUBMEMBERV2_URL + "&userId=" + UserUtil.getUserId() + "&clubId=" + clubId
                + "&pageStart=" + pageStart + "&pageSize=" + pageSize;
        RequestParams params = new RequestParams();
        // An empty keyWord is still posted as a form field, so the request has the same shape with
        // or without a search.
        params.put("keyWord", keyWord);
        new HttpRunGroupApi(AppContext.getInstance()).onHttpPost(url, params, listener);
    }
}
