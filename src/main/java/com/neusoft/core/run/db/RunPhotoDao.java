/*
 * Maps RunPhoto objects to rows of the RUN_PHOTO table through greenDAO's AbstractDao, keyed by
 * the Long id. The column order is fixed once and reused everywhere: property ordinals 0–2, the
 * cursor offsets in readKey and readEntity, and the bind positions 1–3 in bindValues (ordinal plus
 * one) must all match the CREATE TABLE statement. createTable and dropTable are static, so schema
 * code can run them before any DAO exists. On top of the generated CRUD, deleteRunPhoto removes
 * every photo row of one route with a single delete query.
 */
package com.neusoft.core.run.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "RUN_PHOTO".
 */
public class RunPhotoDao extends AbstractDao<RunPhoto, Long> {

    public static final String TABLENAME = "RUN_PHOTO";

    /**
     * Properties of entity RunPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key column, and the ordinal is also
         * the cursor offset used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        public final static Property Photo = new Property(2, String.class, "photo", false, "PHOTO");
    }


    public RunPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public RunPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "RUN_PHOTO" (...),
        // so running it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_PHOTO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"PHOTO\" TEXT);"); // 2: photo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RunPhoto entity) {
        // The statement is reused across entities, so the bindings are cleared first. A null field
        // is then left unbound and written as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(3, photo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read, so a joined cursor can place this entity's
        // columns after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RunPhoto readEntity(Cursor cursor, int offset) {
        RunPhoto entity = new RunPhoto(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // photo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RunPhoto entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RunPhoto entity, long rowId) {
        // The row id SQLite assigned is copied into the entity, so the entity can be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RunPhoto entity) {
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
     * 删除指定键下的所有照片记录
     *
     * @param routeId 键
     */
    public void deleteRunPhoto(String routeId) {
        // This builds DELETE ... WHERE ROUTE_ID = routeId, which removes every photo of the route
        // in one statement. The entities are not detached from the session.
        QueryBuilder<RunPhoto> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        DeleteQuery<RunPhoto> bd = queryBuilder.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }
}
