/*
 * greenDAO data-access class for the per-kilometre table, built in the same way as the segment
 * DAO, with fixed column indexes shared by Properties, createTable, bindValues and both readEntity
 * methods. loadKilometreAnalysis lists one route's rows ordered by kilometre, sumKmAnalysis and
 * sumClimb total them with raw SQL, and deleteKilometreAnalysis clears a route. Unlike the segment
 * DAO's sums, sumKmAnalysis returns null when the route has no rows, while sumClimb returns 0.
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
 * DAO for table "KILOMETRE_ANALYSIS".
 */
public class KilometreAnalysisDao extends AbstractDao<KilometreAnalysis, Long> {

    public static final String TABLENAME = "KILOMETRE_ANALYSIS";

    /**
     * Properties of entity KilometreAnalysis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        /**
         * Stored as REAL, so sorting and comparison use floating-point values.
         */
        public final static Property Kilometre = new Property(2, Float.class, "kilometre", false, "KILOMETRE");
        public final static Property Duration = new Property(3, Float.class, "duration", false, "DURATION");
        public final static Property Steps = new Property(4, Float.class, "steps", false, "STEPS");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        /**
         * Also read by sumClimb's raw SQL through its column name.
         */
        public final static Property FloorsAscended = new Property(7, Float.class, "floorsAscended", false, "FLOORS_ASCENDED");
        public final static Property FloorsDescended = new Property(8, Float.class, "floorsDescended", false, "FLOORS_DESCENDED");
    }


    public KilometreAnalysisDao(DaoConfig config) {
        super(config);
    }
    
    public KilometreAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nine columns with ordinals 0 to 8; adding one means changing Properties, this SQL,
        // bindValues and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"KILOMETRE_ANALYSIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"KILOMETRE\" REAL," + // 2: kilometre
                "\"DURATION\" REAL," + // 3: duration
                "\"STEPS\" REAL," + // 4: steps
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"FLOORS_ASCENDED\" REAL," + // 7: floorsAscended
                "\"FLOORS_DESCENDED\" REAL);"); // 8: floorsDescended
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists lets the drop pass when the table is missing; every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KILOMETRE_ANALYSIS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KilometreAnalysis entity) {
        // Clearing first keeps a null field from reusing the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        Float kilometre = entity.getKilometre();
        if (kilometre != null) {
            // Bound as a double, so a value such as 2.5 keeps its fraction.
            stmt.bindDouble(3, kilometre);
        }
 
        Float duration = entity.getDuration();
        if (duration != null) {
            stmt.bindDouble(4, duration);
        }
 
        Float steps = entity.getSteps();
        if (steps != null) {
            stmt.bindDouble(5, steps);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        Float floorsAscended = entity.getFloorsAscended();
        if (floorsAscended != null) {
            stmt.bindDouble(8, floorsAscended);
        }
 
        Float floorsDescended = entity.getFloorsDescended();
        if (floorsDescended != null) {
            stmt.bindDouble(9, floorsDescended);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key at offset + 0, the start of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KilometreAnalysis readEntity(Cursor cursor, int offset) {
        // isNull is checked per column so that NULL becomes a null wrapper instead of 0.
        KilometreAnalysis entity = new KilometreAnalysis(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // kilometre
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // steps
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // floorsAscended
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8) // floorsDescended
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KilometreAnalysis entity, int offset) {
        // Refills every field of an existing object, id included, using the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKilometre(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setDuration(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSteps(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setFloorsAscended(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setFloorsDescended(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KilometreAnalysis entity, long rowId) {
        // Stores SQLite's new row ID in the entity so that later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KilometreAnalysis entity) {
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
        // Allows update() to be used on these entities.
        return true;
    }

    /**
     * 查询指定键下的所有公里分析, 按公里排序
     *
     * @param routeId 键
     * @return 公里分析集合
     */
    public List<KilometreAnalysis> loadKilometreAnalysis(String routeId) {
        // Sorted ascending by the REAL kilometre value, so a fractional last segment falls by its
        // numeric value.
        QueryBuilder<KilometreAnalysis> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId)).orderAsc(Properties.Kilometre);
        return queryBuilder.build().list();
    }

    /**
     * 汇总指定键下所有公里分析的用时和步数
     *
     * @param routeId 键
     * @return 汇总对象(未保存); 该键下还没有公里分析时为 null
     */
    public KilometreAnalysis sumKmAnalysis(String routeId) {
        // Stays null unless at least one row matches the route.
        KilometreAnalysis sum = null;
        String sql = "SELECT COUNT(*),SUM(DURATION),SUM(STEPS) FROM KILOMETRE_ANALYSIS WHERE ROUTE_ID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{routeId});
        cursor.moveToFirst();
        // COUNT(*) is checked because a SUM over no rows is NULL and reads as 0, which looks like
        // a real zero total; a route with 3 rows gets an object, one with none gets null.
        if (cursor.getInt(0) > 0) {
            sum = new KilometreAnalysis();
            sum.setRouteId(routeId);
            sum.setDuration(cursor.getFloat(1));
            sum.setSteps(cursor.getFloat(2));
        }
        cursor.close();
        return sum;
    }

    /**
     * 指定键下的总爬升
     *
     * @param routeId 键
     * @return 各公里爬升之和, 米; 没有数据时为 0
     */
    public float sumClimb(String routeId) {
        // The aggregate query always returns one row, so moveToFirst and getFloat always have a
        // row to read.
        float result = 0.0f;
        String sql = "SELECT SUM(FLOORS_ASCENDED) FROM KILOMETRE_ANALYSIS WHERE ROUTE_ID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{routeId});
        cursor.moveToFirst();
        // SUM skips NULL climb values and is NULL for no rows, which getFloat reads as 0, so 0
        // means either no climb or no data.
        result = cursor.getFloat(0);
        cursor.close();
        return result;
    }

    /**
     * 删除指定键下的所有公里分析
     *
     * @param routeId 键
     */
    public void deleteKilometreAnalysis(String routeId) {
        // One SQL DELETE for the route; entities already loaded into the identity scope stay
        // cached.
        QueryBuilder<KilometreAnalysis> queryBuilder = queryBuilder()
                .where(Properties.RouteId.eq(routeId));
        DeleteQuery<KilometreAnalysis> bd = queryBuilder.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }
}
