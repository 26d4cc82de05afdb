/*
 * Builds request URLs for user-facing endpoints, passing each to the inherited onGetData or
 * onPostData with the expected response class, a loading flag and the listener. Covered areas are
 * personal space, run history, permissions, follow and fan lists, search, races, privacy settings,
 * authentication, medals, share links and version checks. The current user's id comes from three
 * sources depending on the method: the inherited userId field, UserUtil.getUserId() or
 * AppContext.getInstance().getUserId_2(). Other methods take a target id from the caller. Only
 * searchFriendShipListW and updatePersonalSetting POST; the rest put every argument in the query
 * string.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.request.settings.SettingsParamRequest;
import com.neusoft.core.entity.settings.CheckVersionRequest;
import com.neusoft.core.entity.user.ActMedalDetailResp;
import com.neusoft.core.entity.user.AttentionEntity;
import com.neusoft.core.entity.user.FansEntity;
import com.neusoft.core.entity.user.MedalInfoResp;
import com.neusoft.core.entity.user.PersonHistoryResponse;
import com.neusoft.core.entity.user.PersonalSpaceResp;
import com.neusoft.core.entity.user.PersonnalAuthResp;
import com.neusoft.core.entity.user.PersonnalSetResp;
import com.neusoft.core.entity.user.RaceListEntity;
import com.neusoft.core.entity.user.SearchFriendEntity;
import com.neusoft.core.entity.user.ShareWebUrlResp;
import com.neusoft.core.entity.user.UserHistoryIndexResponse;
import com.neusoft.core.entity.user.UserHistoryOfDayResponse;
import com.neusoft.core.entity.user.UserPermission;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.json.UserInfoResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.user.UserUtil;

public class HttpUserApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpUserApi getInstance(Context mContext) {
        // Each call returns a fresh instance tied to the given Context. No instance is cached or
        // shared.
        return new HttpUserApi(mContext);
    }

    public HttpUserApi(Context mContext) {
        super(mContext);
    }

    /**
     * 个人空间新版 PersonalSpaceResp
     *
     * @param pickUserId
     */
    public void personalSpaceW(long pickUserId, HttpResponeListener<PersonalSpaceResp> req) {
        // The viewed user's id fills the userId query value here, not the current user's id.
        String url = URLConst.UrlUserInfo.PERSONALSPACE_URL_W + "&userId=" + pickUserId;
        onGetData(url, PersonalSpaceResp.class, false, req);
    }

    /**
     * 用userId获取人员的历史跑动记录列表 PersonHistoryResponse
     *
     * @param targetId
     * @param type     0所有，1 跑步，2 单车
     * @param sp
     * @param pages
     */
    public void getUserRunhistory(long targetId, int type, int sp, int pages, boolean isShowLoading, HttpResponeListener<PersonHistoryResponse> listener) {
        // History is filtered by type as the Javadoc lists it: 0 for all, 1 for running, 2 for
        // cycling. It is paged by sp and pages, for the targetId user.
        String url = URLConst.UrlUserInfo.USERRUNHISTORY_URL + "&userId=" + targetId + "&type="
                + type + "&sp=" + sp + "&pages=" + pages;
        onGetData(url, PersonHistoryResponse.class, isShowLoading, listener);
    }

    /**
     * 用userId获取人员的历史跑动记录目录列表 UserHistoryIndexResponse
     *
     * @param targetId
     * @param type     0所有，1 跑步，2 单车
     * @param day
     */
    public void getUserRunhistoryIndex(long targetId, int type, String day, boolean isShowLoading, HttpResponeListener<UserHistoryIndexResponse> listener) {
        // day is appended exactly as the caller formats it. No conversion or encoding is applied
        // before it joins the URL.
        String url = URLConst.UrlUserInfo.USERRUNHISTORYINDEX_URL + "&userId=" + targetId
                + "&type=" + type + "&day=" + day;
        onGetData(url, UserHistoryIndexResponse.class, isShowLoading, listener);
    }

    /**
     * 用userId当天历史跑动记录列表 UserHistoryOfDayResponse
     *
     * @param targetId
     * @param sp
     * @param pages
     */
    public void getUserRunhistoryOfDay(long targetId, int sp, int pages, boolean isShowLoading, HttpResponeListener<UserHistoryOfDayResponse> listener) {
        // Same paging parameters as getUserRunhistory, but with no type filter.
        String url = URLConst.UrlUserInfo.USERRUNHISTORYOFDAY_URL + "&userId=" + targetId
                + "&sp=" + sp + "&pages=" + pages;
        onGetData(url, UserHistoryOfDayResponse.class, isShowLoading, listener);
    }

    /**
     * 用userId获取人员设置的访问权限并转换json格式 返回 UserPermission
     *
     * @param targetId 需要获取访问权限的用户id
     */
    public void getUserPermissionW(long targetId, boolean isShowLoading, HttpResponeListener<UserPermission> listener) {
        String url = URLConst.UrlUserInfo.USERPERMISSIONW_URL + "&userId=" + targetId;
        onGetData(url, UserPermission.class, isShowLoading, listener);
    }

    /**
     * 更改权限许可
     *
     * @param permission
     */
    public void setUserPermissionW(String permission, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // The permission string goes into the query as given, for the user returned by
        // UserUtil.getUserId().
        String url = URLConst.UrlUserInfo.SETUSERPERMISSIONW_URL + "&userId=" + UserUtil.getUserId() + "&permission=" + permission;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 更改好友关系
     */
    public void updateFriendShipW(long targetId, int type, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // type selects the kind of relationship change toward targetId, and it is sent as a raw
        // int. The current user comes from UserUtil.getUserId().
        String url = URLConst.UrlUserInfo.UPDATEFRIENDSHIPW_URL + "&userId=" + UserUtil.getUserId()
                + "&targetId=" + targetId + "&type=" + type;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 获取关注列表
     */
    public void friendListW(long userId, int pageStart, int pageSize, int type, boolean isShowLoading, HttpResponeListener<AttentionEntity> listener) {
        // The caller supplies userId, so the list can belong to any user. Paging uses pageStart
        // and pageSize rather than the sp and pages names used elsewhere.
        String url = URLConst.UrlUserInfo.FRIENDLISTW_URL + "&userId=" + userId
                + "&pageStart=" + pageStart + "&pageSize=" + pageSize + "&type=" + type;
        onGetData(url, AttentionEntity.class, isShowLoading, listener);
    }

    /**
     * 获取粉丝列表
     */
    public void followerListW(long userId, int pageStart, int pageSize, int type, boolean isShowLoading, HttpResponeListener<FansEntity> listener) {
        String url = URLConst.UrlUserInfo.FOLLOWERLISTW_URL + "&userId=" + userId
                + "&pageStart=" + pageStart + "&pageSize=" + pageSize + "&type=" + type;
        // Same parameters as friendListW, but parsed as FansEntity from the follower endpoint.
        onGetData(url, FansEntity.class, isShowLoading, listener);
    }

    /**
     * 搜索关注列表
     */
    public void searchFriendShipListW(String keyWord, int type
            , boolean isShowLoading, HttpResponeListener<SearchFriendEntity> listener) {

        String url = URLConst.UrlUserInfo.SEARCHFRIENDSHIPLISTW_URL + "&userId=" + userId + "&type=" + type;
        RequestParams params = new RequestParams();
        // The keyword travels in the POST body, and only userId and type are in the URL.
        params.put("keyWord", keyWord);
        onPostData(url, params, SearchFriendEntity.class, isShowLoading, listener);
    }


    /**
     * 获取赛事列表
     */
    public void getRaceList(boolean isShowLoading, HttpResponeListener<RaceListEntity> listener) {
        String url = URLConst.UrlUserInfo.GETRACELIST_URL + "&userId=" + userId;
        // Only the inherited userId is sent, so the race list is scoped to the current user.
        onGetData(url, RaceListEntity.class, isShowLoading, listener);
    }

    /**
     * 获取用户隐私设置 PersonnalSetResp
     */
    public void getPersonalSetting(boolean isShowLoading, HttpResponeListener<PersonnalSetResp> listener) {
        // This is the only request here that adds a sign value, which the inherited getUserPwdMD5
        // produces.
        String url = URLConst.UrlUserInfo.GETPERSONALSETTING_URL + "&userId="
                + AppContext.getInstance().getUserId_2() + "&sign=" + getUserPwdMD5();
        onGetData(url, PersonnalSetResp.class, isShowLoading, listener);
    }

    /**
     * 更新用户隐私设置
     */
    public void updatePersonalSetting(SettingsParamRequest req
            , boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlUserInfo.UPDATEPERSONALSETTING_URL + "&userId=" + AppContext.getInstance().getUserId_2();
        // The request object is turned into form parameters by the inherited toRequestParams and
        // sent in the POST body.
        onPostData(url, toRequestParams(req), CommonResp.class, isShowLoading, listener);
    }

    /**
     * 获取个人认证记录
     */
    public void getAuthentication(long targetid, boolean isShowLoading, HttpResponeListener<PersonnalAuthResp> listener) {
        // The current user from AppContext goes in userId, and the user being checked goes in
        // targetid.
        String url = URLConst.UrlUserInfo.GETAUTHENTICATION_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&targetid=" + targetid;
        onGetData(url, PersonnalAuthResp.class, isShowLoading, listener);
    }

    /**
     * 返回徽章详情信息
     *
     * @param medalId
     */
    public void getMedalDetailInfo(String medalId, boolean isShowLoading, HttpResponeListener<MedalInfoResp> listener) {
        String url = URLConst.UrlUserInfo.GETMEDALDETAILINFO_URL
                + "&userId=" + AppContext.getInstance().getUserId_2() + "&medalId="
                + medalId + "&type=0";
        onGetData(url, MedalInfoResp.class, isShowLoading, listener);
    }

    /**
     * 获取活动徽章信息
     *
     * @param userMedalId
     */
    public void getActMedalDetail(String userMedalId, boolean isShowLoading, HttpResponeListener<ActMedalDetailResp> listener) {
        String url = URLConst.UrlUserInfo.GETACTMEDALDETAIL_URL
                + "&userId=" + AppContext.getInstance().getUserId_2() + "&actMedalId="
                + userMedalId;
        onGetData(url, ActMedalDetailResp.class, isShowLoading, listener);
    }

    /**
     * 更改徽章显示顺序
     *
     * @param medalIds 以，连接的字符串 ,例:自创爆发型:001,自创耐力型:003,start1:010,start2:011
     */
    public void changeMedalOrder(String medalIds, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // The comma-joined id list, such as 001,003,010, is appended to the query as-is.
        String url = URLConst.UrlUserInfo.CHANGEMEDALORDER_URL + "&userId=" + userId
                + "&medalIds=" + medalIds;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 通过id获取基本信息
     *
     * @param pickUserId
     * @param request
     */
    public void getPersonalInfoById(long pickUserId, boolean isShowLoading,
                                    HttpResponeListener<UserInfoResp> request) {
        String url = URLConst.UrlUserInfo.GETPERSONALINFOBYID_URL
                + "&userId=" + pickUserId;
        onGetData(url, UserInfoResp.class, isShowLoading, request);
    }

    /**
     * 获取微信分享的连接
     */
    public void getShareWebUrl(int type, boolean isShowLoading, HttpResponeListener<ShareWebUrlResp> listener) {
        // type picks which share link is returned, and the value is passed straight through.
        String url = URLConst.UrlUserInfo.GETAPPSHAREURL_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&type=" + type;
        onGetData(url, ShareWebUrlResp.class, isShowLoading, listener);
    }

    /**
     * 检查版本信息
     */
    public void checkVersion(boolean isShowLoading, HttpResponeListener<CheckVersionRequest> listener) {
        String url = URLConst.UrlUserInfo.CHECKVERSION_URL + "&userId=" + userId;
        // Version data is parsed into CheckVersionRequest even though this is a response.
        onGetData(url, CheckVersionRequest.class, isShowLoading, listener);
    }
}
