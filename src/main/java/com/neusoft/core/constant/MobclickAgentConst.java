/*
 * Lists event identifier strings, one field per feature point, grouped by screen: user, home,
 * running together, running, running friends, clubs, Geji, rank, my space, settings, and then the
 * run, club, event and discover sharing events. Most values repeat their field names, with
 * underscores joining a parent event to its child step. The three fields of the
 * Running_Setting_KmLaps group are the exception, because their values carry a slash. The fields
 * are public static but not final, so they are not compile-time constants and any code can
 * reassign them.
 */
package com.neusoft.core.constant;

/**
 * Holds only static String fields and no methods, so code reads a value directly by field name,
 * for example MobclickAgentConst.Running_Start.
 */
public class MobclickAgentConst {
    //用户
    public static String UserRegister = "UserRegister"; //注册
    /**
     * The user events have no parent segment, so each value is a single word.
     */
    public static String UserLogin = "UserLogin"; //登录
    public static String UserLogout = "UserLogout"; //退出

    /*Home 首页 --------------- Start*/
    public static String Home_Refresh = "Home_Refresh"; //刷新功能点

    /*Home 首页 --------------- End*/


    /*跑起来*/
    public static String RunningTogether = "RunningTogether"; //跑起来功能点

    /**
     * Each child value extends its parent's string: RunningTogether, then RunningTogether_Create,
     * then RunningTogether_Create_TeamPK, so the value alone shows the path of steps.
     */
    public static String RunningTogether_Create = "RunningTogether_Create"; //创建
    public static String RunningTogether_Create_TeamPK = "RunningTogether_Create_TeamPK"; //组队PK
    public static String RunningTogether_Create_PersonalPK = "RunningTogether_Create_PersonalPK"; //个人PK

    /**
     * Share and invite events sit under ActivityInfo and ActivityList, which have no field of
     * their own; only their children carry values.
     */
    public static String RunningTogether_ActivityInfo_Share = "RunningTogether_ActivityInfo_Share"; //活动详情分享
    public static String RunningTogether_ActivityList_InviteFriends = "RunningTogether_ActivityList_InviteFriends"; //活动列表邀请好友

    public static String RunningTogether_ActivityInfo_Edit = "RunningTogether_ActivityInfo_Edit"; //编辑
    public static String RunningTogether_ActivityInfo_Chat = "RunningTogether_ActivityInfo_Chat"; //聊天

    public static String RunningTogether_ActivityInfo_Focus = "RunningTogether_ActivityInfo_Focus"; //关注
    public static String RunningTogether_ActivityInfo_Photos_Upload = "RunningTogether_ActivityInfo_Photos_Upload"; //上传照片

    /**
     * The three list events share the ActivityList prefix and differ only in their last segment:
     * Popular, Time or Distance.
     */
    public static String RunningTogether_ActivityList_Popular = "RunningTogether_ActivityList_Popular"; //跑起来热门
    public static String RunningTogether_ActivityList_Time = "RunningTogether_ActivityList_Time"; //跑起来时间排行
    public static String RunningTogether_ActivityList_Distance = "RunningTogether_ActivityList_Distance"; //跑起来离我距离
    /**
     * The Geji segment is used as it stands and matches the top-level Geji field further down.
     */
    public static String RunningTogether_ActivityInfo_Geji = "RunningTogether_ActivityInfo_Geji"; //活动详情蛤几


    /*跑步*/
    public static String Running = "Running"; //跑步

