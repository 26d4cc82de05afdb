package com.neusoft.core.constant;

/**
 * 服务器地址。全部由一个设置得出：系统属性 "neusoft.server.url"（默认 http://127.0.0.1:8080/，
 * 末尾必须是 '/'，Retrofit 的 baseUrl 要求如此），其他地址都相对于 SERVER_URL。
 * Each request URL constant opens its query string with the app id ("...do?appId=" + APPID), so
 * callers append their parameters with '&'. The socket host comes from "neusoft.socket.host"
 * (default 127.0.0.1); SocketService connects to it on port 8918.
 */
public class URLConst {

    /** 应用标识，随请求发给服务器 */
    public static final String APPID = "1";

    /** 接口服务器根地址，以 '/' 结尾 */
    public static final String SERVER_URL = System.getProperty("neusoft.server.url", "http://127.0.0.1:8080/");

    /** 静态资源（相册图片、勋章图片）根地址，以 '/' 结尾 */
    public static final String SERVER_URL_PATH = SERVER_URL + "files/";

    /** 网页（分享页等）根地址，以 '/' 结尾 */
    public static final String WEB_SERVER_URL = SERVER_URL + "web/";

    /** 长连接（实时位置、聊天）服务器地址 */
    public static final String SOCKET_IP = System.getProperty("neusoft.socket.host", "127.0.0.1");

    /** 接口地址：SERVER_URL + path + "?appId=" + APPID */
    private static String url(String path) {
        return SERVER_URL + path + "?appId=" + APPID;
    }

    // **************
    // 用户
    // **************
    public static class UrlUserInfo {
        public static final String PERSONALSPACE_URL_W = url("user/personalSpaceW.do");
        public static final String GETPERSONALINFOBYID_URL = url("user/getPersonalInfoById.do");
        public static final String USERRUNHISTORY_URL = url("user/userRunHistory.do");
        public static final String USERRUNHISTORYINDEX_URL = url("user/userRunHistoryIndex.do");
        public static final String USERRUNHISTORYOFDAY_URL = url("user/userRunHistoryOfDay.do");
        public static final String USERPERMISSIONW_URL = url("user/userPermissionW.do");
        public static final String SETUSERPERMISSIONW_URL = url("user/setUserPermissionW.do");
        public static final String UPDATEFRIENDSHIPW_URL = url("user/updateFriendShipW.do");
        public static final String FRIENDLISTW_URL = url("user/friendListW.do");
        public static final String FOLLOWERLISTW_URL = url("user/followerListW.do");
        public static final String SEARCHFRIENDSHIPLISTW_URL = url("user/searchFriendShipListW.do");
        public static final String GETRACELIST_URL = url("user/getRaceList.do");
        public static final String GETPERSONALSETTING_URL = url("user/getPersonalSetting.do");
        public static final String UPDATEPERSONALSETTING_URL = url("user/updatePersonalSetting.do");
        public static final String GETAUTHENTICATION_URL = url("user/getAuthentication.do");
        public static final String GETMEDALDETAILINFO_URL = url("user/getMedalDetailInfo.do");
        public static final String GETACTMEDALDETAIL_URL = url("user/getActMedalDetail.do");
        public static final String CHANGEMEDALORDER_URL = url("user/changeMedalOrder.do");
        public static final String GETDISPLAYMEDAL_URL = url("user/getDisplayMedal.do");
        public static final String CHANGECLUBDISPLAYMEDAL_URL = url("user/changeClubDisplayMedal.do");
        public static final String GETAPPSHAREURL_URL = url("user/getAppShareUrl.do");
        public static final String CHECKVERSION_URL = url("user/checkVersion.do");
    }

    // **************
    // 相册、图片
    // **************
    public static class UrlAlbum {
        public static final String GETALBUMLIST_URL = url("album/getAlbumList.do");
        public static final String UPLOADIMGTOFILE_URL = url("album/uploadImgToFile.do");
        public static final String UPLOADIMGTODB_URL = url("album/uploadImgToDb.do");
        public static final String DOWNLOADIMGFROMDB_URL = url("album/downloadImgFromDb.do");
        public static final String CLICKIMAGEOK_URL = url("album/clickImageOk.do");
        public static final String GETALLPHOTOLIST_URL = url("album/getAllPhotoList.do");
        public static final String DELPHOTOFROMALBUM_URL = url("album/delPhotoFromAlbum.do");
        public static final String GETMEDALPICBYID_URL = url("album/getMedalPicById.do");
        public static final String GETMEDALPICBYID_W_URL = url("album/getMedalPicByIdW.do");
    }

