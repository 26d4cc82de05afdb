/*
 * Stores rows of route id, minutes, mileage and steps in the MINUTE_ANALYSIS SQLite table and maps
 * them to MinuteAnalysis objects through the greenDAO AbstractDao base class. The base class calls
 * bindValues when writing and readKey or readEntity when reading. All of these rely on one column
 * order (0 id, 1 route id, 2 minutes, 3 mileage, 4 steps), which Properties, createTable and the
 * cursor offsets share. Three route-scoped reads sit on top of the generated mapping: totals of
 * mileage and steps, the raw rows, and totals grouped into ten-minute buckets.
 */
package com.neusoft.core.run.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "MINUTE_ANALYSIS".
*/
public class MinuteAnalysisDao extends AbstractDao<MinuteAnalysis, Long> {

    public static final String TABLENAME = "MINUTE_ANALYSIS";

    /**
     * Properties of entity MinuteAnalysis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and in the cursor reads
         * below, and the true flag marks Id as the primary key stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RouteId = new Property(1, String.class, "routeId", false, "ROUTE_ID");
        public final static Property Minutes = new Property(2, Integer.class, "minutes", false, "MINUTES");
        public final static Property Mileage = new Property(3, Float.class, "mileage", false, "MILEAGE");
        public final static Property Steps = new Property(4, Float.class, "steps", false, "STEPS");
    }


    public MinuteAnalysisDao(DaoConfig config) {
        super(config);
    }
    
    public MinuteAnalysisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there, so
        // repeating the call does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINUTE_ANALYSIS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROUTE_ID\" TEXT," + // 1: routeId
                "\"MINUTES\" INTEGER," + // 2: minutes
                "\"MILEAGE\" REAL," + // 3: mileage
                "\"STEPS\" REAL);"); // 4: steps
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINUTE_ANALYSIS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MinuteAnalysis entity) {
        // A null field is skipped rather than bound, so clearing first is what leaves it NULL
        // instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so column 0 (id) binds at 1, and leaving a null id
            // unbound lets AUTOINCREMENT assign one.
            stmt.bindLong(1, id);
        }
 
        String routeId = entity.getRouteId();
        if (routeId != null) {
            stmt.bindString(2, routeId);
        }
 
        Integer minutes = entity.getMinutes();
        if (minutes != null) {
            // The Integer widens to long here, and the Float values below widen to double for
            // binding.
            stmt.bindLong(3, minutes);
        }
 
        Float mileage = entity.getMileage();
        if (mileage != null) {
            stmt.bindDouble(4, mileage);
        }
 
        Float steps = entity.getSteps();
        if (steps != null) {
            stmt.bindDouble(5, steps);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0, and a NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MinuteAnalysis readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because the cursor getters return primitives, which
        // keeps NULL columns as null in the boxed fields.
        MinuteAnalysis entity = new MinuteAnalysis(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // routeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // minutes
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // mileage
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // steps
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MinuteAnalysis entity, int offset) {
        // Refills an existing instance in the same column order as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRouteId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinutes(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMileage(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setSteps(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MinuteAnalysis entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates or deletes by key find
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MinuteAnalysis entity) {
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
        // Returning true matches the entity having a setter for every column, which the in-place
        // readEntity uses.
        return true;
    }
    
    /**
     * 汇总指定键下的里程
     *
     * @param routeId 键
     * @return 汇总对象
     */
    public MinuteAnalysis sumMinuteAnalysis(String routeId) {
        MinuteAnalysis sumMinuteAnalysis = new MinuteAnalysis();
        sumMinuteAnalysis.setRouteId(routeId);
        // An aggregate without GROUP BY returns exactly one row even when no row has this routeId,
        // so moveToFirst always has a row to read. In that case SUM yields NULL.
        String sql="select SUM(mileage),SUM(STEPS) FROM MINUTE_ANALYSIS WHERE ROUTE_ID=?";
        Cursor cursor = this.db.rawQuery(sql,new String[]{routeId});
        if (cursor != null) {
            cursor.moveToFirst();
            // Column 0 is the mileage total and column 1 the steps total, so rows with mileage 0.2
            // and 0.3 give 0.5.
            sumMinuteAnalysis.setMileage(cursor.getFloat(0));
            sumMinuteAnalysis.setSteps(cursor.getFloat(1));
            cursor.close();
        }else{
            // Without a cursor both totals are set to 0, so the returned object never carries null
            // mileage or steps.
            sumMinuteAnalysis.setMileage(0F);
            sumMinuteAnalysis.setSteps(0F);
        }
        return sumMinuteAnalysis;
    }

    /**
     * 查询指定键下的所有里程
     *
     * @param routeId 键
     * @return 里程集合
     */
    public List<MinuteAnalysis> loadMinuteAnalysis(String routeId) {
        // Returns every row whose ROUTE_ID equals routeId, in no set order, because no ordering is
        // added.
        QueryBuilder<MinuteAnalysis> queryBuilder = queryBuilder().where(
                Properties.RouteId.eq(routeId)
        );
        return queryBuilder.build().list();

    }
    /**
     * 按每十分钟汇总指定键下的里程
     *
     * @param routeId 键
     * @return 里程集合
     */
    public List<MinuteAnalysis> loadTenMinuteAnalysis(String routeId) {
        List<MinuteAnalysis> minuteAnalysisList = new ArrayList<>();
        // MINUTES is an INTEGER column, so MINUTES/10 is integer division in SQLite. Minutes 0 to
        // 9 fall in bucket 0, 10 to 19 in bucket 1, and 23 in bucket 2, and round leaves these
        // whole numbers unchanged. Groups come back in ascending bucket order.
        String sql="select SUM(mileage),SUM(STEPS),round(MINUTES/10,0) FROM MINUTE_ANALYSIS WHERE ROUTE_ID=? group by round(MINUTES/10,0) order by round(MINUTES/10,0)";
        Cursor cursor = this.db.rawQuery(sql,new String[]{routeId});
        // Each result row is one bucket with its mileage and step totals. A route with no rows
        // gives an empty list.
        while(cursor.moveToNext()){
            MinuteAnalysis minuteAnalysis = new MinuteAnalysis();
            minuteAnalysis.setRouteId(routeId);
            minuteAnalysis.setMileage(cursor.getFloat(0));
            minuteAnalysis.setSteps(cursor.getFloat(1));
            // The label comes from the bucket number derived from MINUTES, so buckets 0 and 1
            // above become 10 and 20.
            minuteAnalysis.setMinutes((cursor.getInt(2)+1)*10);
            minuteAnalysisList.add(minuteAnalysis);
        }
        cursor.close();
        return minuteAnalysisList;

    }
}