    /**
     * Running events follow the same pattern: Running_Start extends Running, and
     * Running_Start_Unlock, _Pause and _Save extend Running_Start.
     */
    public static String Running_Start = "Running_Start"; //开始
    public static String Running_Setting = "Running_Setting"; //设置
    /**
     * The value contains a slash, Km/Laps, which the field name drops, so any search by value must
     * include the slash.
     */
    public static String Running_Setting_KmLaps = "Running_Setting_Km/Laps"; //Km/Laps
    /**
     * Both analysis values keep the Km/Laps slash from their parent, so they also differ from
     * their field names.
     */
    public static String Running_Setting_KmLaps_KmAnalysis = "Running_Setting_Km/Laps_KmAnalysis"; //Km
    public static String Running_Setting_KmLaps_LapsAnalysis = "Running_Setting_Km/Laps_LapsAnalysis"; //Laps_LapsAnalysis
    public static String Running_Setting_Heatbeat = "Running_Setting_Heatbeat"; //心跳

    public static String Running_Routes = "Running_Routes"; //路线
    /**
     * UsingRoute nests under Routes, and Overview nests under UsingRoute in turn.
     */
    public static String Running_Routes_UsingRoute = "Running_Routes_UsingRoute"; //使用路线

    public static String Running_Routes_UsingRoute_Overview = "Running_Routes_UsingRoute_Overview"; //详情


    public static String Running_Start_Unlock = "Running_Start_Unlock"; //解锁
    public static String Running_Start_Pause = "Running_Start_Pause"; //暂停
    public static String Running_Start_Save = "Running_Start_Save"; //保存

    /**
     * BigMap sits under Running_Start_Unlock, not directly under Running_Start.
     */
    public static String Running_Start_Unlock_BigMap = "Running_Start_Unlock_BigMap"; //大地图


    /**
     * Friends and Circle are the two targets below RunningInfoSave, and each adds one more segment
     * to the saved-run path.
     */
    public static String Running_Start_Save_RunningInfoSave = "Running_Start_Save_RunningInfoSave"; //跑步信息保存
    public static String Running_Start_Save_RunningInfoSave_Friends = "Running_Start_Save_RunningInfoSave_Friends"; //好友
    public static String Running_Start_Save_RunningInfoSave_Circle = "Running_Start_Save_RunningInfoSave_Circle"; //圈子

    /**
     * Position events hang directly off Running, beside Start, Setting and Routes.
     */
    public static String Running_MyPosition = "Running_MyPosition"; //我的跑步位置
    public static String Running_OthersPosition = "Running_OthersPosition"; //他人位置

    /*跑友-------START------*/
    public static String RunningFriends = "RunningFriends"; //跑友

    public static String RunningFriends_Recommend = "RunningFriends_Recommend"; //主页推荐相似跑友
    /**
     * Add extends Recommend, so the value names an add action taken from the recommended list.
     */
    public static String RunningFriends_Recommend_Add = "RunningFriends_Recommend_Add"; //跑友添加

    /**
     * FriendsChat and AssistantChat are siblings under RunningFriends with no shared chat parent
     * field.
     */
    public static String RunningFriends_FriendsChat = "RunningFriends_FriendsChat"; //跑友聊天

    public static String RunningFriends_AssistantChat = "RunningFriends_AssistantChat"; //跑陪聊天

    public static String RunningFriends_Invite = "RunningFriends_Invite"; //跑友一键邀请
    public static String RunningFriends_Search = "RunningFriends_Search"; //添加好友搜索

    /*跑友-------END------*/


    /*俱乐部-------START------*/
    public static String Clubs = "Clubs"; //跑步俱乐部

    public static String Clubs_Create = "Clubs_Create"; //创建
    public static String Clubs_Distance = "Clubs_Distance"; //距离
    /**
     * Scale and Number are separate sort events directly under Clubs; no common sort segment joins
     * them.
     */
    public static String Clubs_Scale = "Clubs_Scale"; //规模排序
    public static String Clubs_Number = "Clubs_Number"; //人数排序
    public static String Clubs_Search = "Clubs_Search"; //搜索
    public static String Clubs_ClubsInfo = "Clubs_ClubsInfo"; //俱乐部详情
    /**
     * Setting_Open goes two segments below ClubsInfo at once, with no Clubs_ClubsInfo_Setting
     * field between them.
     */
    public static String Clubs_ClubsInfo_Setting_Open = "Clubs_ClubsInfo_Setting_Open"; //俱乐部详情打开
    public static String Clubs_ClubsInfo_Share = "Clubs_ClubsInfo_Share"; //俱乐部详情分享

