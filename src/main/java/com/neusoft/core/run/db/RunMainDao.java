/*
 * Maps RunMain objects to the RUN_MAIN SQLite table through greenDAO's AbstractDao, keyed by the
 * String route id. Properties fixes each column's ordinal, and createTable declares the columns in
 * that same order. bindValues writes the fields into statement parameters numbered one past those
 * ordinals. Both readEntity methods read them back from cursor positions offset by the same
 * ordinals, so all four must change together. The query methods on top filter by user, by the
 * status and upload flags and by start time, and return either one run or a list.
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
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * DAO for table "RUN_MAIN".
 */
public class RunMainDao extends AbstractDao<RunMain, String> {

    public static final String TABLENAME = "RUN_MAIN";

    /**
     * Properties of entity RunMain.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set marks routeId as the single key column; each
         * ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property RouteId = new Property(0, String.class, "routeId", true, "ROUTE_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property RunTime = new Property(2, Long.class, "runTime", false, "RUN_TIME");
        public final static Property StartTime = new Property(3, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, Long.class, "endTime", false, "END_TIME");
        public final static Property SLat = new Property(5, Double.class, "sLat", false, "S_LAT");
        public final static Property SLon = new Property(6, Double.class, "sLon", false, "S_LON");
        public final static Property ELat = new Property(7, Double.class, "eLat", false, "E_LAT");
        public final static Property ELon = new Property(8, Double.class, "eLon", false, "E_LON");
        public final static Property StartCity = new Property(9, String.class, "startCity", false, "START_CITY");
        public final static Property StartAddress = new Property(10, String.class, "startAddress", false, "START_ADDRESS");
        public final static Property EndCity = new Property(11, String.class, "endCity", false, "END_CITY");
        public final static Property EndAddress = new Property(12, String.class, "endAddress", false, "END_ADDRESS");
        /**
         * Mileage and Climb are Float in the entity but REAL in the table, so they are widened to
         * double when bound and narrowed by getFloat when read.
         */
        public final static Property Mileage = new Property(13, Float.class, "mileage", false, "MILEAGE");
        public final static Property Duration = new Property(14, Integer.class, "duration", false, "DURATION");
        public final static Property Steps = new Property(15, Integer.class, "steps", false, "STEPS");
        public final static Property Climb = new Property(16, Float.class, "climb", false, "CLIMB");
        public final static Property ValidMileage = new Property(17, Double.class, "validMileage", false, "VALID_MILEAGE");
        public final static Property ValidDurateion = new Property(18, Double.class, "validDurateion", false, "VALID_DURATEION");
        public final static Property ValidSteps = new Property(19, Double.class, "validSteps", false, "VALID_STEPS");
        /**
         * Weather holds a whole JSON text in one column; no query looks inside it.
         */
        public final static Property Weather = new Property(20, String.class, "weather", false, "WEATHER");
        /**
         * Status and Upload are the flags that several query methods below filter on, and 0 and 1
         * are the only values they test.
         */
        public final static Property Status = new Property(21, Integer.class, "status", false, "STATUS");
        public final static Property Upload = new Property(22, Integer.class, "upload", false, "UPLOAD");
    }


    public RunMainDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passing the DaoSession lets the base class tie this DAO to that session.
     */
    public RunMainDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROUTE_ID is a TEXT PRIMARY KEY NOT NULL, so the caller must supply the id; every other
        // column allows NULL, which bindValues produces for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"RUN_MAIN\" (" +
                "\"ROUTE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: routeId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"RUN_TIME\" INTEGER," + // 2: runTime
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"S_LAT\" REAL," + // 5: sLat
                "\"S_LON\" REAL," + // 6: sLon
                "\"E_LAT\" REAL," + // 7: eLat
                "\"E_LON\" REAL," + // 8: eLon
                "\"START_CITY\" TEXT," + // 9: startCity
                "\"START_ADDRESS\" TEXT," + // 10: startAddress
                "\"END_CITY\" TEXT," + // 11: endCity
                "\"END_ADDRESS\" TEXT," + // 12: endAddress
                "\"MILEAGE\" REAL," + // 13: mileage
                "\"DURATION\" INTEGER," + // 14: duration
                "\"STEPS\" INTEGER," + // 15: steps
                "\"CLIMB\" REAL," + // 16: climb
                "\"VALID_MILEAGE\" REAL," + // 17: validMileage
                "\"VALID_DURATEION\" REAL," + // 18: validDurateion
                "\"VALID_STEPS\" REAL," + // 19: validSteps
                "\"WEATHER\" TEXT," + // 20: weather
                "\"STATUS\" INTEGER," + // 21: status
                "\"UPLOAD\" INTEGER);"); // 22: upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RUN_MAIN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RunMain entity) {
        // The base class reuses prepared statements, so clearing first makes every skipped null
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one past the Property ordinal, so routeId (ordinal 0)
        // binds at 1 and upload (ordinal 22) binds at 23.
        String routeId = entity.getRouteId();
        // A null routeId leaves parameter 1 NULL, which the NOT NULL key column rejects on insert.
        if (routeId != null) {
            stmt.bindString(1, routeId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long runTime = entity.getRunTime();
        if (runTime != null) {
            stmt.bindLong(3, runTime);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Double sLat = entity.getSLat();
        if (sLat != null) {
            stmt.bindDouble(6, sLat);
        }
 
        Double sLon = entity.getSLon();
        if (sLon != null) {
            stmt.bindDouble(7, sLon);
        }
 
        Double eLat = entity.getELat();
        if (eLat != null) {
            stmt.bindDouble(8, eLat);
        }
 
        Double eLon = entity.getELon();
        if (eLon != null) {
            stmt.bindDouble(9, eLon);
        }
 
        String startCity = entity.getStartCity();
        if (startCity != null) {
            stmt.bindString(10, startCity);
        }
 
        String startAddress = entity.getStartAddress();
        if (startAddress != null) {
            stmt.bindString(11, startAddress);
        }
 
        String endCity = entity.getEndCity();
        if (endCity != null) {
            stmt.bindString(12, endCity);
        }
 
        String endAddress = entity.getEndAddress();
        if (endAddress != null) {
            stmt.bindString(13, endAddress);
        }
 
        Float mileage = entity.getMileage();
        if (mileage != null) {
            // Widening the Float to double is exact, and readEntity narrows it back with getFloat,
            // so a mileage round-trips unchanged.
            stmt.bindDouble(14, mileage);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            // Integers are widened to long for binding; readEntity reads them back with getInt.
            stmt.bindLong(15, duration);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(16, steps);
        }
 
        Float climb = entity.getClimb();
        if (climb != null) {
            stmt.bindDouble(17, climb);
        }
 
        Double validMileage = entity.getValidMileage();
        if (validMileage != null) {
            stmt.bindDouble(18, validMileage);
        }
 
        Double validDurateion = entity.getValidDurateion();
        if (validDurateion != null) {
            stmt.bindDouble(19, validDurateion);
        }
 
        Double validSteps = entity.getValidSteps();
        if (validSteps != null) {
            stmt.bindDouble(20, validSteps);
        }
 
        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(21, weather);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(22, status);
        }
 
        Integer upload = entity.getUpload();
        if (upload != null) {
            stmt.bindLong(23, upload);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the route id column is read, at the given offset, so this works on cursors where
        // RUN_MAIN's columns start after other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RunMain readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so a NULL column yields a null field instead
        // of whatever the primitive getter returns for NULL.
        RunMain entity = new RunMain(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // routeId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // runTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // sLat
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // sLon
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // eLat
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // eLon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startCity
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // startAddress
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // endCity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // endAddress
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // mileage
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // duration
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // steps
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // climb
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // validMileage
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // validDurateion
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // validSteps
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // weather
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // status
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // upload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RunMain entity, int offset) {
        // Fills an existing object in place with the same offsets as the constructor-based
        // variant, overwriting every field including the key.
        entity.setRouteId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRunTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSLat(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSLon(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setELat(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setELon(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setStartCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEndCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEndAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMileage(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setDuration(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSteps(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setClimb(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setValidMileage(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setValidDurateion(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setValidSteps(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setWeather(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setUpload(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RunMain entity, long rowId) {
        // The key is the routeId set by the caller, not the SQLite row id.
        return entity.getRouteId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RunMain entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getRouteId();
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
     * 按轨迹ID查询跑步记录
     *
     * @param routeId 跑步轨迹ID
     * @return 跑步记录, 没有时为 null
     */
    public RunMain loadRunMain(String routeId) {
        // ROUTE_ID is the primary key, so unique() sees at most one row and returns null when
        // there is none.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        return queryBuilder.build().unique();
    }

    /**
     * 按用户和轨迹ID查询跑步记录
     *
     * @param userId  用户ID
     * @param routeId 跑步轨迹ID
     * @return 跑步记录, 没有时为 null
     */
    public RunMain loadRunMain(long userId, String routeId) {
        // The two conditions passed to where are joined with AND, so a route that exists under
        // another user gives null here.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.RouteId.eq(routeId));
        return queryBuilder.build().unique();
    }

    /**
     * 查询用户未结束(status 0)的跑步记录, 有多条时取最近开始的一条
     *
     * @param userId 用户ID
     * @return 未结束的跑步记录, 没有时为 null
     */
    public RunMain loadRunMainUnFinish(long userId) {
        // limit(1) keeps unique(), which expects at most one row, valid when several status 0 rows
        // exist. Under START_TIME descending, SQLite sorts rows with a NULL START_TIME last.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.Status.eq(0))
                .orderDesc(Properties.StartTime).limit(1);
        return queryBuilder.build().unique();
    }

    /**
     * 查询用户已结束但未上传的跑步记录, 新的在前
     *
     * @param userId 用户ID
     * @return 待上传的跑步记录
     */
    public List<RunMain> loadRunMainUpload(long userId) {
        // Rows whose STATUS or UPLOAD is NULL match neither eq condition and are left out; a NULL
        // START_TIME sorts last under DESC in SQLite.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.Status.eq(1), Properties.Upload.eq(0))
                .orderDesc(Properties.StartTime);
        // list() loads all matches at once; an empty list, not null, means nothing waits for
        // upload.
        return queryBuilder.build().list();
    }

    /**
     * 按上传状态查询所有用户的跑步记录
     *
     * @param hasUpload true 已上传, false 未上传
     * @return 跑步记录
     */
    public List<RunMain> loadRunMainUpload(boolean hasUpload) {
        // No user or status filter applies here, so runs of every user, and unfinished runs with
        // upload 0, are included.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.Upload.eq(hasUpload ? 1 : 0));
        return queryBuilder.build().list();
    }

    /**
     * 查询用户已结束但未上传、且在指定时间(秒)及之后开始的跑步记录, 新的在前
     *
     * @param userId 用户ID
     * @param date   开始时间下限, 秒; 0 表示全部
     * @return 跑步记录
     */
    public List<RunMain> loadRunMainUploadDate(long userId, long date) {
        // START_TIME >= date is never true for a NULL START_TIME, so even with date 0 this can
        // return fewer rows than loadRunMainUpload(long), which has no time condition.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.Status.eq(1), Properties.Upload.eq(0),
                        Properties.StartTime.ge(date))
                .orderDesc(Properties.StartTime);
        return queryBuilder.build().list();
    }

    /**
     * 查询用户在指定日期(本地时间)开始的已结束跑步记录
     *
     * @param userId 用户ID
     * @param date   日期, 格式 yyyy-MM-dd
     * @return 跑步记录
     */
    public List<RunMain> loadDateRunMain(long userId, String date) {
        // startDateCondition is passed as a third AND condition; runs of any upload state match.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.Status.eq(1), startDateCondition(date));
        return queryBuilder.build().list();
    }

    /**
     * 查询用户在指定日期(本地时间)开始的已结束跑步记录, 按上传状态筛选
     *
     * @param userId    用户ID
     * @param date      日期, 格式 yyyy-MM-dd
     * @param hasUpload true 已上传, false 未上传
     * @return 跑步记录
     */
    public List<RunMain> loadDateRunMainUpload(long userId, String date, boolean hasUpload) {
        // Same filter as loadDateRunMain plus the upload flag, with true mapped to 1 and false to
        // 0.
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.Status.eq(1), startDateCondition(date),
                        Properties.Upload.eq(hasUpload ? 1 : 0));
        return queryBuilder.build().list();
    }

    /**
     * START_TIME (秒) 换算成本地日期后等于 date
     */
    private WhereCondition startDateCondition(String date) {
        // SQLite's date() reads START_TIME as Unix seconds ('unixepoch'), shifts it to the
        // device's time zone ('localtime') and yields a YYYY-MM-DD string. That string is compared
        // as text with the bound date. For example, a run starting one second before UTC midnight
        // counts for the next day in a UTC+8 zone, and a date without zero padding never matches.
        return new WhereCondition.StringCondition(
                "date(\"" + Properties.StartTime.columnName + "\",'unixepoch','localtime')=?", date);
    }

    /**
     * 删除跑步记录
     *
     * @param routeId 跑步轨迹ID
     */
    public void deleteRunMain(String routeId) {
        QueryBuilder<RunMain> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        // buildDelete turns the same where clause into a single DELETE statement; a routeId with
        // no row deletes nothing.
        DeleteQuery<RunMain> bd = queryBuilder.buildDelete();
        // Runs the DELETE in SQL without removing already loaded RunMain objects from the DAO's
        // identity scope.
        bd.executeDeleteWithoutDetachingEntities();
    }
}
