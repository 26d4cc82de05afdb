/*
 * Maps ChatMessage to CHAT_MESSAGE through greenDAO's AbstractDao and adds the chat queries. The
 * generated members (createTable, bindValues, readKey and readEntity) and the Properties indexes
 * share one column order, 0 to 15, which must also match the ChatMessage constructor. Every custom
 * query except sendMsgError also filters on UserUtil.getUserId(); sendMsgError matches on CHAT_ID
 * alone. Paging and ordering use _id, which grows with each insert, as message order. Status
 * changes run as SQL UPDATE statements instead of loading entities.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO for table "CHAT_MESSAGE".
 * Built by ChatDBHelper on the chat.db database, without a DaoSession or identity scope:
 * every query reads the rows as stored.
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * The raw SQL below spells the table name out rather than using this constant, so renaming the
     * table means changing both.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its cursor column index and constructor position, and
         * true marks the primary key. Unlike the other columns, this column's name is the
         * lowercase "_id".
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ChatId = new Property(1, Long.class, "chatId", false, "CHAT_ID");
        public final static Property ChatType = new Property(2, Integer.class, "chatType", false, "CHAT_TYPE");
        public final static Property ConType = new Property(3, Integer.class, "conType", false, "CON_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property CreateId = new Property(5, Long.class, "createId", false, "CREATE_ID");
        public final static Property CreateName = new Property(6, String.class, "createName", false, "CREATE_NAME");
        public final static Property Format = new Property(7, Integer.class, "format", false, "FORMAT");
        public final static Property GroupId = new Property(8, Long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupType = new Property(9, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property ImageVersion = new Property(10, Integer.class, "imageVersion", false, "IMAGE_VERSION");
        public final static Property Option = new Property(11, String.class, "option", false, "OPTION");
        public final static Property Time = new Property(12, String.class, "time", false, "TIME");
        public final static Property Type = new Property(13, Integer.class, "type", false, "TYPE");
        public final static Property UserId = new Property(14, Long.class, "userId", false, "USER_ID");
        public final static Property Status = new Property(15, Integer.class, "status", false, "STATUS");
    }


    /**
     * The DaoConfig carries the database and table statements that AbstractDao uses for every
     * load, insert and update.
     */
    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so running it
        // again cannot fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses a row id, even after deletes. Ordering by _id
        // therefore matches insert order, and the history and image queries rely on that.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CHAT_ID\" INTEGER," + // 1: chatId
                "\"CHAT_TYPE\" INTEGER," + // 2: chatType
                "\"CON_TYPE\" INTEGER," + // 3: conType
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATE_ID\" INTEGER," + // 5: createId
                "\"CREATE_NAME\" TEXT," + // 6: createName
                "\"FORMAT\" INTEGER," + // 7: format
                "\"GROUP_ID\" INTEGER," + // 8: groupId
                "\"GROUP_TYPE\" INTEGER," + // 9: groupType
                "\"IMAGE_VERSION\" INTEGER," + // 10: imageVersion
                "\"OPTION\" TEXT," + // 11: option
                "\"TIME\" TEXT," + // 12: time
                "\"TYPE\" INTEGER," + // 13: type
                "\"USER_ID\" INTEGER," + // 14: userId
                "\"STATUS\" INTEGER);"); // 15: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // The statement is reused across inserts and updates. A null field leaves its parameter
        // unbound, which SQLite stores as NULL. Without clearBindings, that parameter would keep
        // the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A set _id is written as is; when it is null, SQLite assigns the next id.
            stmt.bindLong(1, _id);
        }
 
        Long chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindLong(2, chatId);
        }
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(3, chatType);
        }
 
        Integer conType = entity.getConType();
        if (conType != null) {
            stmt.bindLong(4, conType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(6, createId);
        }
 
        String createName = entity.getCreateName();
        if (createName != null) {
            stmt.bindString(7, createName);
        }
 
        Integer format = entity.getFormat();
        if (format != null) {
            stmt.bindLong(8, format);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
 
        Integer groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindLong(10, groupType);
        }
 
        Integer imageVersion = entity.getImageVersion();
        if (imageVersion != null) {
            stmt.bindLong(11, imageVersion);
        }
 
        String option = entity.getOption();
        if (option != null) {
            stmt.bindString(12, option);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(13, time);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(14, type);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(15, userId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, which lets the entity's columns start partway
        // through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a SQL NULL as null; a bare getInt or getLong would turn it into
        // 0.
        ChatMessage entity = new ChatMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // chatId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chatType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // conType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createName
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // format
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // groupId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // groupType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // imageVersion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // option
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // time
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // userId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Overwrites every field of an existing object, with the same index mapping as the
        // constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChatType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setConType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreateName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFormat(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setGroupType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImageVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setOption(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Writes the new row id into the entity, so a later update(entity) or delete(entity) finds
        // the row by its key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() to write an entity's fields back to its row by key.
        return true;
    }

    /** 每次加载的历史消息条数 */
    private static final int PAGE_SIZE = 20;

    /** 收到未读 */
    private static final int STATUS_UNREAD = 1;
    /** 发送中 */
    private static final int STATUS_SENDING = 2;
    /** 发送失败 */
    private static final int STATUS_ERROR = 3;

    /**
     * 会话的最近一页消息, 按时间先后排列
     *
     * @param groupId 会话ID
     * @return 消息集合
     */
    public List<ChatMessage> queryHistory(long groupId) {
        // With offset 0 this returns the newest page; the same call later continues with
        // queryHistoryMore.
        return queryHistoryMore(groupId, 0);
    }

    /**
     * 跳过最近的 offset 条后, 再往前的一页消息, 按时间先后排列
     *
     * @param groupId 会话ID
     * @param offset  已显示的条数
     * @return 消息集合, 没有更早的消息时为空
     */
    public List<ChatMessage> queryHistoryMore(long groupId, int offset) {
        // Rows are taken newest first, then PAGE_SIZE are skipped offset times over. With 45
        // messages whose _id runs 1 to 45, offset 0 gives ids 45 down to 26, offset 20 gives 25
        // down to 6, offset 40 gives 5 down to 1, and offset 45 gives an empty list.
        QueryBuilder<ChatMessage> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(UserUtil.getUserId()), Properties.GroupId.eq(groupId))
                .orderDesc(Properties._id).limit(PAGE_SIZE).offset(offset);
        // greenDAO gives an unmodifiable empty list when nothing matches; the screen adds to this one
        List<ChatMessage> list = new ArrayList<ChatMessage>(queryBuilder.build().list());
        // Turns the newest-first page into oldest-first order, for example 45 down to 26 becomes
        // 26 up to 45.
        Collections.reverse(list);
        return list;
    }

    /**
     * 会话中的所有图片消息, 按时间先后排列
     *
     * @param groupId 会话ID
     * @return 图片消息集合
     */
    public List<ChatMessage> queryAllImageMsg(long groupId) {
        // ConType 2 is the image content type; older rows by _id come first.
        QueryBuilder<ChatMessage> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(UserUtil.getUserId()), Properties.GroupId.eq(groupId),
                        Properties.ConType.eq(2))
                .orderAsc(Properties._id);
        // The query result is returned without a copy, so the empty-list case described in
        // queryHistoryMore applies to this result as well.
        return queryBuilder.build().list();
    }

    /**
     * 打开会话时调用: 未读消息标为已读, 停在发送中的消息标为发送失败
     *
     * @param groupId 会话ID
     */
    public void updateAllMsgStatus(long groupId) {
        // One statement text serves both updates; only the bound values change.
        String sql = "UPDATE CHAT_MESSAGE SET STATUS=? WHERE USER_ID=? AND GROUP_ID=? AND STATUS=?";
        long userId = UserUtil.getUserId();
        // Sets unread messages (status 1) to 0.
        db.execSQL(sql, new Object[]{0, userId, groupId, STATUS_UNREAD});
        // Any message still marked as sending when the conversation opens becomes failed. The two
        // updates touch separate rows (status 1 and status 2), so their order does not matter, and
        // rows at 0 or 3 are left unchanged.
        db.execSQL(sql, new Object[]{STATUS_ERROR, userId, groupId, STATUS_SENDING});
    }

    /**
     * 把消息标为发送失败
     *
     * @param chatId 客户端消息ID
     */
    public void sendMsgError(long chatId) {
        // Matches on CHAT_ID alone, with no user or group filter, so every row carrying this
        // chatId is set to failed.
        db.execSQL("UPDATE CHAT_MESSAGE SET STATUS=? WHERE CHAT_ID=?", new Object[]{STATUS_ERROR, chatId});
    }

    /**
     * 会话中的未读消息数
     *
     * @param groupId 会话ID
     * @return 未读消息数
     */
    public int countUnReadMsg(long groupId) {
        int result = 0;
        String sql = "SELECT COUNT(*) FROM CHAT_MESSAGE WHERE USER_ID=? AND GROUP_ID=? AND STATUS=?";
        // rawQuery binds its arguments as text, and the INTEGER affinity of the compared columns
        // makes SQLite convert them back to numbers, so "1" matches 1.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(UserUtil.getUserId()),
                String.valueOf(groupId), String.valueOf(STATUS_UNREAD)});
        // COUNT(*) always returns exactly one row; the guard only keeps result at 0 if the cursor
        // is somehow empty.
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 各会话的未读消息数
     *
     * @return 会话ID 到未读消息数; 没有未读消息的会话不在其中
     */
    public Map<Long, Integer> countUnReadMsg() {
        Map<Long, Integer> result = new HashMap<Long, Integer>();
        // GROUP BY yields one row per conversation that has unread rows; conversations with none
        // produce no row at all.
        String sql = "SELECT GROUP_ID,COUNT(*) FROM CHAT_MESSAGE WHERE USER_ID=? AND STATUS=? GROUP BY GROUP_ID";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(UserUtil.getUserId()),
                String.valueOf(STATUS_UNREAD)});
        while (cursor.moveToNext()) {
            // For example, 3 unread rows in group 7 and 1 in group 9 give the map {7=3, 9=1}.
            result.put(cursor.getLong(0), cursor.getInt(1));
        }
        cursor.close();
        return result;
    }

    /**
     * 所有会话的未读消息总数
     *
     * @return 未读消息数
     */
    public int queryAllUnReadMsgNum() {
        int result = 0;
        // Same count as countUnReadMsg(long) but without the GROUP_ID condition, so it sums over
        // all of the user's conversations.
        String sql = "SELECT COUNT(*) FROM CHAT_MESSAGE WHERE USER_ID=? AND STATUS=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(UserUtil.getUserId()),
                String.valueOf(STATUS_UNREAD)});
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 某个发送者最后一条消息
     *
     * @param createId 发送者ID
     * @return 消息, 没有时为 null
     */
    public ChatMessage loadLastMessage(long createId) {
        // Searches across all conversations of the current user and takes the row with the highest
        // _id. limit(1) keeps unique() from throwing when the sender has many messages.
        QueryBuilder<ChatMessage> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(UserUtil.getUserId()), Properties.CreateId.eq(createId))
                .orderDesc(Properties._id).limit(1);
        // unique() returns null when no row matches.
        return queryBuilder.build().unique();
    }

    /**
     * 一次跑步期间的直播间消息, 用于上传直播战报
     *
     * @param startTime 开始时间, 秒
     * @param stopTime  结束时间, 秒
     * @return 直播间(type 2)消息, 按时间先后排列
     */
    public List<ChatMessage> getRunLiveMsgData(long startTime, long stopTime) {
        // SimpleDateFormat uses the device's default time zone, so both bounds are local
        // wall-clock times in the same form as the stored TIME text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // TIME is stored as "yyyy-MM-dd HH:mm:ss", so string order is time order.
        QueryBuilder<ChatMessage> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(UserUtil.getUserId()), Properties.Type.eq(2),
                        Properties.Time.ge(format.format(new Date(startTime * 1000))),
                        Properties.Time.le(format.format(new Date(stopTime * 1000))))
                .orderAsc(Properties._id);
        // Messages come back oldest first, in _id order.
        return queryBuilder.build().list();
    }
}
