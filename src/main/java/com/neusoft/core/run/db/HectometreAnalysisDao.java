/*
 * greenDAO data-access class for the 100 m segment table. It creates and drops the table, copies
 * entities into SQLite statements and out of cursors by fixed column index, and adds queries
 * scoped to one route ID. The list queries go through the query builder and return entities sorted
 * by hectometre; the sum methods run raw aggregate SQL on the database and return new, unsaved
 * entities that hold the totals; the delete method removes every row of a route. Column positions
 * in Properties, createTable, bindValues and both readEntity methods must stay in step with one
 * another.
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

import java.util.List;

/**
 * DAO for table "HECTOMETRE_ANALYSIS".
 */
public class HectometreAnalysisDao extends AbstractDao<HectometreAnalysis, Long> {

    /**
     * Must match the name written out in createTable, dropTable and the raw aggregate SQL below.
     */
    public static final String TABLENAME = "HECTOMETRE_ANALYSIS";

    /**
     * Properties of entity HectometreAnalysis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, column _id; the true flag marks it as the primary key, the only one in the
         * table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        /**
         * Used as the sort key by both list queries.
         */
        public final static Property Hectometre = new Property(2, Integer.class, "hectometre", false, "HECTOMETRE");
        public final static Property Kilometre = new Property(3, Integer.class, "kilometre", false, "KILOMETRE");
        public final static Property Duration = new Property(4, Float.class, "duration", false, "DURATION");
        public final static Property Steps = new Property(5, Float.class, "steps", false, "STEPS");
        public final static Property Latitude = new Property(6, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }


    /**
     * Builds the DAO without a session; the second constructor also links it to a DaoSession.
     */
    public HectometreAnalysisDao(DaoConfig config) {
        super(config);
    }
    
