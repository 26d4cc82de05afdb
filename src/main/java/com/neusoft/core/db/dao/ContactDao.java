/*
 * Maps Contact objects to the CONTACT table through greenDAO's AbstractDao. DaoMaster calls
 * createTable and dropTable; bindValues writes an entity into an insert or update statement, and
 * readKey and readEntity turn cursor rows back into entities. Column order must match in four
 * places: the Properties indices, the CREATE statement, the 1-based bind positions and the
 * offset-based reads. updateFriendTime skips the entity layer and runs raw SQL.
 */
package com.neusoft.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key; the other columns are plain nullable
         * INTEGERs.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FriendId = new Property(1, Long.class, "friendId", false, "FRIEND_ID");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
    }


    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists false makes CREATE fail if the table is already there; DaoMaster.OpenHelper
        // passes false because it only creates tables in a new file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FRIEND_ID\" INTEGER," + // 1: friendId
                "\"TIME\" INTEGER);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // Clearing first matters because the statement is reused, so a null field is written as
        // SQL NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row id; updateKeyAfterInsert
        // then copies that id back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindLong(2, friendId);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's data starts in the cursor; with offset 0, _id
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL apart from 0, because getLong on a NULL column would
        // give 0.
        Contact entity = new Contact(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // friendId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Fills an existing instance in place, column for column in the same order as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFriendId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The row id from the insert becomes the entity's id, so a later update or delete can find
        // the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 把与好友的最后聊天时间设为现在
     *
     * @param friendId 好友用户ID
     */
    public void updateFriendTime(long friendId) {
        // Stores the current time in seconds, for example 1700000000123 ms becomes 1700000000.
        // Every row with that FRIEND_ID is updated and nothing is inserted if there is none.
        // Contact objects already loaded in the session keep their old time until they are read
        // again.
        db.execSQL("UPDATE CONTACT SET TIME=? WHERE FRIEND_ID=?",
                new Object[]{System.currentTimeMillis() / 1000, friendId});
    }
}
