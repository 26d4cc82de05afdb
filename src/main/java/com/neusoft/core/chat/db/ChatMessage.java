/*
 * Holds one row of CHAT_MESSAGE. ChatMessageDao builds it from a cursor through the full
 * constructor and writes it back through the getters, binding a column only when its field is
 * non-null. Every field is boxed, so a database NULL comes back as null rather than 0. _id is the
 * only key; it stays null until the DAO's insert fills it in. The status codes documented below
 * are the values ChatMessageDao compares against in its SQL.
 */
package com.neusoft.core.chat.db;

import java.io.Serializable;

/**
 * Entity mapped to table "CHAT_MESSAGE": one chat message of the logged-in user.
 * Constructor argument order is the column order of ChatMessageDao. Serializable: it travels in intents.
 */
public class ChatMessage implements Serializable {

    /**
     * Java serialization accepts a stream only when this value matches the value in the class that
     * reads it, so objects passed in intents keep working while it stays 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key (the "_id" column). History paging orders by it, and
     * ChatMessageDao.updateKeyAfterInsert sets it after an insert.
     */
    private Long _id;
    /** 客户端生成的消息ID (发送时的毫秒时间), 发送结果按它匹配 */
    private Long chatId;
    private Integer chatType;
    /** 内容类型: 1 文字, 2 图片, 3 语音 */
    private Integer conType;
    /**
     * Stored as TEXT.
     */
    private String content;
    /** 发送者ID */
    private Long createId;
    private String createName;
    private Integer format;
    /** 会话ID: 单聊为对方用户ID, 群聊/直播间为群ID */
    private Long groupId;
    private Integer groupType;
    private Integer imageVersion;
    private String option;
    /** 发送时间, yyyy-MM-dd HH:mm:ss */
    private String time;
    /** 0 单聊, 2 直播间 */
    private Integer type;
    /** 本机登录用户ID (消息属于该用户) */
    private Long userId;
    /** 0 已发送/已读, 1 收到未读, 2 发送中, 3 发送失败 */
    private Integer status;

    /**
     * Leaves every field null, including _id, so the insert lets SQLite assign the key.
     */
    public ChatMessage() {
    }

    /**
     * The parameters follow the column order 0 to 15 that ChatMessageDao.readEntity passes.
     * Swapping two parameters of the same type would load values into the wrong fields without any
     * error.
     */
    public ChatMessage(Long _id, Long chatId, Integer chatType, Integer conType, String content, Long createId, String createName, Integer format, Long groupId, Integer groupType, Integer imageVersion, String option, String time, Integer type, Long userId, Integer status) {
        this._id = _id;
        this.chatId = chatId;
        this.chatType = chatType;
        this.conType = conType;
        this.content = content;
        this.createId = createId;
        this.createName = createName;
        this.format = format;
        this.groupId = groupId;
        this.groupType = groupType;
        this.imageVersion = imageVersion;
        this.option = option;
        this.time = time;
        this.type = type;
        this.userId = userId;
        this.status = status;
    }

    public Long get_id() {
        return _id;
    }

    /**
     * Also called by ChatMessageDao.updateKeyAfterInsert with the new row id.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getChatId() {
        return chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Integer getConType() {
        return conType;
    }

    public void setConType(Integer conType) {
        this.conType = conType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateId() {
        return createId;
    }

    public void setCreateId(Long createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public Integer getFormat() {
        return format;
    }

    public void setFormat(Integer format) {
        this.format = format;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public Integer getImageVersion() {
        return imageVersion;
    }

    public void setImageVersion(Integer imageVersion) {
        this.imageVersion = imageVersion;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Every user-scoped query in ChatMessageDao compares this with UserUtil.getUserId(), so a
     * message saved without it is never listed.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * ChatMessageDao's UPDATE and COUNT statements match these as plain ints, so a value outside 0
     * to 3 is never counted or changed by them.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }
}
