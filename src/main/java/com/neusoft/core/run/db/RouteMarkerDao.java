/*
 * Maps RouteMarker objects (route id, mark name, latitude, longitude and mark type) to rows of the
 * ROUTE_MARKER SQLite table through greenDAO's AbstractDao. The base class drives the per-row
 * hooks: bindValues fills the insert or update statement, readKey and the two readEntity overloads
 * turn cursor rows back into objects, and updateKeyAfterInsert writes the new row id back. The
 * column order, _ID at 0 through MARK_TYPE at 5, is fixed across Properties, createTable, bind
 * positions and cursor offsets, so all of them must change together. loadRouteMarkers adds a
 * lookup of all markers for one route.
 */
package com.neusoft.core.run.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "ROUTE_MARKER".
*/
public class RouteMarkerDao extends AbstractDao<RouteMarker, Long> {

    public static final String TABLENAME = "ROUTE_MARKER";

    /**
     * Properties of entity RouteMarker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key property is named _id and stored in column _ID; it must stay at ordinal 0
         * because readKey reads the key from the first column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        public final static Property MarkName = new Property(2, String.class, "markName", false, "MARK_NAME");
        public final static Property Lat = new Property(3, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(4, Double.class, "lon", false, "LON");
        public final static Property MarkType = new Property(5, Integer.class, "markType", false, "MARK_TYPE");
    }


    public RouteMarkerDao(DaoConfig config) {
        super(config);
    }
    
    public RouteMarkerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids and never reuse the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_MARKER\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"MARK_NAME\" TEXT," + // 2: markName
                "\"LAT\" REAL," + // 3: lat
                "\"LON\" REAL," + // 4: lon
                "\"MARK_TYPE\" INTEGER);"); // 5: markType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_MARKER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RouteMarker entity) {
        // Null fields are left unbound below, so clearing first is what stores them as NULL rather
        // than a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Position n binds column n-1 of createTable, from _id at 1 through markType at 6.
            stmt.bindLong(1, _id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        String markName = entity.getMarkName();
        if (markName != null) {
            stmt.bindString(3, markName);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            // Latitude and longitude keep full double precision in REAL columns.
            stmt.bindDouble(4, lat);
        }
 
        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(5, lon);
        }
 
        Integer markType = entity.getMarkType();
        if (markType != null) {
            stmt.bindLong(6, markType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at offset +
        // 0, and NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RouteMarker readEntity(Cursor cursor, int offset) {
        // Columns are null-checked before each primitive getter so that NULL values stay null in
        // the boxed fields.
        RouteMarker entity = new RouteMarker(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // markName
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lat
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lon
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // markType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RouteMarker entity, int offset) {
        // Refills an existing instance using the same column order as the constructor path above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMarkName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLat(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLon(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setMarkType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RouteMarker entity, long rowId) {
        // Stores the SQLite row id in the entity so that later updates and deletes by key target
        // the inserted row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RouteMarker entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true fits the entity exposing a setter for every column, which the in-place
        // readEntity relies on.
        return true;
    }
    
    /**
     * 查询指定键下的所有数据
     *
     * @param routeId 键
     * @return 路线标识集合
     */
    public List<RouteMarker> loadRouteMarkers(String routeId) {
        QueryBuilder<RouteMarker> queryBuilder = this.queryBuilder();
        // where adds the condition to this builder in place, so the condition applies even though
        // its return value is ignored.
        queryBuilder.where(Properties.RouteId.eq(routeId));

        // Builds a fresh query on each call and returns all markers for the route, or an empty
        // list when it has none.
        return queryBuilder.build().list();
    }
}
