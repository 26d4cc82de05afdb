/*
 * Holds one DAO for each of seven entity types, all working on one SQLiteDatabase. For each type,
 * the constructor copies the master's config, gives the copy an identity scope of the requested
 * type, builds the DAO on that copy, and registers the DAO under its entity class. That
 * registration lets the inherited generic session methods find the right DAO. clear() empties the
 * seven caches without touching the database. The getters return the same DAO instances for the
 * whole life of the session.
 */
package com.neusoft.core.run.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are copies of the master's configs. Each copy owns this session's identity scope,
     * which clear() empties.
     */
    private final DaoConfig runMainDaoConfig;
    private final DaoConfig gpsTrackDaoConfig;
    private final DaoConfig hectometreAnalysisDaoConfig;
    private final DaoConfig kilometreAnalysisDaoConfig;
    private final DaoConfig minuteAnalysisDaoConfig;
    private final DaoConfig runPhotoDaoConfig;
    private final DaoConfig routeMarkerDaoConfig;

    private final RunMainDao runMainDao;
    private final GpsTrackDao gpsTrackDao;
    private final HectometreAnalysisDao hectometreAnalysisDao;
    private final KilometreAnalysisDao kilometreAnalysisDao;
    private final MinuteAnalysisDao minuteAnalysisDao;
    private final RunPhotoDao runPhotoDao;
    private final RouteMarkerDao routeMarkerDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so initIdentityScope sets the scope on the
        // copy and not on the master's shared entry. If a class is missing from daoConfigMap, get
        // returns null and the clone call throws a NullPointerException.
        runMainDaoConfig = daoConfigMap.get(RunMainDao.class).clone();
        runMainDaoConfig.initIdentityScope(type);

        gpsTrackDaoConfig = daoConfigMap.get(GpsTrackDao.class).clone();
        gpsTrackDaoConfig.initIdentityScope(type);

        hectometreAnalysisDaoConfig = daoConfigMap.get(HectometreAnalysisDao.class).clone();
        hectometreAnalysisDaoConfig.initIdentityScope(type);

        kilometreAnalysisDaoConfig = daoConfigMap.get(KilometreAnalysisDao.class).clone();
        kilometreAnalysisDaoConfig.initIdentityScope(type);

        minuteAnalysisDaoConfig = daoConfigMap.get(MinuteAnalysisDao.class).clone();
        minuteAnalysisDaoConfig.initIdentityScope(type);

        runPhotoDaoConfig = daoConfigMap.get(RunPhotoDao.class).clone();
        runPhotoDaoConfig.initIdentityScope(type);

        routeMarkerDaoConfig = daoConfigMap.get(RouteMarkerDao.class).clone();
        routeMarkerDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all seven configs have their scopes. Each DAO takes its
        // cloned config and this session.
        runMainDao = new RunMainDao(runMainDaoConfig, this);
        gpsTrackDao = new GpsTrackDao(gpsTrackDaoConfig, this);
        hectometreAnalysisDao = new HectometreAnalysisDao(hectometreAnalysisDaoConfig, this);
        kilometreAnalysisDao = new KilometreAnalysisDao(kilometreAnalysisDaoConfig, this);
        minuteAnalysisDao = new MinuteAnalysisDao(minuteAnalysisDaoConfig, this);
        runPhotoDao = new RunPhotoDao(runPhotoDaoConfig, this);
        routeMarkerDao = new RouteMarkerDao(routeMarkerDaoConfig, this);

        // Maps each entity class to its DAO. Inherited calls such as insert(entity) or load(Class,
        // key) use this map to pick the DAO by the entity's class.
        registerDao(RunMain.class, runMainDao);
        registerDao(GpsTrack.class, gpsTrackDao);
        registerDao(HectometreAnalysis.class, hectometreAnalysisDao);
        registerDao(KilometreAnalysis.class, kilometreAnalysisDao);
        registerDao(MinuteAnalysis.class, minuteAnalysisDao);
        registerDao(RunPhoto.class, runPhotoDao);
        registerDao(RouteMarker.class, routeMarkerDao);
    }
    
    public void clear() {
        // Only the cached entity objects are dropped. The rows stay in the database, and later
        // loads read them again as new objects.
        runMainDaoConfig.getIdentityScope().clear();
        gpsTrackDaoConfig.getIdentityScope().clear();
        hectometreAnalysisDaoConfig.getIdentityScope().clear();
        kilometreAnalysisDaoConfig.getIdentityScope().clear();
        minuteAnalysisDaoConfig.getIdentityScope().clear();
        runPhotoDaoConfig.getIdentityScope().clear();
        routeMarkerDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns a field set once in the constructor, so every caller in this session
     * shares the same DAO and its identity cache.
     */
    public RunMainDao getRunMainDao() {
        return runMainDao;
    }

    public GpsTrackDao getGpsTrackDao() {
        return gpsTrackDao;
    }

    public HectometreAnalysisDao getHectometreAnalysisDao() {
        return hectometreAnalysisDao;
    }

    public KilometreAnalysisDao getKilometreAnalysisDao() {
        return kilometreAnalysisDao;
    }

    public MinuteAnalysisDao getMinuteAnalysisDao() {
        return minuteAnalysisDao;
    }

    public RunPhotoDao getRunPhotoDao() {
        return runPhotoDao;
    }

    public RouteMarkerDao getRouteMarkerDao() {
        return routeMarkerDao;
    }

}
