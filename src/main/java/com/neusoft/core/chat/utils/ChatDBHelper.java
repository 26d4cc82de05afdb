package com.neusoft.core.chat.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.db.ChatRoomDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 功能描述：聊天数据库(chat.db)操作Helper类, 提供聊天消息和聊天会话的Dao
 */
public class ChatDBHelper {
    /** 数据库文件名 */
    private static final String DB_NAME = "chat.db";
    /** 数据库版本, 升级时删表重建 */
    private static final int DB_VERSION = 1;

    private static SQLiteDatabase db;
    private static ChatMessageDao chatMessageDao;
    private static ChatRoomDao chatRoomDao;

    /**
     * 打开数据库, 第一次调用时创建; Context 取自 AppContext
     */
    private static synchronized SQLiteDatabase getDatabase() {
        if (db == null) {
            db = new OpenHelper(AppContext.getInstance()).getWritableDatabase();
        }
        return db;
    }

    /**
     * 获得聊天消息Dao
     *
     * @return ChatMessageDao
     */
    public static synchronized ChatMessageDao getChatMessageDao() {
        if (chatMessageDao == null) {
            chatMessageDao = new ChatMessageDao(new DaoConfig(getDatabase(), ChatMessageDao.class));
        }
        return chatMessageDao;
    }

    /**
     * 获得聊天会话Dao
     *
     * @return ChatRoomDao
     */
    public static synchronized ChatRoomDao getChatRoomDao() {
        if (chatRoomDao == null) {
            DaoConfig config = new DaoConfig(getDatabase(), ChatRoomDao.class);
            // 同一会话只有一个对象: ChatListSync 更新已存的会话后再写回它先读出的列表
            config.initIdentityScope(IdentityScopeType.Session);
            chatRoomDao = new ChatRoomDao(config);
        }
        return chatRoomDao;
    }

    /**
     * 清除缓存: 删除所有聊天消息, 会话列表保留(下次同步时未读数归零)
     */
    public static void clear() {
        getChatMessageDao().deleteAll();
    }

    /**
     * 建表; 版本升级时删除所有表后重建
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ChatMessageDao.createTable(db, false);
            ChatRoomDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ChatMessageDao.dropTable(db, true);
            ChatRoomDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
