package com.neusoft.core.service.chat;

import android.os.Handler;

import com.google.gson.Gson;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.db.ChatRoomDao;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.message.ChatListResponse;
import com.neusoft.core.service.async.SyncHttpRequest;
import com.neusoft.core.ui.fragment.message.ChatListFragment;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.LogUtil;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Each start/init runs on a new thread. The handler gets 0 after saving and 1 when no list was
 * fetched. Exceptions are only printed and send no message.
 */
public class ChatListSync implements Runnable {

    private Handler mHandler;
    private ChatRoomDao mChatRoomDao = ChatDBHelper.getChatRoomDao();
    private ChatMessageDao mChatMessageDao = ChatDBHelper.getChatMessageDao();

    public ChatListSync() {
    }

    public void start(Handler handler) {
        mHandler = handler;
        new Thread(this).start();
    }

    /**
     * Runs without setting a handler, but a handler left by an earlier start is still notified.
     */
    public void init(){
        new Thread(this).start();
    }

    /**
     * Returns the stored room for receiver 0, or a new unsaved one that run() then persists.
     */
    public ChatRoom getQMXGroupChatRoom(){
        ChatRoom chatr = mChatRoomDao.queryRoomByRecieverId(0L);
        if(chatr == null){
            chatr = new ChatRoom();
            chatr.setType(2);
            chatr.setReceiverId(0L);
            chatr.setXId(0L);
            chatr.setXName("全明星直播");
            chatr.setIsPush(1);
            chatr.setUserId(UserUtil.getUserId());
        }
        return chatr;
    }

    public ChatRoom getKFChatRoom() {
        ChatRoom chatr = mChatRoomDao.queryRoomByRecieverId(Config.ASSISTANT_ID);
        if (chatr == null) {
            chatr = new ChatRoom();
            chatr.setType(0);
            chatr.setReceiverId(Config.ASSISTANT_ID);
            chatr.setXId(Config.ASSISTANT_ID);
            chatr.setXName(Config.ASSISTANT_NAME);
            chatr.setIsPush(1);
            chatr.setAvatarVersion(Config.ASSISTANT_RES_VERSION);
            chatr.setUserId(UserUtil.getUserId());
        }
        return chatr;
    }

    @Override
    public void run() {
        try {
            final List<ChatRoom> netChatRooms = requestChatList();
            if (netChatRooms == null) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ChatListFragment.UPDATE_CHATROOMLIST_NULL);
                }
            } else {
                final List<ChatRoom> dbChatRooms = mChatRoomDao.queryAllRoomByUserID(UserUtil.getUserId());
                Map<Long, Integer> unReadMap = mChatMessageDao.countUnReadMsg();
                final List<Long> ids = mChatRoomDao.queryAllRoomIdByUserID(UserUtil.getUserId());

                // The group room is added only when the user has no stored room for receiver 0.
                if(!ids.contains(0L)) {
                    dbChatRooms.add(getQMXGroupChatRoom());
                }

                // rooms already stored locally are updated in place; only new ones pass on
                Observable.from(netChatRooms).filter(netChatRoom -> {
                    if (ids.contains(netChatRoom.getReceiverId())) {
                        // Assumes the room exists because its id is in ids.
                        ChatRoom room = ChatDBHelper.getChatRoomDao().queryRoomByRecieverId(netChatRoom.getReceiverId());
                        room.setMemberCount(netChatRoom.getMemberCount());
                        room.setXId(netChatRoom.getXId());
                        room.setXName(netChatRoom.getXName());
                        room.setAvatarVersion(netChatRoom.getAvatarVersion());
                        ChatDBHelper.getChatRoomDao().update(room);
                        return false;
                    }
                    return true;
                }).subscribe(netChatRoom -> {
                    // Null time and member count become 0 before insert.
                    netChatRoom.setUserId(AppContext.getUserId_2());
                    if (netChatRoom.getTime() == null) {
                        netChatRoom.setTime(0l);
                    }
                    if (netChatRoom.getMemberCount() == null) {
                        netChatRoom.setMemberCount(0);
                    }
                    dbChatRooms.add(netChatRoom);
                });

                // Unread counts are recomputed for every room; rooms with no entry get 0.
                for (ChatRoom chatRoom : dbChatRooms) {
                    if (unReadMap.containsKey(chatRoom.getReceiverId())) {
                        chatRoom.setUnReadMsg(unReadMap.get(chatRoom.getReceiverId()));
                    } else {
                        chatRoom.setUnReadMsg(0);
                    }
                }

                LogUtil.e("--->" + new Gson().toJson(dbChatRooms));

                // Writes stored and new rooms together in one transaction.
                mChatRoomDao.insertOrReplaceInTx(dbChatRooms);

                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ChatListFragment.UPDATE_CHATROOMLIST);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public List<ChatRoom> requestChatList() throws Exception {
        String url = URLConst.UrlMessage.GETCHATLIST_URL + "&userId=" + UserUtil.getUserId();
        String result = SyncHttpRequest.get(url).body();

        LogUtil.e("--->"+result);

        if (result != null) {
            ChatListResponse cr = new Gson().fromJson(result, ChatListResponse.class);
            List<ChatRoom> chatList = cr.getChatList();
            // The assistant room is always appended. If it is already stored, the filter updates
            // it rather than adding it again.
            chatList.add(getKFChatRoom());
            return chatList;
        }
        return null;
    }

}