    // **************
    // 俱乐部
    // **************
    public static class UrlClub {
        public static final String CREATECLUB_URL = url("club/createClub.do");
        public static final String EDITCLUB_URL = url("club/editClub.do");
        public static final String DISMISSCLUB_URL = url("club/dismissClub.do");
        public static final String GETCLUBDETAIL_URL = url("club/getClubDetail.do");
        public static final String GETCLUBMESSAGE_URL = url("club/getClubMessage.do");
        public static final String JOINCLUB_URL = url("club/joinClub.do");
        public static final String APPLYFORCLUB_URL = url("club/applyForClub.do");
        public static final String GETCLUBMEMBER_URL = url("club/getClubMember.do");
        public static final String DELETECLUBMEMBER_URL = url("club/deleteClubMember.do");
        public static final String EDITCLUBVERIFY_URL = url("club/editClubVerify.do");
        public static final String EDITMYCLUBSETTING_URL = url("club/editMyClubSetting.do");
        public static final String GETCLUBVERIFYINFOR_URL = url("club/getClubVerifyInfo.do");
        public static final String GETCLUBMEDALDETAIL_URL = url("club/getClubMedalDetail.do");
        public static final String GETAPPLYCLUBSTATUS_URL = url("club/getApplyClubStatus.do");
        public static final String QUIT_CLUE_URL = url("club/quitClub.do");
        public static final String GETCLUBINTRODUCTION = url("club/getClubIntroduction.do");
        public static final String SAVECLUBINTRODUCTION = url("club/saveClubIntroduction.do");
    }

    // **************
    // 跑迹（动态）
    // **************
    public static class UrlTrace {
        public static final String MAINTRACEDISPLAY_URL = url("trace/mainTraceDisplay.do");
        public static final String GETTRACEBYID_URL = url("trace/getTraceById.do");
        public static final String GETTRACEBYID_W_URL = url("trace/getTraceByIdW.do");
        public static final String INSERTCOMMENT_URL = url("trace/insertComment.do");
        public static final String DELETEPRAISE_URL = url("trace/deletePraise.do");
        public static final String GETCOMMENTSMESSAGE_URL = url("trace/getCommentsMessage.do");
        public static final String GETCOMMENTSLIST_URL = url("trace/getCommentsList.do");
        public static final String INSERTTRACEINFO_URL = url("trace/insertTraceInfo.do");
        public static final String CHECKORREPLENISH_URL = url("trace/checkOrReplenish.do");
        public static final String REPORTPHOTO_URL = url("trace/reportPhoto.do");
        public static final String GETREPORTCOUNT_URL = url("trace/getReportCount.do");
        public static final String SHAREBYTRACEID_W_URL = url("trace/shareByTraceIdW.do");
        public static final String GETFRIENDSHIPCOUNT_W_URL = url("trace/getFriendshipCountW.do");
        public static final String SHAREBYROUTE_W_URL = url("trace/shareByRouteW.do");
    }

    // **************
    // 消息
    // **************
    public static class UrlMessage {
        public static final String GETCHATLIST_URL = url("message/getChatList.do");
        public static final String GETCHATPUSHSETTING_URL = url("message/getChatPushSetting.do");
        public static final String SETCHATPUSHSETTING_URL = url("message/setChatPushSetting.do");
        public static final String GETCHATROOMMEMBER_URL = url("message/getChatroomMember.do");
        public static final String PUSHASSISTANTMSG_URL = url("message/pushAssistantMsg.do");
        public static final String GETNOTICEHASNEW_URL = url("message/getNoticeHasNew.do");
        public static final String GETNOTICELIST_URL = url("message/getNoticeList.do");
    }

    // **************
    // 跑步
    // **************
    public static class UrlRun {
        public static final String GETROUTECONTENT_URL = url("run/getRouteContent.do");
        public static final String GETMYLOCATIONSHARE_URL = url("run/getMylocationShare.do");
        public static final String SETMYLOCATIONSHARE_URL = url("run/setMylocationShare.do");
        public static final String UPLOADSTEPS_URL = url("run/uploadSteps.do");
        public static final String SAVEROUTEINFO_URL = url("run/saveRouteInfo.do");
        public static final String INSERTROUTEEXTENDINFO_URL = url("run/insertRouteExtendInfo.do");
        public static final String SAVERUNINFO_URL = url("run/saveRunInfo.do");
        public static final String UPLOADLIVESTUDIOREPORT_URL = url("run/uploadLiveStudioReport.do");
        public static final String GETRUNINFOW_URL = url("run/getRunInfoW.do");
        public static final String SETRUNMAPVISIBLE_URL = url("run/setRunMapVisible.do");
        public static final String UPLOADROUTE_URL = url("run/uploadRoute.do");
    }

