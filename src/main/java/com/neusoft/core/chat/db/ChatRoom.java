/*
 * Holds one row of CHAT_ROOM as loaded and saved by ChatRoomDao, which maps its fields to columns
 * 0 to 10 in the order of the full constructor. Every field is boxed so database NULLs come back
 * as null. The update helpers in ChatRoomDao change time, unReadMsg or isPush here and then write
 * the whole object back.
 */
package com.neusoft.core.chat.db;

/**
 * Entity mapped to table "CHAT_ROOM": one conversation in the chat list.
 * Constructor argument order is the column order of ChatRoomDao. The chat list response is parsed into it by Gson.
 */
public class ChatRoom {

    /**
     * Primary key, stored in the "_id" column. It stays null until an insert sets it through
     * ChatRoomDao.updateKeyAfterInsert.
     */
    private Long id;
    /** 本机登录用户ID (会话属于该用户) */
    private Long userId;
    /** 会话ID, 即消息的 groupId */
    private Long receiverId;
    /** 0 单聊, 其他为群聊/直播间 */
    private Integer type;
    private Long xId;
    /** 会话名称 */
    private String xName;
    private Integer avatarVersion;
    private Integer memberCount;
    /** 最后聊天时间, 秒 */
    private Long time;
    /** 未读消息数 */
    private Integer unReadMsg;
    /** 1 推送, 0 不推送 */
    private Integer isPush;

    /**
     * Gson uses a no-argument constructor when one exists. Fields missing from the JSON stay null,
     * including id.
     */
    public ChatRoom() {
    }

    /**
     * The parameter order is the order in which ChatRoomDao.readEntity passes columns 0 to 10.
     * Swapping two parameters of the same type would mix up fields without any error.
     */
    public ChatRoom(Long id, Long userId, Long receiverId, Integer type, Long xId, String xName, Integer avatarVersion, Integer memberCount, Long time, Integer unReadMsg, Integer isPush) {
        this.id = id;
        this.userId = userId;
        this.receiverId = receiverId;
        this.type = type;
        this.xId = xId;
        this.xName = xName;
        this.avatarVersion = avatarVersion;
        this.memberCount = memberCount;
        this.time = time;
        this.unReadMsg = unReadMsg;
        this.isPush = isPush;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by ChatRoomDao after an insert with the new row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getXId() {
        return xId;
    }

    public void setXId(Long xId) {
        this.xId = xId;
    }

    public String getXName() {
        return xName;
    }

    public void setXName(String xName) {
        this.xName = xName;
    }

    public Integer getAvatarVersion() {
        return avatarVersion;
    }

    public void setAvatarVersion(Integer avatarVersion) {
        this.avatarVersion = avatarVersion;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        // ChatRoomDao.updateChatRoomTime passes System.currentTimeMillis() / 1000 here.
        // queryAllRoomByUserID sorts on this value, so mixing units would break the order.
        this.time = time;
    }

    public Integer getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(Integer unReadMsg) {
        // Cleared to 0 by ChatRoomDao.updateUnReadMsgByGroupId; message statuses are kept
        // separately in CHAT_MESSAGE.
        this.unReadMsg = unReadMsg;
    }

    public Integer getIsPush() {
        return isPush;
    }

    public void setIsPush(Integer isPush) {
        this.isPush = isPush;
    }
}
