/*
 * Sets up the greenDAO schema at version 20 for seven tables. createAllTables and dropAllTables
 * call each DAO's table method in the same fixed order. OpenHelper builds every table when the
 * database is first created. DevOpenHelper opens the database named "Run", and on any version
 * change it drops and rebuilds every table, so stored rows are lost. The constructor registers the
 * seven DAO classes, and newSession passes their configs to a DaoSession that looks up those same
 * classes.
 */
package com.neusoft.core.run.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes Android
     * call onUpgrade on an existing database with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each DAO adds IF NOT EXISTS, so this call does not fail on tables
        // that already exist.
        RunMainDao.createTable(db, ifNotExists);
        GpsTrackDao.createTable(db, ifNotExists);
        HectometreAnalysisDao.createTable(db, ifNotExists);
        KilometreAnalysisDao.createTable(db, ifNotExists);
        MinuteAnalysisDao.createTable(db, ifNotExists);
        RunPhotoDao.createTable(db, ifNotExists);
        RouteMarkerDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        RunMainDao.dropTable(db, ifExists);
        GpsTrackDao.dropTable(db, ifExists);
        HectometreAnalysisDao.dropTable(db, ifExists);
        KilometreAnalysisDao.dropTable(db, ifExists);
        MinuteAnalysisDao.dropTable(db, ifExists);
        RunPhotoDao.dropTable(db, ifExists);
        RouteMarkerDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The flag is false here because SQLiteOpenHelper calls onCreate only for a brand-new
            // database, where no table can already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context) {
            super(context, "Run", null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // With true, tables absent from the old schema cause no error. onCreate then rebuilds
            // every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here needs a matching daoConfigMap lookup in DaoSession's
        // constructor, or that lookup gets null.
        registerDaoClass(RunMainDao.class);
        registerDaoClass(GpsTrackDao.class);
        registerDaoClass(HectometreAnalysisDao.class);
        registerDaoClass(KilometreAnalysisDao.class);
        registerDaoClass(MinuteAnalysisDao.class);
        registerDaoClass(RunPhotoDao.class);
        registerDaoClass(RouteMarkerDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses the session identity scope by default. Within one session, a row loaded twice by
        // key yields the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