    // **************
    // 登录、注册、账号绑定
    // **************
    public static class UrlLogin {
        public static final String LOGIN_URL = url("login/login.do");
        public static final String CHECKPHONE_URL = url("login/checkPhone.do");
        public static final String GETSMSCODE_URL = url("login/getSMSCode.do");
        public static final String CHECKSMSCODE_URL = url("login/checkSMSCode.do");
        public static final String REGISTER_URL = url("login/register.do");
        public static final String UPDATEPWD_URL = url("login/updatePwd.do");
        public static final String UPDATEPWD_W_L_URL = url("login/updatePwdWL.do");
        public static final String GETTHIRDSTATUS_URL = url("login/getThirdStatus.do");
        public static final String UPDATETHIRDUSER_URL = url("login/updateThirdUser.do");
        public static final String UPDATEWXINFO_URL = url("login/updateWXInfo.do");
        public static final String DELETETHIRDUSER_URL = url("login/deleteThirdUser.do");
        public static final String GETWXBINDINGSTATUS_URL = url("login/getWxBindingStatus.do");
        public static final String GETUSERLIFESUMMARY_URL = url("login/getUserLifeSummary.do");
    }

    // **************
    // 首页
    // **************
    public static class UrlHome {
        public static final String GETPOSTERLIST_URL = url("home/getPosterList.do");
        public static final String GETHOMEINFOS_URL = url("home/getHomeInfos.do");
        public static final String GETWEATHERINFO_URL = url("home/getWeatherInfo.do");
        public static final String UPDATETOKEN_URL = url("home/updateToken.do");
    }

    // **************
    // 路线库
    // **************
    public static class UrlRoute {
        public static final String EDITROUTELIB_URL = url("route/editRouteLib.do");
        public static final String DELETEROUTELIB_URL = url("route/deleteRouteLib.do");
        public static final String GETDETAILROUTELIB_URL = url("route/getDetailRouteLib.do");
        public static final String GETROUTELIBTRACELIST_URL = url("route/getRouteLibTraceList.do");
        public static final String DELRUNROUTE_URL = url("route/delRunRoute.do");
        public static final String TORUNROUTELIB_URL = url("route/toRunRouteLib.do");
        public static final String UPDATEROUTELIBMARKS_URL = url("route/updateRouteLibMarks.do");
        public static final String SEARCHROUTELIBBYDESTINATION_URL = url("route/searchRouteLibByDestination.do");
        public static final String GETROUTELIBLISTBYTYPE_URL = url("route/getRouteLibListByType.do");
        public static final String GETROUTELIBCONTENT_URL = url("route/getRouteLibContent.do");
        public static final String GETROUTELIBMARKS_URL = url("route/getRouteLibMarks.do");
        public static final String GETUSERROUTELIBLIST_URL = url("route/getUserRouteLibList.do");
        public static final String COMMENTROUTELIB_URL = url("route/commentRouteLib.do");
    }

    // **************
    // 跑群
    // **************
    public static class UrlRunGroup {
        public static final String SETWEEKTRAININGAIM_URL = url("rungroup/setWeekTrainingAim.do");
        public static final String GETEVENTDETAIL_URL = url("rungroup/getEventDetail.do");
        public static final String GETCLUBTIMELINE_URL = url("rungroup/getClubTimeLine.do");
        public static final String GETACTAPPOINTANDSIGNLIST_URL = url("rungroup/getActAppointAndSignList.do");
        public static final String EDITCLUBMANAGER_URL = url("rungroup/editClubManager.do");
        public static final String GETMYCLUBLISTV2_URL = url("rungroup/getMyClubListV2.do");
        public static final String GETRUNCLUBSFROMPERSONALSPACE_URL = url("rungroup/getRunClubsFromPersonalSpace.do");
        public static final String GETCLUBMEMBERV2_URL = url("rungroup/getClubMemberV2.do");
    }

    // **************
    // 直播
    // **************
    public static class UrlLive {
        public static final String GETLIVESTUDIOPATH_URL = url("live/getLiveStudioPath.do");
        public static final String GETLIVESTUDIOINFO_URL = url("live/getLiveStudioInfo.do");
        public static final String GETLIVESTUDIOLIST_URL = url("live/getLiveStudioList.do");
    }

    // **************
    // 活动
    // **************
    public static class UrlActivity {
        public static final String SIGNUPACTIVITY_URL = url("activity/signupActivity.do");
        public static final String GETALLTOPACTS_URL = url("activity/getAllTopActs.do");
        public static final String GETLIVENUMBER_URL = url("activity/getLiveNumber.do");
    }

    // **************
    // 排名
    // **************
    public static class UrlRank {
        public static final String GETRUNDETAIL_URL = url("rank/getRunDetail.do");
    }

    // **************
    // 跑友
    // **************
    public static class UrlFriend {
        public static final String APPROVERUNFRIENDS_URL = url("friend/approveRunFriends.do");
    }

    // **************
    // 企业活动
    // **************
    public static class UrlCpAct {
        public static final String GETENTERPRISEACTW_URL = url("cpact/getEnterpriseActW.do");
    }
}
