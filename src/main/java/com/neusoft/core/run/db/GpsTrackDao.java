/*
 * Maps GpsTrack entities to the GPS_TRACK SQLite table through greenDAO and adds queries over the
 * stored track points, each limited to one ROUTE_ID. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in bindValues and the cursor offsets in readEntity all
 * follow one column order, so changing a column means changing all four together. Lookups of
 * single points and lists use QueryBuilder, while the altitude statistics run raw SQL aggregates
 * over ALTITUDE filtered by a TOTAL_MILEAGE condition. STATUS holds a GPSService.RunStatus
 * ordinal, which the start and last-running lookups compare against.
 */
package com.neusoft.core.run.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.neusoft.core.run.service.GPSService;
import com.neusoft.library.util.LogUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "GPS_TRACK".
 */
public class GpsTrackDao extends AbstractDao<GpsTrack, Long> {

    /**
     * The raw SQL queries below write the table name out literally instead of using this constant,
     * so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "GPS_TRACK";

    /**
     * Properties of entity GpsTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index: readEntity uses it directly as the cursor offset
         * and bindValues uses it plus one as the statement bind position; Id is the primary key
         * and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Interval = new Property(3, Integer.class, "interval", false, "INTERVAL");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Altitude = new Property(6, Double.class, "altitude", false, "ALTITUDE");
        public final static Property Accuracy = new Property(7, Float.class, "accuracy", false, "ACCURACY");
        public final static Property Provider = new Property(8, String.class, "provider", false, "PROVIDER");
        public final static Property Speed = new Property(9, Float.class, "speed", false, "SPEED");
        public final static Property Satellites = new Property(10, Integer.class, "satellites", false, "SATELLITES");
        public final static Property Bearing = new Property(11, Float.class, "bearing", false, "BEARING");
        public final static Property Mileage = new Property(12, Float.class, "mileage", false, "MILEAGE");
        public final static Property TotalMileage = new Property(13, Float.class, "totalMileage", false, "TOTAL_MILEAGE");
        public final static Property Steps = new Property(14, Integer.class, "steps", false, "STEPS");
        public final static Property Time = new Property(15, Integer.class, "time", false, "TIME");
        public final static Property Status = new Property(16, Integer.class, "status", false, "STATUS");
    }


    public GpsTrackDao(DaoConfig config) {
        super(config);
    }
    
    public GpsTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Table and column names are double-quoted, so SQL keywords used as column names, such as
        // TIME, are still valid identifiers.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row, which lets
        // getGpsTrackByTime treat the highest id as the most recently inserted point.
        db.execSQL("CREATE TABLE " + constraint + "\"GPS_TRACK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"INTERVAL\" INTEGER," + // 3: interval
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"ALTITUDE\" REAL," + // 6: altitude
                "\"ACCURACY\" REAL," + // 7: accuracy
                "\"PROVIDER\" TEXT," + // 8: provider
                "\"SPEED\" REAL," + // 9: speed
                "\"SATELLITES\" INTEGER," + // 10: satellites
                "\"BEARING\" REAL," + // 11: bearing
                "\"MILEAGE\" REAL," + // 12: mileage
                "\"TOTAL_MILEAGE\" REAL," + // 13: totalMileage
                "\"STEPS\" INTEGER," + // 14: steps
                "\"TIME\" INTEGER," + // 15: time
                "\"STATUS\" INTEGER);"); // 16: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GPS_TRACK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GpsTrack entity) {
        // The compiled statement is reused across entities, so clearing first leaves every null
        // field unbound (SQL NULL) instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert SQLite assigns the next _id value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(4, interval);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(7, altitude);
        }
 
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            // Float fields are widened to double for binding and narrowed back with getFloat when
            // read.
            stmt.bindDouble(8, accuracy);
        }
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(9, provider);
        }
 
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(10, speed);
        }
 
        Integer satellites = entity.getSatellites();
        if (satellites != null) {
            stmt.bindLong(11, satellites);
        }
 
        Float bearing = entity.getBearing();
        if (bearing != null) {
            stmt.bindDouble(12, bearing);
        }
 
        Float mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindDouble(13, mileage);
        }
 
        Float totalMileage = entity.getTotalMileage();
        if (totalMileage != null) {
            stmt.bindDouble(14, totalMileage);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(15, steps);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            stmt.bindLong(16, time);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null for SQL NULL rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GpsTrack readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's 17 columns start anywhere in the cursor, for example after
        // another table's columns in a join; each isNull check keeps SQL NULL as Java null instead
        // of the 0 that the getters would otherwise return.
        GpsTrack entity = new GpsTrack(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // interval
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // altitude
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // accuracy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // provider
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // speed
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // satellites
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // bearing
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // mileage
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // totalMileage
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // steps
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // time
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GpsTrack entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setInterval(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setAltitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setAccuracy(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setProvider(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSpeed(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSatellites(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBearing(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setMileage(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setTotalMileage(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setSteps(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTime(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GpsTrack entity, long rowId) {
        // Copies the rowid produced by the insert into the entity, so later updates and deletes by
        // key find the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GpsTrack entity) {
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
        // Returning true allows greenDAO to issue UPDATE statements for GpsTrack rows.
        return true;
    }
    
    //Query by Time<=time order by Id desc limit 1

    public GpsTrack getGpsTrackByTime(String routeId,long time) {
        // Among the route's points with TIME at most the given value, returns the one inserted
        // last; for example, with TIME values 10, 20 and 30 and time 25, only the first two match,
        // and the later-inserted of those is returned. Yields null when nothing matches.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId),
                        Properties.Time.le(time)).orderDesc(Properties.Id).limit(1);
        return queryBuilder.build().unique();
    }
    
    /**
     * 获取所有trackGps
     * @param routeId
     * @return
     */
    public List<GpsTrack>  loadGprsTrack(String routeId) {
        // No ordering is applied, so the list comes back in the order SQLite reads the rows.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        return queryBuilder.build().list();
    }
    
    
    /**
     * 获取每一公里的第一个位置
     * @param totalMileage
     * @return
     */
    public GpsTrack loadKilometreFirstGps(String routeId,int totalMileage) {
        // Uses a strict comparison, so a point whose TOTAL_MILEAGE equals the argument is not
        // returned; without an ordering clause, the single row kept by limit(1) is whichever
        // matching row the database returns first.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId),Properties.TotalMileage.gt(totalMileage)).limit(1);
        return queryBuilder.build().unique();       
    }
    
