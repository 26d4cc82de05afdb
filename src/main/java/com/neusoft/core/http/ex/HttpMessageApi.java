/*
 * Wraps the message service calls: chat push settings, chat room members, the assistant greeting
 * and system notices. Each method appends query parameters to a URLConst.UrlMessage constant and
 * passes the URL to the inherited onGetData, together with the class the reply is parsed into. The
 * instance methods read the current user from the inherited userId field. The static
 * pushAssistantMsg builds its own instance on the application context and asks UserUtil for the
 * id, so it needs no Context from its caller.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.message.ChatMemberResp;
import com.neusoft.core.entity.message.MessageResponse;
import com.neusoft.core.entity.settings.PushSettingEntity;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 消息：聊天推送设置、聊天室成员、通知。
 */
public class HttpMessageApi extends HttpApi {

    public HttpMessageApi(Context mContext) {
        super(mContext);
    }

    /**
     * 获取消息推送设置 PushSettingEntity
     *
     * @param resId 聊天室 id，全局设置为 0
     * @param type  类型（2 为全局设置）
     */
    public void getChatPushSetting(long resId, int type, boolean isShowLoading, HttpResponeListener<PushSettingEntity> listener) {
        // Parameters follow the constant with a leading '&', so the constant must already open a
        // query string. For the global setting pass resId 0 and type 2, which gives
        // "&resId=0&type=2".
        String url = URLConst.UrlMessage.GETCHATPUSHSETTING_URL + "&userId=" + userId + "&resId=" + resId
                + "&type=" + type;
        onGetData(url, PushSettingEntity.class, isShowLoading, listener);
    }

    /**
     * 修改消息推送设置
     *
     * @param resId       聊天室 id，全局设置为 0
     * @param type        类型（2 为全局设置）
     * @param pushSetting 1 接收，0 不接收
     */
    public void setChatPushSetting(long resId, int type, int pushSetting, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlMessage.SETCHATPUSHSETTING_URL + "&userId=" + userId + "&resId=" + resId
                + "&type=" + type + "&pushSetting=" + pushSetting;
        // The loading indicator is fixed off here, while the getter lets the caller choose.
        onGetData(url, CommonResp.class, false, listener);
    }

    /**
     * 获取聊天室成员 ChatMemberResp
     *
     * @param chatroomId
     */
    public void getChatroomMember(long chatroomId, HttpResponeListener<ChatMemberResp> listener) {
        String url = URLConst.UrlMessage.GETCHATROOMMEMBER_URL + "&userId=" + userId + "&chatroomId=" + chatroomId;
        onGetData(url, ChatMemberResp.class, false, listener);
    }

    /**
     * 请服务器给当前用户发小助手欢迎消息（不关心应答）
     */
    public static void pushAssistantMsg() {
        String url = URLConst.UrlMessage.PUSHASSISTANTMSG_URL + "&userId=" + UserUtil.getUserId();
        // A null listener means no callback is made, so the caller learns nothing of the outcome.
        new HttpMessageApi(AppContext.getInstance()).onGetData(url, CommonResp.class, false, null);
    }

    /**
     * 是否有新通知 MessageResponse（hasNew）
     */
    public void getNoticeHasNew(HttpResponeListener<MessageResponse> listener) {
        String url = URLConst.UrlMessage.GETNOTICEHASNEW_URL + "&userId=" + userId;
        onGetData(url, MessageResponse.class, false, listener);
    }

    /**
     * 通知列表 MessageResponse（noticeList）
     *
     * @param pageStart 开始下标
     * @param pageSize  条数
     */
    public void getNoticeList(int pageStart, int pageSize, boolean isShowLoading, HttpResponeListener<MessageResponse> listener) {
        // Paging is by start index and count; for example, pageStart 20 with pageSize 10 asks for
        // the third page of ten.
        String url = URLConst.UrlMessage.GETNOTICELIST_URL + "&userId=" + userId + "&pageStart=" + pageStart
                + "&pageSize=" + pageSize;
        onGetData(url, MessageResponse.class, isShowLoading, listener);
    }
}
