package com.neusoft.core.db.dao;

/**
 * Entity mapped to table "CONTACT": a friend and the time of the last chat with them.
 * Constructor argument order is the column order of ContactDao.
 */
public class Contact {

    private Long id;
    /** 好友用户ID */
    private Long friendId;
    /** 最后聊天时间, 秒 */
    private Long time;

    public Contact() {
    }

    public Contact(Long id, Long friendId, Long time) {
        this.id = id;
        this.friendId = friendId;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFriendId() {
        return friendId;
    }

    public void setFriendId(Long friendId) {
        this.friendId = friendId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