    /**
     * 获取每一公里的平均海拔
     * @param routeId
     * @param totalMileage
     * @return
     */
    public float loadKilometreAvgAltitude(String routeId,int totalMileage){
        // The kilometre bucket comes from ROUND(TOTAL_MILEAGE/1000,0); for example, 1499.0 gives
        // 1.499, which rounds to 1, while 1500.0 gives 1.5, which rounds to 2, so kilometre 2
        // covers totals from 1500 up to but not including 2500.
        float result = 0.0f;
        String sql = "SELECT AVG(ALTITUDE) FROM GPS_TRACK WHERE ROUTE_ID=? AND ROUND(TOTAL_MILEAGE/1000,0)="+totalMileage;
        // routeId is passed as a bound parameter, while the integer bucket is appended directly to
        // the SQL text.
        Cursor cursor = db.rawQuery(sql,new String[]{routeId});
        if (cursor != null) {            
            // An aggregate without GROUP BY always yields exactly one row, so moveToFirst has a
            // row to land on even when no points match.
            cursor.moveToFirst();
            result =  cursor.getFloat(0);
            cursor.close();
        }
        return result;
    }
    
    /**
     * 获取每一公里的最大海拔
     * @param routeId
     * @param totalMileage
     * @return
     */
    public float loadKilometreAltitudeMax(String routeId ,int totalMileage){
        float result = 0.0f;
        // Uses the same rounding bucket as loadKilometreAvgAltitude, with MAX in place of AVG.
        String sql = "SELECT MAX(ALTITUDE) FROM GPS_TRACK WHERE ROUTE_ID=? AND ROUND(TOTAL_MILEAGE/1000,0)="+totalMileage;
        Cursor cursor = db.rawQuery(sql,new String[]{routeId});
        if (cursor != null){
            cursor.moveToFirst();
            result = cursor.getFloat(0);
            cursor.close();
        }
        return result;
    }
    
    /**
     * 获取每一公里的最小海拔
     * @param routeId
     * @param totalMileage
     * @return
     */
    public float loadKilometreAltitudeMin(String routeId ,int totalMileage){
        float result = 0.0f;
        // Uses the same rounding bucket, with MIN in place of AVG.
        String sql = "SELECT MIN(ALTITUDE) FROM GPS_TRACK WHERE ROUTE_ID=? AND ROUND(TOTAL_MILEAGE/1000,0)="+totalMileage;
        // Logs the full SQL text before it runs.
        LogUtil.e(sql);
        Cursor cursor = db.rawQuery(sql, new String[]{routeId});
        if (cursor != null) {
            cursor.moveToFirst();
            result = cursor.getFloat(0);
            cursor.close();
        }
        return result;
    }
    