    public static String Clubs_ClubsInfo_Analysis = "Clubs_ClubsInfo_Analysis"; //俱乐部详情数据分析
    /**
     * Analysis_Share and the medal share below both end in Share, so each share event is told
     * apart only by its full prefix.
     */
    public static String Clubs_ClubsInfo_Analysis_Share = "Clubs_ClubsInfo_Analysis_Share"; //分享

    public static String Clubs_ClubsInfo_Medal = "Clubs_ClubsInfo_Medal"; //勋章
    public static String Clubs_ClubsInfo_Medal_BigMedal = "Clubs_ClubsInfo_Medal_BigMedal"; //大勋章
    /**
     * This value sits three levels below ClubsInfo: Medal, then BigMedal, then Share.
     */
    public static String Clubs_ClubsInfo_Medal_BigMedal_Share = "Clubs_ClubsInfo_Medal_BigMedal_Share"; //大勋章分享

    public static String Clubs_ClubsInfo_Chat = "Clubs_ClubsInfo_Chat"; //群聊
    public static String Clubs_ClubsInfo_Members = "Clubs_ClubsInfo_Members"; //成员

    public static String Clubs_ClubsInfo_Members_Invite = "Clubs_ClubsInfo_Members_Invite"; //邀请


    public static String Clubs_ClubsInfo_Photos = "Clubs_ClubsInfo_Photos"; //照片
    public static String Clubs_ClubsInfo_Photos_Upload = "Clubs_ClubsInfo_Photos_Upload"; //上传照片

    /**
     * The club's RunningTogether events repeat the top-level segment inside the Clubs_ClubsInfo
     * prefix, so they are different strings from RunningTogether_Create.
     */
    public static String Clubs_ClubsInfo_RunningTogether_Create = "Clubs_ClubsInfo_RunningTogether_Create"; //跑起来创建

    public static String Clubs_ClubsInfo_RunningTogether_InviteFriends = "Clubs_ClubsInfo_RunningTogether_InviteFriends"; //跑起来邀请好友

    public static String Clubs_ClubsInfo_Rank = "Clubs_ClubsInfo_Rank"; //排行

    /*俱乐部-------END------*/


    /*附近密友-------START------*/

    public static String Geji = "Geji"; //蛤几

    /**
     * No Geji_Setting field exists above this one; Setting and RangeSetting appear only as
     * segments inside the values.
     */
    public static String Geji_Setting_MapDisplay = "Geji_Setting_MapDisplay"; //地图显示
    public static String Geji_Setting_RangeSetting_RunningFriends = "Geji_Setting_RangeSetting_RunningFriends"; //跑友设置
    public static String Geji_Post = "Geji_Post"; //跑步广播打开
    public static String Geji_Post_UploadPhotos = "Geji_Post_UploadPhotos"; //跑步广播上传照片
    /**
     * Post, Photo, Speech, Daka and Add each pair an open event with a release event one segment
     * deeper; for Speech that segment is SoundRelease rather than Release.
     */
    public static String Geji_Post_Release = "Geji_Post_Release"; //跑步广播发表

    public static String Geji_Photo = "Geji_Photo"; //拍照打开

    public static String Geji_Photo_Release = "Geji_Photo_Release"; //拍照发表

    public static String Geji_Speech = "Geji_Speech"; //语音打开
    public static String Geji_Speech_SoundRelease = "Geji_Speech_SoundRelease"; //语音发表

    public static String Geji_Daka = "Geji_Daka"; //打卡

    public static String Geji_Daka_Release = "Geji_Daka_Release"; //打卡发表

    public static String Geji_Add = "Geji_Add"; //加

    public static String Geji_Add_Release = "Geji_Add_Release"; //加发表

