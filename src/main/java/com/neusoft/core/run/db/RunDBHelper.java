/*
 * Holds one lazily created DaoMaster and DaoSession for the app and hands out the table DAOs from
 * that shared session. Every DAO getter goes through getDaoSession, so the first such call opens a
 * writable database through DaoMaster.DevOpenHelper on the application context, and later calls
 * reuse the same session. For each RunMain returned by loadRunMainUpload(true), clearUploadCache
 * deletes that run's rows across several tables on an RxJava IO thread, then reports through
 * RunDBActionCallBack. clear empties all seven tables on the calling thread.
 */
package com.neusoft.core.run.db;

import android.content.Context;

import com.neusoft.core.app.AppContext;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 功能描述：跑步数据库操作Helper类
 */
public class RunDBHelper {
    // 会话
    private static DaoSession daoSession;
    // DaoMaster创建数据库
    private static DaoMaster daoMaster;

    /**
     * 获得操作会话
     *
     * @return DaoSession
     */
    public static synchronized DaoSession getDaoSession() {
        // Being synchronized makes the null check and the creation one step, so concurrent first
        // calls still share one session.
        if (daoSession == null) {
            if (daoMaster == null) {
                // Uses the application-wide context from AppContext, so callers need not pass a
                // context.
                daoMaster = getDaoMaster(AppContext.getInstance());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 通过上下文创建数据库
     *
     * @param context Context
     * @return DaoMaster
     */
    private static DaoMaster getDaoMaster(Context context) {
        // This method is not synchronized itself; its only caller is getDaoSession, which holds
        // the class lock.
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context);
            // Opening the writable database here runs the helper's create or upgrade step before
            // the DaoMaster is built.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 获得主Dao
     *
     * @return RunMainDao
     */
    public static RunMainDao getRunMainDao() {
        return getDaoSession().getRunMainDao();
    }

    /**
     * 清除上传缓存
     *
     * @param runDBActionCallBack 结束回调方法
     */
    public static void clearUploadCache(final RunDBActionCallBack runDBActionCallBack) {
        final RunMainDao runMainDao = getRunMainDao();
        // The list is loaded on the calling thread; only the per-run deletes below run on the IO
        // scheduler.
        List<RunMain> runMainList = runMainDao.loadRunMainUpload(true);
        // subscribeOn moves the emission, and with it onNext and onCompleted, onto an IO thread,
        // so the callback fires off the calling thread.
        Observable.from(runMainList).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RunMain>() {
                    @Override
                    public void onCompleted() {
                        // Fires once, after every run in the list has had its rows deleted, and
                        // fires straight away when the list is empty.
                        runDBActionCallBack.onSuccess(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RunMain runMain) {
                        // Each dependent table is cleared by the run's routeId, the key they
                        // share.
                        getRunMainDao().deleteRunMain(runMain.getRouteId());
                        getGpsTrackDao().deleteGpsTracks(runMain.getRouteId());

                        getRunPhotoDao().deleteRunPhoto(runMain.getRouteId());

                        getHectometreAnalysisDao().deleteHectometreAnalysis(runMain.getRouteId());
                        getKilometreAnalysisDao().deleteKilometreAnalysis(runMain.getRouteId());
                        // The delete runs as a single SQL statement built from the query, and it
                        // leaves any instances the session already holds attached.
                        getMinuteAnalysisDao().queryBuilder().where(MinuteAnalysisDao.Properties.RouteId.eq(runMain.getRouteId()))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                });

    }

    /**
     * 获得千米分析Dao
     *
     * @return KilometreAnalysisDao
     */
    public static KilometreAnalysisDao getKilometreAnalysisDao() {
        return getDaoSession().getKilometreAnalysisDao();
    }

    /**
     * 获得百米分析Dao
     *
     * @return HectometreAnalysisDao
     */
    public static HectometreAnalysisDao getHectometreAnalysisDao() {
        return getDaoSession().getHectometreAnalysisDao();
    }

    /**
     * 获得gps轨迹Dao
     *
     * @return GpsTrackDao
     */
    public static GpsTrackDao getGpsTrackDao() {
        return getDaoSession().getGpsTrackDao();
    }


    /**
     * 获得分钟分析Dao
     *
     * @return MinuteAnalysisDao
     */
    public static MinuteAnalysisDao getMinuteAnalysisDao() {
        return getDaoSession().getMinuteAnalysisDao();
    }

    /**
     * 获得照片信息Dao
     *
     * @return RunPhotoDao
     */
    public static RunPhotoDao getRunPhotoDao() {
        return getDaoSession().getRunPhotoDao();
    }


    /**
     * 获得路线标识Dao
     *
     * @return RouteMarkerDao
     */
    public static RouteMarkerDao getRouteMarkerDao() {
        return getDaoSession().getRouteMarkerDao();
    }

    /**
     * 清空数据库
     */
    public static void clear() {
        // Deletes run one table after another on the calling thread.
        getRunMainDao().deleteAll();
        getGpsTrackDao().deleteAll();
        getRunPhotoDao().deleteAll();
        getHectometreAnalysisDao().deleteAll();
        getKilometreAnalysisDao().deleteAll();
        getMinuteAnalysisDao().deleteAll();
        getRouteMarkerDao().deleteAll();
    }

    /**
     * 功能描述：操作回调类
     */
    public interface RunDBActionCallBack {

        /**
         * 成功方法
         */
        public void onSuccess(boolean success);
    }
}
