/*
 * Maps RouteInfo objects to the ROUTE_INFO table through greenDAO's AbstractDao, and adds two
 * queries used for upload: all rows not yet backed up, and one row by route ID. Column order id,
 * routeId, routeInfo, routeLatlng, stepByte, routeExtends, contentEx, runinfo, isBackUp must match
 * in four places: the Properties indices, the CREATE statement, the 1-based bind positions and the
 * offset-based reads. Adding a column means changing all four and raising
 * DaoMaster.SCHEMA_VERSION. Through DevOpenHelper, a higher version drops and recreates both
 * tables.
 */
package com.neusoft.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "ROUTE_INFO".
 */
public class RouteInfoDao extends AbstractDao<RouteInfo, Long> {

    public static final String TABLENAME = "ROUTE_INFO";

    /**
     * Properties of entity RouteInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ROUTE_ID is TEXT, so queryRouteByRouteId turns its long argument into a string before
         * comparing.
         */
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        public final static Property RouteInfo = new Property(2, String.class, "routeInfo", false, "ROUTE_INFO");
        public final static Property RouteLatlng = new Property(3, byte[].class, "routeLatlng", false, "ROUTE_LATLNG");
        public final static Property StepByte = new Property(4, byte[].class, "stepByte", false, "STEP_BYTE");
        public final static Property RouteExtends = new Property(5, String.class, "routeExtends", false, "ROUTE_EXTENDS");
        public final static Property ContentEx = new Property(6, String.class, "contentEx", false, "CONTENT_EX");
        public final static Property Runinfo = new Property(7, String.class, "runinfo", false, "RUNINFO");
        public final static Property IsBackUp = new Property(8, Integer.class, "isBackUp", false, "IS_BACK_UP");
    }


    public RouteInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RouteInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The empty string leaves a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No UNIQUE constraint is set on ROUTE_ID, so the same route ID can be stored in more than
        // one row.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"ROUTE_INFO\" TEXT," + // 2: routeInfo
                "\"ROUTE_LATLNG\" BLOB," + // 3: routeLatlng
                "\"STEP_BYTE\" BLOB," + // 4: stepByte
                "\"ROUTE_EXTENDS\" TEXT," + // 5: routeExtends
                "\"CONTENT_EX\" TEXT," + // 6: contentEx
                "\"RUNINFO\" TEXT," + // 7: runinfo
                "\"IS_BACK_UP\" INTEGER);"); // 8: isBackUp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RouteInfo entity) {
        // Clearing first makes every null field go in as SQL NULL, since the reused statement
        // would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        String routeInfo = entity.getRouteInfo();
        if (routeInfo != null) {
            stmt.bindString(3, routeInfo);
        }
 
        byte[] routeLatlng = entity.getRouteLatlng();
        if (routeLatlng != null) {
            // Only a null array is left unbound; an empty array is stored as an empty blob and
            // reads back as an empty array, not null.
            stmt.bindBlob(4, routeLatlng);
        }
 
        byte[] stepByte = entity.getStepByte();
        if (stepByte != null) {
            stmt.bindBlob(5, stepByte);
        }
 
        String routeExtends = entity.getRouteExtends();
        if (routeExtends != null) {
            stmt.bindString(6, routeExtends);
        }
 
        String contentEx = entity.getContentEx();
        if (contentEx != null) {
            stmt.bindString(7, contentEx);
        }
 
        String runinfo = entity.getRuninfo();
        if (runinfo != null) {
            stmt.bindString(8, runinfo);
        }
 
        Integer isBackUp = entity.getIsBackUp();
        if (isBackUp != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(9, isBackUp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, so the key can be taken without building the whole
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RouteInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULL stays null instead of becoming 0 or an
        // empty value.
        RouteInfo entity = new RouteInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // routeInfo
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // routeLatlng
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // stepByte
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // routeExtends
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentEx
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // runinfo
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // isBackUp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RouteInfo entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRouteInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRouteLatlng(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setStepByte(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setRouteExtends(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentEx(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRuninfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsBackUp(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RouteInfo entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes can find the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RouteInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() on loaded entities and lets the session refresh a cached
        // entity from a cursor.
        return true;
    }

    /**
     * 所有未上传的路线
     *
     * @return 路线集合
     */
    public List<RouteInfo> queryAllRouteWithNoUpload() {
        // Matches only IS_BACK_UP = 0; rows with 1 or NULL are left out, and an empty list comes
        // back when none match. list() loads every matching row at once.
        QueryBuilder<RouteInfo> queryBuilder = queryBuilder()
                .where(Properties.IsBackUp.eq(0));
        return queryBuilder.build().list();
    }

    /**
     * 按路线ID查询路线
     *
     * @param routeId 路线ID
     * @return 路线, 没有时为不带路线数据的 RouteInfo
     */
    public RouteInfo queryRouteByRouteId(long routeId) {
        // String.valueOf turns 42 into "42", so a stored "042" would not match. limit(1) keeps
        // unique() from failing when several rows share the route ID.
        QueryBuilder<RouteInfo> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(String.valueOf(routeId))).limit(1);
        RouteInfo route = queryBuilder.build().unique();
        // On a miss this gives a blank RouteInfo rather than null. A stored row always has an _id,
        // so a null getId() shows that nothing was found.
        return route != null ? route : new RouteInfo();
    }
}