    /**
     * 获取第一个位置
     * @param routeId
     * @return
     */
    public GpsTrack loadRunStartGps(String routeId) {
        // Matches by RunStatus ordinal, so reordering the RunStatus constants would change which
        // stored rows match. unique() expects at most one START row for the route; greenDAO raises
        // an exception if there are more.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId),Properties.Status.eq(GPSService.RunStatus.START.ordinal()));
        return queryBuilder.build().unique();
    }

    /**
     * 获取最后一个正常跑步位置
     * @param routeId
     * @return
     */
    public GpsTrack loadLastRunningGps(String routeId) {
        // Only RUNNING points are considered, and the one with the greatest TIMESTAMP is returned,
        // or null if there is none.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId),Properties.Status.eq(GPSService.RunStatus.RUNNING.ordinal())).orderDesc(Properties.Timestamp).limit(1);
        return queryBuilder.build().unique();
    }
    
    /**
     * 获取最后一个位置
     * @param routeId
     * @return
     */
    public GpsTrack loadLastGps(String routeId) {
        // Considers points of every status and returns the one with the latest TIMESTAMP, or null
        // for a route with no points.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder().where(Properties.RouteId.eq(routeId))
                .orderDesc(Properties.Timestamp).limit(1);
        return queryBuilder.build().unique();
    }
        
    /**
     * 加载异常区间内的Gps
     * @param routeId
     * @param mileage
     * @return
     */
    public List<GpsTrack> loadIllegalGprsTrack(String routeId,int mileage) {
        // Both bounds are inclusive, so a mileage of 2300 selects points whose TOTAL_MILEAGE lies
        // between 2200 and 2300.
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId),Properties.TotalMileage.ge(mileage-100),Properties.TotalMileage.le(mileage));  
        return queryBuilder.build().list();
    }
    
    /**
     * 删除所有GPS信息
     * @param routeId
     */
    public void deleteGpsTracks(String routeId){
        QueryBuilder<GpsTrack> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        // Builds a single DELETE statement for all of the route's rows instead of loading and
        // deleting the entities one by one.
        DeleteQuery<GpsTrack> bd = queryBuilder.buildDelete();
        // Runs the delete in SQL only; entity objects already loaded into the session's identity
        // scope are not detached and may still be returned from it.
        bd.executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * 获取某点至结束平均海拔
     * @param routeId
     * @param totalMileage
     * @return
     */
    public float loadLastKmAvgAltitude(String routeId,float totalMileage){
        float result = 0.0f;
        // The float argument is appended as text, so 5000f becomes 5000.0 in the SQL; the strict
        // comparison leaves out a point lying exactly at that mileage.
        String sql = "SELECT AVG(ALTITUDE) FROM GPS_TRACK WHERE ROUTE_ID=? AND TOTAL_MILEAGE > "+totalMileage;
        LogUtil.e(sql);
        Cursor cursor = db.rawQuery(sql,new String[]{routeId});
        if (cursor != null) {            
            cursor.moveToFirst();
            result =  cursor.getFloat(0);
            cursor.close();
        }
        return result;
    }
    
    /**
     * 获取某点至结束最大海拔
     * @param routeId
     * @param lastKm
     * @return
     */
    public float loadLastKmAltitudeMax(String routeId,int lastKm){
        float result = 0.0f;
        // Same filter as loadLastKmAvgAltitude, but the threshold is an int and the result is the
        // highest ALTITUDE.
        String sql = "SELECT MAX(ALTITUDE) FROM GPS_TRACK WHERE ROUTE_ID=? AND TOTAL_MILEAGE >" +lastKm;
        Cursor cursor = db.rawQuery(sql,new String[]{routeId});
        if (cursor != null){
            cursor.moveToFirst();
            result = cursor.getFloat(0);
            cursor.close();
        }
        return result;
    }
    
    /**
     * 获取某点至结束最小海拔
     * @param routeId
     * @param lastKm
     * @return
     */
    public float loadLastKmAltitudeMin(String routeId ,int lastKm){
        float result = 0.0f;
        // Same filter as loadLastKmAltitudeMax, returning the lowest ALTITUDE instead.
        String sql = "SELECT MIN(ALTITUDE) FROM GPS_TRACK WHERE ROUTE_ID=? AND TOTAL_MILEAGE >" + lastKm;
        Cursor cursor = db.rawQuery(sql, new String[]{routeId});
        if (cursor != null) {
            cursor.moveToFirst();
            result = cursor.getFloat(0);
            cursor.close();
        }
        return result;
    }
}
