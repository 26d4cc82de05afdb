/*
 * Maps ChatRoom to CHAT_ROOM through greenDAO and adds lookups by conversation ID (receiverId).
 * The generated members share the column order 0 to 10 with the Properties indexes and the
 * ChatRoom constructor. The three update methods each load the room with queryRoomByRecieverId,
 * change one field on that object and write the whole row back with update; when no room matches,
 * they do nothing. The receiverId lookups use UserUtil.getUserId(), while the two list queries
 * take the user ID as a parameter.
 */
package com.neusoft.core.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.core.utils.user.UserUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "CHAT_ROOM".
 * Built by ChatDBHelper on the chat.db database with an identity scope: a room read twice is one
 * object (ChatListSync relies on it), so the updates below go through the entity.
 */
public class ChatRoomDao extends AbstractDao<ChatRoom, Long> {

    /**
     * The raw SQL below names the table directly rather than using this constant.
     */
    public static final String TABLENAME = "CHAT_ROOM";

    /**
     * Properties of entity ChatRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's index is its cursor column and constructor position. true marks the key,
         * which is stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ReceiverId = new Property(2, Long.class, "receiverId", false, "RECEIVER_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property XId = new Property(4, Long.class, "xId", false, "X_ID");
        public final static Property XName = new Property(5, String.class, "xName", false, "X_NAME");
        public final static Property AvatarVersion = new Property(6, Integer.class, "avatarVersion", false, "AVATAR_VERSION");
        public final static Property MemberCount = new Property(7, Integer.class, "memberCount", false, "MEMBER_COUNT");
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
        public final static Property UnReadMsg = new Property(9, Integer.class, "unReadMsg", false, "UN_READ_MSG");
        public final static Property IsPush = new Property(10, Integer.class, "isPush", false, "IS_PUSH");
    }


    public ChatRoomDao(DaoConfig config) {
        super(config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps row ids from ever being reused. Nothing in this statement makes
        // USER_ID plus RECEIVER_ID unique.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"RECEIVER_ID\" INTEGER," + // 2: receiverId
                "\"TYPE\" INTEGER," + // 3: type
                "\"X_ID\" INTEGER," + // 4: xId
                "\"X_NAME\" TEXT," + // 5: xName
                "\"AVATAR_VERSION\" INTEGER," + // 6: avatarVersion
                "\"MEMBER_COUNT\" INTEGER," + // 7: memberCount
                "\"TIME\" INTEGER," + // 8: time
                "\"UN_READ_MSG\" INTEGER," + // 9: unReadMsg
                "\"IS_PUSH\" INTEGER);"); // 10: isPush
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatRoom entity) {
        // The statement is reused, so old bindings are cleared first. A null field then leaves its
        // parameter unbound and is stored as NULL rather than as the previous room's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindLong(3, receiverId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Long xId = entity.getXId();
        if (xId != null) {
            stmt.bindLong(5, xId);
        }
 
        String xName = entity.getXName();
        if (xName != null) {
            stmt.bindString(6, xName);
        }
 
        Integer avatarVersion = entity.getAvatarVersion();
        if (avatarVersion != null) {
            stmt.bindLong(7, avatarVersion);
        }
 
        Integer memberCount = entity.getMemberCount();
        if (memberCount != null) {
            stmt.bindLong(8, memberCount);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }
 
        Integer unReadMsg = entity.getUnReadMsg();
        if (unReadMsg != null) {
            stmt.bindLong(10, unReadMsg);
        }
 
        Integer isPush = entity.getIsPush();
        if (isPush != null) {
            stmt.bindLong(11, isPush);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0, counted from offset, is the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatRoom readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps NULL as null instead of 0.
        ChatRoom entity = new ChatRoom(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // receiverId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // xId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // xName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // avatarVersion
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // memberCount
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // time
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // unReadMsg
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // isPush
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatRoom entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setReceiverId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setXId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setXName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarVersion(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMemberCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUnReadMsg(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsPush(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatRoom entity, long rowId) {
        // Writes the new row id back, so later update(room) calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatRoom entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() to write rooms back to their rows by key.
        return true;
    }

    /**
     * 当前用户与某个会话ID的会话
     *
     * @param receiverId 会话ID
     * @return 会话, 没有时为 null
     */
    public ChatRoom queryRoomByRecieverId(long receiverId) {
        // There is no ordering, so if several rows share this user and receiverId, limit(1)
        // returns one of them and unique() does not throw.
        QueryBuilder<ChatRoom> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(UserUtil.getUserId()), Properties.ReceiverId.eq(receiverId))
                .limit(1);
        // Returns null when no room matches.
        return queryBuilder.build().unique();
    }

    /**
     * 会话名称
     *
     * @param receiverId 会话ID
     * @return 名称, 没有该会话时为 null
     */
    public String queryRoomNameByRecieverId(long receiverId) {
        String result = null;
        // This raw query reads the stored row. A change made to a loaded ChatRoom but not yet
        // written with update is not seen here.
        String sql = "SELECT X_NAME FROM CHAT_ROOM WHERE USER_ID=? AND RECEIVER_ID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(UserUtil.getUserId()),
                String.valueOf(receiverId)});
        // Only the first row is read; without an ORDER BY, which duplicate comes first is not
        // defined.
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 用户的所有会话, 最近聊天的在前
     *
     * @param userId 用户ID
     * @return 会话集合
     */
    public List<ChatRoom> queryAllRoomByUserID(long userId) {
        // SQLite sorts NULL last in a descending order, so rooms without a time come after all
        // dated rooms.
        QueryBuilder<ChatRoom> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId)).orderDesc(Properties.Time);
        // a new list: ChatListSync adds rooms to it
        return new ArrayList<ChatRoom>(queryBuilder.build().list());
    }

    /**
     * 用户所有会话的会话ID
     *
     * @param userId 用户ID
     * @return 会话ID集合
     */
    public List<Long> queryAllRoomIdByUserID(long userId) {
        List<Long> result = new ArrayList<Long>();
        // The user ID comes from the parameter, not the logged-in user. The IDs come back in no
        // defined order.
        Cursor cursor = db.rawQuery("SELECT RECEIVER_ID FROM CHAT_ROOM WHERE USER_ID=?",
                new String[]{String.valueOf(userId)});
        while (cursor.moveToNext()) {
            result.add(cursor.getLong(0));
        }
        cursor.close();
        return result;
    }

    /**
     * 把会话的最后聊天时间设为现在
     *
     * @param receiverId 会话ID
     */
    public void updateChatRoomTime(long receiverId) {
        // Because the identity scope returns the shared object, the new time is visible at once to
        // other code holding this room.
        ChatRoom room = queryRoomByRecieverId(receiverId);
        if (room != null) {
            // Seconds, matching how time is stored and sorted.
            room.setTime(System.currentTimeMillis() / 1000);
            // update writes every column from the entity by primary key, so other unsaved changes
            // on this object are stored too.
            update(room);
        }
    }

    /**
     * 清零会话的未读消息数
     *
     * @param receiverId 会话ID
     */
    public void updateUnReadMsgByGroupId(long receiverId) {
        ChatRoom room = queryRoomByRecieverId(receiverId);
        if (room != null) {
            // Only the count stored on the room changes; the unread CHAT_MESSAGE rows keep their
            // status until ChatMessageDao.updateAllMsgStatus runs.
            room.setUnReadMsg(0);
            update(room);
        }
    }

    /**
     * 设置会话是否推送
     *
     * @param receiverId 会话ID
     * @param isPush     1 推送, 0 不推送
     */
    public void updatePushStatus(long receiverId, int isPush) {
        ChatRoom room = queryRoomByRecieverId(receiverId);
        if (room != null) {
            // The value is stored as given, without checking that it is 0 or 1.
            room.setIsPush(isPush);
            update(room);
        }
    }
}
