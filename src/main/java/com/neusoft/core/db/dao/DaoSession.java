/*
 * Builds one RouteInfoDao and one ContactDao over the shared database. Each DAO gets its own clone
 * of the master's config, with an identity scope of the requested type. registerDao links each
 * entity class to its DAO, so generic session calls such as insert(entity) can find the right DAO.
 */
package com.neusoft.core.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the app database; AppContext.getDaoSession() returns the one from AppDBHelper.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig routeInfoDaoConfig;
    private final DaoConfig contactDaoConfig;

    private final RouteInfoDao routeInfoDao;
    private final ContactDao contactDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's config, so sessions do not
        // share one entity cache.
        routeInfoDaoConfig = daoConfigMap.get(RouteInfoDao.class).clone();
        routeInfoDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        routeInfoDao = new RouteInfoDao(routeInfoDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);

        registerDao(RouteInfo.class, routeInfoDao);
        registerDao(Contact.class, contactDao);
    }

    public RouteInfoDao getRouteInfoDao() {
        return routeInfoDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

}