    public static String Geji_RunningInfo = "Geji_RunningInfo"; //跑步详情
    public static String Geji_RunningInfo_Share = "Geji_RunningInfo_Share"; //跑步详情分享

    /**
     * Praise and Comment sit directly under Geji and have no release step.
     */
    public static String Geji_Praise = "Geji_Praise"; //蛤几点赞
    public static String Geji_Comment = "Geji_Comment"; //蛤几评论


    /*附近密友-------END------*/


    /*排名-------START------*/
    public static String WorldRank = "WorldRank"; //世界排行榜

    /**
     * Each time view has a RunningRecords child, and the Weeks, Months, Years and All views differ
     * only in the view segment.
     */
    public static String WorldRank_FriendsRank = "WorldRank_FriendsRank"; //好友排行

    public static String WorldRank_WeeksView = "WorldRank_WeeksView"; //周视图
    public static String WorldRank_WeeksView_RunningRecords = "WorldRank_WeeksView_RunningRecords"; //跑步记录
    public static String WorldRank_MonthsView = "WorldRank_MonthsView"; //月视图
    public static String WorldRank_MonthsView_RunningRecords = "WorldRank_MonthsView_RunningRecords"; //跑步记录
    public static String WorldRank_YearsView = "WorldRank_YearsView"; //年视图
    public static String WorldRank_YearsView_RunningRecords = "WorldRank_YearsView_RunningRecords"; //跑步记录
    public static String WorldRank_AllView = "WorldRank_AllView"; //总视图
    public static String WorldRank_AllView_RunningRecords = "WorldRank_AllView_RunningRecords"; //总跑步记录
    /**
     * Last and Next step between entries and, like Search, sit directly under WorldRank.
     */
    public static String WorldRank_Last = "WorldRank_Last"; //上一个
    public static String WorldRank_Next = "WorldRank_Next"; //下一个
    public static String WorldRank_Search = "WorldRank_Search"; //排名搜索


    /*排名-------END------*/

    /*我的空间-------START------*/

    public static String MySpace = "MySpace"; //我的空间

    /**
     * MySpace_Share shares the space itself, while MySpace_Records_Share shares one run record.
     */
    public static String MySpace_Share = "MySpace_Share"; //我的空间-分享
    public static String MySpace_Records = "MySpace_Records"; //跑步记录
    public static String MySpace_Records_Share = "MySpace_Records_Share"; //跑步记录分享

    public static String MySpace_Medal = "MySpace_Medal"; //获得勋章
    public static String MySpace_Medal_BigMedal = "MySpace_Medal_BigMedal"; //获得大勋章

    public static String MySpace_Medal_BigMedal_Share = "MySpace_Medal_BigMedal_Share"; //获得大勋章分享

    /**
     * Reduce and Increase hang off MySpace_Medal, beside BigMedal.
     */
    public static String MySpace_Medal_Reduce = "MySpace_Medal_Reduce"; //减少
    public static String MySpace_Medal_Increase = "MySpace_Medal_Increase"; //增加
    public static String MySpace_Friends = "MySpace_Friends"; //好友
    public static String MySpace_Clubs = "MySpace_Clubs"; //俱乐部
    public static String MySpace_RunningTogether = "MySpace_RunningTogether"; //跑起来
    public static String MySpace_Photos = "MySpace_Photos"; //照片
    public static String MySpace_Photos_Upload = "MySpace_Photos_Upload"; //上传照片
    public static String MySpace_PersonalCard = "MySpace_PersonalCard"; //个人名片

    public static String MySpace_PersonalCard_Edit = "MySpace_PersonalCard_Edit"; //编辑

    public static String MySpace_ChangeBackgroundPhoto = "MySpace_ChangeBackgroundPhoto"; //我的空间-更换背景照片

    /*我的空间-------END------*/


    /*设置-------START------*/

    public static String Settings = "Settings"; //设置

