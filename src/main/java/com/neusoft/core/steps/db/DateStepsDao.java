/*
 * A greenDAO DAO for the daily steps table. Each row holds a day's start time in milliseconds as
 * the key, a steps value and a user id. The three columns map by position: cursor offsets 0 to 2,
 * statement indexes 1 to 3. Two raw SQL helpers change the newest row of a user and delete
 * negative rows. The key is the date alone, so only one row can exist per day whatever the user
 * id.
 */
package com.neusoft.core.steps.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DATE_STEPS".
 * Built by StepsDBHelper on the steps.db database; the key is the day (load(DateUtil.getToday())).
 */
public class DateStepsDao extends AbstractDao<DateSteps, Long> {

    public static final String TABLENAME = "DATE_STEPS";

    /**
     * Properties of entity DateSteps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal must match the column position in createTable and the cursor offsets below.
         * The true flag marks DATE as the primary key.
         */
        public final static Property Date = new Property(0, Long.class, "date", true, "DATE");
        public final static Property Steps = new Property(1, Integer.class, "steps", false, "STEPS");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
    }


    public DateStepsDao(DaoConfig config) {
        super(config);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. An insert with a
        // null date is given a rowid by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"DATE_STEPS\" (" +
                "\"DATE\" INTEGER PRIMARY KEY ," + // 0: date
                "\"STEPS\" INTEGER," + // 1: steps
                "\"USER_ID\" INTEGER);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE_STEPS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DateSteps entity) {
        // Null fields are skipped below. Clearing first leaves those columns bound to NULL instead
        // of keeping the previous entity's value in a reused statement.
        stmt.clearBindings();
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(1, date);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(2, steps);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same mapping read a cursor where these columns do not start at index
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DateSteps readEntity(Cursor cursor, int offset) {
        DateSteps entity = new DateSteps(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // date
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // steps
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DateSteps entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSteps(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DateSteps entity, long rowId) {
        // Because DATE is the rowid, the id returned by the insert is the date value. It is
        // written back to the entity.
        entity.setDate(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DateSteps entity) {
        if(entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows readEntity(cursor, entity, offset) to refresh an existing object in place.
        return true;
    }

    /**
     * 把步数加到该用户最后一天的记录上
     *
     * @param steps  步数
     * @param userId 用户ID
     */
    public void addToLastStepsDate(int steps, long userId) {
        // The subquery finds the user's largest DATE. Only that row changes, because DATE is
        // unique. Example: a row holding -5000 plus steps 5000 becomes 0. If the user has no rows,
        // MAX gives NULL, DATE=NULL matches nothing, and nothing changes.
        db.execSQL("UPDATE DATE_STEPS SET STEPS=STEPS+? WHERE DATE="
                + "(SELECT MAX(DATE) FROM DATE_STEPS WHERE USER_ID=?)", new Object[]{steps, userId});
    }

    /**
     * 删除步数为负的记录
     */
    public void removeNegativeEntries() {
        // Matches every user's rows. This includes a current-day row whose stored offset (see
        // StepsUtil) is still below zero.
        db.execSQL("DELETE FROM DATE_STEPS WHERE STEPS<0");
    }
}
