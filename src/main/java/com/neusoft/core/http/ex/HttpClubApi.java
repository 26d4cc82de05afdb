/*
 * Wraps the club endpoints. Each method builds a URL from a URLConst constant plus "&name=value"
 * pairs and hands it to the inherited onGetData or onPostData, with the expected response class
 * and a loading flag. Simple reads and actions put everything in the query. A few calls send
 * longer values, such as verifyInfo or introduction, as POST form fields, and create and edit
 * requests are converted with the inherited toRequestParams. Depending on the method, the user id
 * comes from AppContext.getUserId_2, the inherited userId field or UserUtil.getUserId, and image
 * uploads for the club introduction are delegated to a new HttpAlbumApi.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.json.ClubVerifyResp;
import com.neusoft.core.entity.message.MessageActivityResponse;
import com.neusoft.core.entity.request.live.ClubCreateRequest;
import com.neusoft.core.entity.user.MedalInfoResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.json.club.ApplyStatusResp;
import com.neusoft.core.http.json.club.ClubCreateResp;
import com.neusoft.core.http.json.club.ClubDetailResp;
import com.neusoft.core.http.json.club.ClubEditRequest;
import com.neusoft.core.http.json.club.ClubMemberResponse;
import com.neusoft.core.http.json.club.MedalDisplayResp;
import com.neusoft.core.http.json.runth.ActIntroResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.user.UserUtil;

public class HttpClubApi extends HttpApi {

	public HttpClubApi(Context mContext) {
		super(mContext);
	}

	/**
	 * Returns a new instance on each call, built on the given context.
	 */
	public static HttpClubApi getInstance(Context context) {
		return new HttpClubApi(context);
	}
	
	/**
	 * 获取俱乐部勋章显示设置
	 * @param clubId
	 * @param isShowD
	 * @param mResponse
	 */
	public void getDisplayMedal(long clubId, boolean isShowD, final HttpResponeListener<MedalDisplayResp> mResponse) {
		// Uses the URLConst.UrlUserInfo group rather than UrlClub, unlike most calls here.
		String url = URLConst.UrlUserInfo.GETDISPLAYMEDAL_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId;
		
		onGetData(url, MedalDisplayResp.class, isShowD, mResponse);
	}
	
	/**
	 * 俱乐部修改勋章显示设置
	 * @param clubId
	 * @param medalsId
	 * @param isShowD
	 * @param mResponse
	 */
	public void changeClubDisplayMedal(long clubId, String medalsId, boolean isShowD, final HttpResponeListener<CommonResp> mResponse) {
		// medalsId goes in as one unescaped string. Unlike getDisplayMedal, this call takes the
		// user id from the inherited userId field.
		String url = URLConst.UrlUserInfo.CHANGECLUBDISPLAYMEDAL_URL + "&userId=" + userId + "&clubId=" + clubId + "&medalsId=" + medalsId;
		
		onGetData(url, CommonResp.class, isShowD, mResponse);
	}
	
	/**
	 * 创建俱乐部
	 * @param request
	 * @param isShowD
	 * @param mResponse
	 */
	public void createClub(ClubCreateRequest request, boolean isShowD, final HttpResponeListener<ClubCreateResp> mResponse) {
		String url = URLConst.UrlClub.CREATECLUB_URL + "&userId=" + AppContext.getInstance().getUserId_2();
		
		// The request object becomes form fields through the inherited toRequestParams; only the
		// user id travels in the query.
		onPostData(url, toRequestParams(request), ClubCreateResp.class, isShowD, mResponse);
	}
	
	/**
	 * 编辑俱乐部
	 * @param request
	 * @param mResponse
	 */
	public void editClub(ClubEditRequest request, final HttpResponeListener<CommonResp> mResponse) {
		String url = URLConst.UrlClub.EDITCLUB_URL + "&userId=" + AppContext.getInstance().getUserId_2();
		
		// Editing always shows the loading dialog; callers cannot turn it off.
		onPostData(url, toRequestParams(request), CommonResp.class, true, mResponse);
	}
	
	/**
	 * 解散俱乐部
	 * @param clubId
	 * @param mResponse
	 */
	public void dismissClub(long clubId, final HttpResponeListener<CommonResp> mResponse) {
		String url = URLConst.UrlClub.DISMISSCLUB_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId;
		
		onGetData(url, CommonResp.class, true, mResponse);
	}
	
	/**
	 * 获取俱乐部详情
	 */
	public void getClubDetail(long clubId, String timeLine, boolean isShowD, final HttpResponeListener<ClubDetailResp> mResponse) {
		// timeLine is sent as given; a null value appears as the text "null".
		String url = URLConst.UrlClub.GETCLUBDETAIL_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId + "&timeLine=" + timeLine;
		
		onGetData(url, ClubDetailResp.class, isShowD, mResponse);
		
	}
	
	/**
	 * 获取俱乐部消息列表
	 * @param clubId
	 * @param pageIndex
	 * @param pageSize
	 * @param listener
	 */
	public void getClubMessage(long clubId, int pageIndex, int pageSize, boolean showDialog, final HttpResponeListener<MessageActivityResponse> listener) {
		String url = URLConst.UrlClub.GETCLUBMESSAGE_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		
		onGetData(url, MessageActivityResponse.class, showDialog, listener);
	}
	
	/**
	 * 成员加入俱乐部
	 * @param clubId 俱乐部id
	 * @param proposerId 如果是推荐加入，则为推荐人的userId;不是则为空
	 * @param origin 如果是推荐加入，值为8
	 */
	public void joinClub(long clubId, String proposerId, int origin, final HttpResponeListener<CommonResp> listener) {
		// proposerId is concatenated directly, so passing null for a non-referred join sends
		// "proposerId=null", while an empty string sends an empty value.
		String url = URLConst.UrlClub.JOINCLUB_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId + "&proposerId=" + proposerId +"&origin=" + origin;
		
		onGetData(url, CommonResp.class, true, listener);
	}
	
	/**
	 * 申请加入俱乐部
	 * @param clubId 俱乐部id
	 * @param verifyInfo 附加信息
	 * @param listener
	 */
	public void applyForClub(long clubId, String verifyInfo, final HttpResponeListener<CommonResp> listener) {
		String url = URLConst.UrlClub.APPLYFORCLUB_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId;
		RequestParams requestParams = new RequestParams();
		// verifyInfo goes in the POST body instead of the query, so free text is form-encoded by
		// RequestParams rather than pasted into the URL.
		requestParams.put("verifyInfo", verifyInfo);
		
		onPostData(url, requestParams, CommonResp.class, true, listener);
	}
	
	/**
	 * 获取俱乐部成员列表
	 * @param clubId
	 * @param pageIndex
	 * @param pageSize
	 * @param listener
	 */
	public void getClubMember(long clubId, int pageIndex, int pageSize, final HttpResponeListener listener) {
		// The listener is raw-typed, but the body is parsed as ClubMemberResponse, so the listener
		// should expect that type.
		String url = URLConst.UrlClub.GETCLUBMEMBER_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
		
		onGetData(url, ClubMemberResponse.class, true, listener);
	}
	
	/**
	 * 删除俱乐部成员
	 * @param clubId
	 * @param deleteId
	 * @param listener
	 */
	public void deleteClubMember(long clubId, String deleteId, final HttpResponeListener listener) {
		String url = URLConst.UrlClub.DELETECLUBMEMBER_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId + "&deleteId=" + deleteId;
		
		onGetData(url, CommonResp.class, true, listener);
	}
	
	/**
	 * 编辑加入俱乐部附加信息验证状态
	 * @param clubId
	 * @param verify
	 * @param verifyItem
	 * @param listener
	 */
	public void editClubVerify(long clubId, int verify, String verifyItem, final HttpResponeListener listener) {
		String url = URLConst.UrlClub.EDITCLUBVERIFY_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId;
		RequestParams requestParams = new RequestParams();
		// Both values are form fields on a POST, while the club id stays in the query.
		requestParams.put("verify", verify);
		requestParams.put("verifyItem", verifyItem);
		
		onPostData(url, requestParams, CommonResp.class, true, listener);
	}
	
	/**
	 * 编辑成员设置（是否接收俱乐部告示）
	 * @param clubId
	 * @param notify
	 * @param listener
	 */
	public void editMyClubSetting(long clubId, int notify, int visible, final HttpResponeListener listener) {
		String url = URLConst.UrlClub.EDITMYCLUBSETTING_URL + "&userId=" + AppContext.getInstance().getUserId_2() + "&clubId=" + clubId;
		RequestParams requestParams = new RequestParams();
		// Both flags are posted on every call, so changing one means passing the current value of
		// the other as well.
		requestParams.put("visible", visible);
		requestParams.put("notify", notify);
		
		onPostData(url, requestParams, CommonResp.class, true, listener);
	}

	/**
	 * 取得加入俱乐部附加信息情况
	 * @param clueId
	 * @param mResponse
	 */
	public void getClubVerifyInfo(long clueId,final HttpResponeListener<ClubVerifyResp> mResponse) {

		String url =   URLConst.UrlClub.GETCLUBVERIFYINFOR_URL+
				"&userId=" + userId +
				"&clubId="  + clueId;
		// The argument named clueId is sent as clubId.
		onGetData(url, ClubVerifyResp.class, true, mResponse);
	}

	/**
	 * 俱乐部勋章详情
	 * @param clubId
	 * @param medalId
	 * @param mResponse
	 */
	public void getClubMedalDetail(long clubId, String medalId, final HttpResponeListener<MedalInfoResp> mResponse) {
		String url =  URLConst.UrlClub.GETCLUBMEDALDETAIL_URL+
				"&userId=" + userId +
				"&clubId="   + clubId +
				"&medalId="   + medalId;
		// No loading dialog for this lookup; medalId is appended as given.
		onGetData(url, MedalInfoResp.class, false, mResponse);
	}

	/**
	 * 取得申请俱乐部状态状态（是否验证和备注信息）
	 * @param clputId
	 * @param mResponse
	 */
	public void getApplyClubStatus(long clputId,final HttpResponeListener<ApplyStatusResp> mResponse) {
		String url =   URLConst.UrlClub.GETAPPLYCLUBSTATUS_URL+
				"&userId=" + userId +
				"&clubId="  + clputId;

		// Runs without a loading dialog; clputId is sent as clubId.
		onGetData(url, ApplyStatusResp.class, false, mResponse);
	}


	public void quitClub(long clubCId, HttpResponeListener listener) {
		String url =   URLConst.UrlClub.QUIT_CLUE_URL +
				"&userId="+ UserUtil.getUserId() +
				"&clubId=" + clubCId;
		onGetData(url, CommonResp.class, true, listener);
	}

	/**
	 * 获取俱乐部介绍内容
	 * @param clueId
	 * @param httpResponeListener
     */
	public void getClubIntroduce(long clueId, HttpResponeListener<ActIntroResp> httpResponeListener) {
		String url = URLConst.UrlClub.GETCLUBINTRODUCTION + "&clubId=" + clueId + "&userId=" + UserUtil.getUserId();
		// Fetched without a dialog, while the save below shows one.
		onGetData(url, ActIntroResp.class, false, httpResponeListener);
	}

	/**
	 * 保存俱乐部介绍内容
	 * @param clubId
	 * @param strIntroduce
	 * @param httpResponeListener
     */
	public void saveClubIntroduceInfo(long clubId, String strIntroduce, HttpResponeListener<CommonResp> httpResponeListener) {
		String url = URLConst.UrlClub.SAVECLUBINTRODUCTION + "&clubId=" + clubId + "&userId=" + UserUtil.getUserId();
		RequestParams requestParams = new RequestParams();
		// The introduction text is posted as a form field, which keeps long or multi-line text out
		// of the URL.
		requestParams.put("introduction", strIntroduce);
		onPostData(url, requestParams, CommonResp.class, true, httpResponeListener);
	}

	// 上传俱乐部介绍图片：tag=5，resId 为俱乐部Id，from=1，fromId=0
	public void uploadClubIntroImage(long clubId, String imgUrl, HttpResponeListener httpResponeListener) {
		// Delegates to the compressing uploadImgToFile overload, so imgUrl is opened and
		// compressed as a local file path. The empty description gives that method the non-null
		// photoDesc it needs, and the empty needReImges is sent as "needReImges=".
		new HttpAlbumApi(mContext).uploadImgToFile(9, 5, clubId, 1, 0, "", 0, imgUrl, "", true, httpResponeListener);
	}


	// 替换俱乐部介绍图片：needReImges 为被替换的图片，operType=1
	public void updateClubIntroImage(long mClubId, String imgUrl, String fileName, HttpResponeListener httpResponeListener) {
		// Identical to the upload above except for needReImges and operType, so the same
		// local-file compression and loading dialog apply.
		new HttpAlbumApi(mContext).uploadImgToFile(9, 5, mClubId, 1, 0, fileName, 1, imgUrl, "", true, httpResponeListener);
	}
}