    /**
     * Each settings event is a single action one segment below Settings.
     */
    public static String Settings_ChangePersonalPhoto = "Settings_ChangePersonalPhoto"; //更换头像

    public static String Settings_ChangeNickname = "Settings_ChangeNickname"; //更换昵称

    public static String Settings_CustomerService = "Settings_CustomerService"; //客服


    /*设置-------END------*/

    // ---------------------start---------------------------
    // 跑步分享
    /** 图片分享 天视图*/
    public static String RunRecord_Pic_Share_DayView = "RunRecord_Pic_Share_DayView";
    /** 图片分享 详情*/
    public static String RunRecord_Pic_Share_DetailView = "RunRecord_Pic_Share_DetailView";
    /** 图片分享 蛤几*/
    public static String RunRecord_Pic_Share_GegiView = "RunRecord_Pic_Share_GegiView";
    /** 数据分享 详情*/
    public static String RunRecord_Detail_Share_DetailView = "RunRecord_Detail_Share_DetailView";
    
    /** 直播分享*/
    public static String RunRecord_Live_Share = "RunRecord_Live_Share";
    // ---------------------end---------------------------

    /**
     * 俱乐部分享
     */
    public static String RunClub_Share = "RunClub_Share";
    /**
     * 线下赛事
     */
    public static String RunClub_OffLineEvent_Share = "RunClub_OffLineEvent_Share";
    /**
     * Each Introduction variant extends its share event by one segment, so every share here has a
     * paired introduction event.
     */
    public static String RunClub_OffLineEvent_Share_Introduction = "RunClub_OffLineEvent_Share_Introduction";

    /**
     * 在线比赛
     */
    public static String RunClub_OnLineCompetition_Share = "RunClub_OnLineCompetition_Share";
    /**
     * Uses the same pairing as the offline event: the share value, then that value plus
     * Introduction.
     */
    public static String RunClub_OnLineCompetition_Share_Introduction = "RunClub_OnLineCompetition_Share_Introduction";
    
    /**
     * 活动分享
     */
    public static String AuthorisedEvent_share = "AuthorisedEvent_share";
    /**
     * The lowercase share segment appears in both the field and the value, unlike the capitalised
     * Share used elsewhere; string comparison is case-sensitive, so the two forms never match.
     */
    public static String AuthorisedEvent_share_Introduction = "AuthorisedEvent_share_Introduction";
    
    /**
     * 发现界面发起企业赛事
     */
    public static String DiscoverEvent_CreateCompanyEvent = "DiscoverEvent_CreateCompanyEvent";
    /**
     * 发现界面发起企业赛事的管理界面
     */
    public static String DiscoverEvent_EventDetail_Manage = "DiscoverEvent_EventDetail_Manage";
    /**
     * 发现界面发起企业赛事的手动添加
     */
    public static String DiscoverEvent_EventDetail_Photo = "DiscoverEvent_EventDetail_Photo";
    /**
     * 发现界面发起企业赛事的更多排行榜提交
     */
    public static String DiscoverEvent_EventDetail_MoreRank = "DiscoverEvent_EventDetail_MoreRank";
    /**
     * 发现界面发起企业赛事的参赛须知保存到相册
     */
    public static String DiscoverEvent_EventDetail_JoinEventInstruction_SaveToPhoto = "DiscoverEvent_EventDetail_JoinEventInstruction_SaveToPhoto";
    
    /**
     * 发现界面发起企业赛事的手动添加  上传凭证
     */
    public static String DiscoverEvent_EventDetail_Photo_UploadPicture = "DiscoverEvent_EventDetail_Photo_UploadPicture";

    /** 授权赛事页面  */
    public static String DiscoverEvent_AuthorisedEvent = "DiscoverEvent_AuthorisedEvent";
    /**
     * 参赛须知介绍
     */
    public static String EventJoinInstruciton_SaveToPhoto = "EventJoinInstruciton_SaveToPhoto";
}
