/*
 * Opens steps.db and hands out one DateStepsDao. The DAO is built on a single writable connection
 * the first time it is requested, under the class lock. A version change drops and recreates the
 * table, so every stored day is lost on upgrade.
 */
package com.neusoft.core.steps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.core.app.AppContext;

import de.greenrobot.dao.internal.DaoConfig;

/**
 * 功能描述：计步数据库(steps.db)操作Helper类
 */
public class StepsDBHelper extends SQLiteOpenHelper {
    /** 数据库文件名 */
    private static final String DB_NAME = "steps.db";
    /** 数据库版本, 升级时删表重建 */
    private static final int DB_VERSION = 1;

    private static DateStepsDao dateStepsDao;

    /**
     * Private: the only instance is created inside getDateStepsDao().
     */
    private StepsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DateStepsDao.createTable(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping with IF EXISTS and then calling onCreate, which creates without IF NOT EXISTS,
        // works because the table is gone by then.
        DateStepsDao.dropTable(db, true);
        onCreate(db);
    }

    /**
     * 获得每日步数Dao, 第一次调用时打开数据库; Context 取自 AppContext
     *
     * @return DateStepsDao
     */
    public static synchronized DateStepsDao getDateStepsDao() {
        if (dateStepsDao == null) {
            // Uses AppContext, so it works from StepsService or any other code with no Activity.
            // The helper object is not kept; the open database stays in use through the DaoConfig.
            SQLiteDatabase db = new StepsDBHelper(AppContext.getInstance()).getWritableDatabase();
            dateStepsDao = new DateStepsDao(new DaoConfig(db, DateStepsDao.class));
        }
        return dateStepsDao;
    }
}
