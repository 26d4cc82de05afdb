package com.neusoft.testutil;

import com.neusoft.core.app.RxBus;
import com.neusoft.core.db.dao.AppDBHelper;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.service.GPSService;

import java.lang.reflect.Field;

import de.greenrobot.dao.AbstractDaoSession;

/** run.db for tests: a fresh session, and a finished run saved as GPSService and RunUtil.saveRun leave it. */
public final class RunDb {

    /** Start of the saved run: 2016-12-16 12:00 UTC, in seconds */
    public static final long START = 1481889600L;

    private RunDb() {
    }

    /**
     * RunDBHelper and AppDBHelper keep their sessions in static fields, which outlive the database of an
     * earlier test in the same sandbox; they are closed and dropped so the next use opens this test's database.
     * The RxBus goes too: the run screens of earlier tests are still subscribed and would read the closed ones.
     */
    public static void fresh() throws Exception {
        close(RunDBHelper.class, "daoSession");
        clear(RunDBHelper.class, "daoMaster");
        close(AppDBHelper.class, "daoSession");
        clear(RxBus.class, "instance");
    }

    private static void close(Class<?> owner, String name) throws Exception {
        AbstractDaoSession session = (AbstractDaoSession) clear(owner, name);
        if (session != null) {
            session.getDatabase().close();
        }
    }

    private static Object clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /**
     * A finished, not uploaded 5234 m run of 1650 s in Shanghai: 100 m marks at 30 s (31 s in the third km),
     * its five whole kilometres and a start and an end point.
     */
    public static RunMain saveRun(String routeId, long userId) {
        RunMain main = new RunMain();
        main.setRouteId(routeId);
        main.setUserId(userId);
        main.setRunTime(START);
        main.setStartTime(START);
        main.setEndTime(START + 1650);
        main.setSLat(31.03);
        main.setSLon(121.44);
        main.setELat(31.07);
        main.setELon(121.44);
        main.setStartCity("Shanghai");
        main.setStartAddress("Minhang");
        main.setEndAddress("Xuhui");
        main.setMileage(5234f);
        main.setDuration(1650);
        main.setSteps(6000);
        main.setClimb(12.5f);
        main.setValidMileage(5234.0);
        main.setValidDurateion(1650.0);
        main.setValidSteps(6000.0);
        main.setWeather("{\"weather\":\"晴\",\"temperature\":\"12\",\"PM25\":\"35\",\"humidity\":\"40%\",\"wind\":\"北风3级\"}");
        main.setStatus(1);
        main.setUpload(0);
        RunDBHelper.getRunMainDao().insert(main);

        for (int hm = 100; hm <= 5200; hm += 100) {
            HectometreAnalysis analysis = new HectometreAnalysis();
            analysis.setRouteId(routeId);
            analysis.setHectometre(hm);
            analysis.setKilometre(hm % 1000 == 0 ? hm / 1000 - 1 : hm / 1000);
            analysis.setDuration(analysis.getKilometre() == 2 ? 31f : 30f);
            analysis.setSteps(110f);
            analysis.setLatitude(31.03 + hm * 0.000009);
            analysis.setLongitude(121.44);
            analysis.setTimestamp(START + hm * 3 / 10);
            analysis.setStatus(0);
            RunDBHelper.getHectometreAnalysisDao().insert(analysis);
        }
        for (int km = 0; km < 5; km++) {
            KilometreAnalysis analysis = new KilometreAnalysis();
            analysis.setRouteId(routeId);
            analysis.setKilometre((float) km);
            analysis.setDuration(km == 2 ? 310f : 300f);
            analysis.setSteps(1100f);
            analysis.setLatitude(31.03 + (km + 1) * 0.009);
            analysis.setLongitude(121.44);
            analysis.setFloorsAscended(2.5f);
            analysis.setFloorsDescended(1f);
            RunDBHelper.getKilometreAnalysisDao().insert(analysis);
        }
        RunDBHelper.getGpsTrackDao().insert(point(routeId, 31.03, 0f, 0, GPSService.RunStatus.START));
        RunDBHelper.getGpsTrackDao().insert(point(routeId, 31.07, 5234f, 1650, GPSService.RunStatus.STOP));
        return main;
    }

    private static GpsTrack point(String routeId, double latitude, float total, int time, GPSService.RunStatus status) {
        GpsTrack gps = new GpsTrack();
        gps.setRouteId(routeId);
        gps.setLatitude(latitude);
        gps.setLongitude(121.44);
        gps.setAltitude(10.0);
        gps.setAccuracy(8f);
        gps.setBearing(0f);
        gps.setSpeed(3.2f);
        gps.setProvider("gps");
        gps.setInterval(0);
        gps.setSteps(time * 4);
        gps.setTimestamp((START + time) * 1000);
        gps.setMileage(total);
        gps.setTotalMileage(total);
        gps.setTime(time);
        gps.setStatus(status.ordinal());
        return gps;
    }
}