    public HectometreAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the row IDs of deleted rows; Float and Double
        // fields map to REAL, Integer and Long to INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"HECTOMETRE_ANALYSIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"HECTOMETRE\" INTEGER," + // 2: hectometre
                "\"KILOMETRE\" INTEGER," + // 3: kilometre
                "\"DURATION\" REAL," + // 4: duration
                "\"STEPS\" REAL," + // 5: steps
                "\"LATITUDE\" REAL," + // 6: latitude
                "\"LONGITUDE\" REAL," + // 7: longitude
                "\"TIMESTAMP\" INTEGER," + // 8: timestamp
                "\"STATUS\" INTEGER);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists lets the drop pass when the table is missing; every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HECTOMETRE_ANALYSIS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HectometreAnalysis entity) {
        // The statement is reused between entities, so clearing first makes any null field bind as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the ordinal plus one, because SQLite parameters start at 1; with a
            // null id the slot stays NULL and SQLite assigns the next row ID.
            stmt.bindLong(1, id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        Integer hectometre = entity.getHectometre();
        if (hectometre != null) {
            stmt.bindLong(3, hectometre);
        }
 
        Integer kilometre = entity.getKilometre();
        if (kilometre != null) {
            stmt.bindLong(4, kilometre);
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            // Float is widened to double for binding and is narrowed again by getFloat when read
            // back.
            stmt.bindDouble(5, duration);
        }
 
        Float steps = entity.getSteps();
        if (steps != null) {
            stmt.bindDouble(6, steps);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(7, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is read at offset
        // + 0 even when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HectometreAnalysis readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL comes back as a null wrapper instead
        // of 0.
        HectometreAnalysis entity = new HectometreAnalysis(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // hectometre
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // kilometre
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // steps
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // timestamp
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HectometreAnalysis entity, int offset) {
        // Overwrites every field of the given object, id included, from the same column positions
        // the constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHectometre(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKilometre(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSteps(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HectometreAnalysis entity, long rowId) {
        // Copies SQLite's new row ID into the entity so that later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HectometreAnalysis entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update() to be used on these entities.
        return true;
    }

    /**
     * 查询指定键下的所有百米分析, 按距离排序
     *
     * @param routeId 键
     * @return 百米分析集合
     */
    public List<HectometreAnalysis> loadHectometreAnalysis(String routeId) {
        // An unknown routeId gives an empty list; rows with a null hectometre sort first, because
        // SQLite orders NULL lowest.
        QueryBuilder<HectometreAnalysis> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId)).orderAsc(Properties.Hectometre);
        return queryBuilder.build().list();
    }

    /**
     * 查询指定键下指定状态的百米分析, 按距离排序
     *
     * @param routeId 键
     * @param status  状态
     * @return 百米分析集合
     */
    public List<HectometreAnalysis> loadStatusHectometreAnalysis(String routeId, int status) {
        // Both conditions must hold; for example, status 3 returns only that route's segments
        // marked 3.
        QueryBuilder<HectometreAnalysis> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId), Properties.Status.eq(status))
                .orderAsc(Properties.Hectometre);
        return queryBuilder.build().list();
    }

    /**
     * 汇总指定键下指定状态的百米分析
     *
     * @param routeId 键
     * @param status  状态
     * @return 汇总对象(未保存): duration 与 steps 为合计, hectometre 为这些百米段的总长(段数 x 100)
     */
    public HectometreAnalysis loadStatusHectometreAnalysisSum(String routeId, int status) {
        // Route and status are copied in so the result reads like a row, but id stays null, so it
        // is no stored row.
        HectometreAnalysis sum = new HectometreAnalysis();
        sum.setRouteId(routeId);
        sum.setStatus(status);
        String sql = "SELECT COUNT(*),SUM(DURATION),SUM(STEPS) FROM HECTOMETRE_ANALYSIS WHERE ROUTE_ID=? AND STATUS=?";
        // Status is bound as a string, and SQLite converts it to a number to compare with the
        // INTEGER column.
        Cursor cursor = db.rawQuery(sql, new String[]{routeId, String.valueOf(status)});
        // An aggregate always gives one row; SUM over no rows is NULL, which getFloat reads as 0.
        cursor.moveToFirst();
        // Row count times 100 gives the meters covered: 7 matching segments give 700.
        sum.setHectometre(cursor.getInt(0) * 100);
        // For example, two segments of 30.5 s and 29.5 s give 60.0.
        sum.setDuration(cursor.getFloat(1));
        sum.setSteps(cursor.getFloat(2));
        cursor.close();
        return sum;
    }

    /**
     * 汇总指定键下所有百米分析的用时和步数
     *
     * @param routeId 键
     * @return 汇总对象(未保存), 没有数据时合计为 0
     */
    public HectometreAnalysis sumHectometreAnalysis(String routeId) {
        // Unlike the status sum, no filter on status is applied, and hectometre and status stay
        // null.
        HectometreAnalysis sum = new HectometreAnalysis();
        sum.setRouteId(routeId);
        String sql = "SELECT SUM(DURATION),SUM(STEPS) FROM HECTOMETRE_ANALYSIS WHERE ROUTE_ID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{routeId});
        cursor.moveToFirst();
        // Segments of every status are included in these totals, those marked 3 as well.
        sum.setDuration(cursor.getFloat(0));
        sum.setSteps(cursor.getFloat(1));
        cursor.close();
        return sum;
    }

    /**
     * 汇总指定键下某一公里内百米分析的用时和步数
     *
     * @param routeId 键
     * @param km      公里序号, 从 0 起
     * @return 汇总对象(未保存), 没有数据时合计为 0
     */
    public HectometreAnalysis sumHmAnalysisByKm(String routeId, int km) {
        HectometreAnalysis sum = new HectometreAnalysis();
        sum.setRouteId(routeId);
        sum.setKilometre(km);
        // km is compared with the INTEGER KILOMETRE column, so km 1 sums exactly the segments
        // stored with kilometre 1.
        String sql = "SELECT SUM(DURATION),SUM(STEPS) FROM HECTOMETRE_ANALYSIS WHERE ROUTE_ID=? AND KILOMETRE=?";
        Cursor cursor = db.rawQuery(sql, new String[]{routeId, String.valueOf(km)});
        cursor.moveToFirst();
        sum.setDuration(cursor.getFloat(0));
        sum.setSteps(cursor.getFloat(1));
        cursor.close();
        return sum;
    }

    /**
     * 删除指定键下的所有百米分析
     *
     * @param routeId 键
     */
    public void deleteHectometreAnalysis(String routeId) {
        // Rows are removed with one SQL DELETE; entities already loaded into the session's
        // identity scope stay cached and are not detached.
        QueryBuilder<HectometreAnalysis> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        DeleteQuery<HectometreAnalysis> bd = queryBuilder.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }
}
