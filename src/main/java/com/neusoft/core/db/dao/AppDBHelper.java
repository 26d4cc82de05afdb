/*
 * Lazily opens app.db once through DaoMaster.DevOpenHelper and caches a single DaoSession for the
 * whole process. The method is synchronized, so concurrent first callers all get the same session.
 */
package com.neusoft.core.db.dao;

import com.neusoft.core.app.AppContext;

/**
 * 功能描述：应用数据库(app.db)的会话, 供 AppContext.getDaoSession() 返回
 */
public class AppDBHelper {
    /** 数据库文件名 */
    private static final String DB_NAME = "app.db";

    private static DaoSession daoSession;

    /**
     * 获得操作会话, 第一次调用时打开数据库; Context 取自 AppContext
     *
     * @return DaoSession
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContext.getInstance(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }
}
