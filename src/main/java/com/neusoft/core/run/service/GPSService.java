/*
 * Records a run in a bound Android service: it requests platform location fixes every 2 s, counts
 * steps from the hardware step counter or a fallback counter, and keeps a one-second timer of
 * running seconds that excludes pauses. Each accepted fix goes through deliveryGPS, which derives
 * segment and cumulative mileage from the previous point, stores it, posts it on RxBus and, while
 * running, feeds hectometre analysis, which in turn writes kilometre summaries; the timer writes
 * per-minute summaries. Clients obtain the instance through GPSBinder and drive the state machine
 * with runStart or runReStart, runPause, runResume and runStop (or the live variants), all sharing
 * mRunStatus, mGpsTrack, mRunningGps, mRunTime and mStep on the main thread. A repeating 30 s
 * alarm and a 15 s no-fix watchdog on mHandler cycle a partial wake lock.
 */
package com.neusoft.core.run.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.chat.entity.ChatMsgEntity;
import com.neusoft.core.db.city.CityWeatherDBHelper;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.home.HomeWeatherEntity;
import com.neusoft.core.http.api.HttpSimpleRequestListener;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.http.socket.client.LocationClient;
import com.neusoft.core.run.constant.RunConst;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.GpsTrackDao;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.HectometreAnalysisDao;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysisDao;
import com.neusoft.core.run.db.MinuteAnalysis;
import com.neusoft.core.run.db.MinuteAnalysisDao;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.db.RunMainDao;
import com.neusoft.core.run.interfaces.PedometerListener;
import com.neusoft.core.run.interfaces.StepListener;
import com.neusoft.core.run.json.RunInfoJson;
import com.neusoft.core.run.ui.activity.RunActivity;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.common.LocationUtil;
import com.neusoft.core.utils.home.WeatherUtil;
import com.neusoft.core.utils.run.Gps;
import com.neusoft.core.utils.run.GpsUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.utils.voice.RunSpeecher;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * GPS定位服务，在跑步过程中使用
 */
public class GPSService extends Service {
    /**
     * MESSAGE_REQUEST_GPS fires when 15 s pass without a fix; MESSAGE_WAKE releases the wake lock
     * 15 s after an alarm re-acquired it.
     */
    private static final int MESSAGE_REQUEST_GPS = 10;
    private static final int MESSAGE_WAKE = 11;

    private LocationManager mLocationManager;
    /**
     * Last point passed through deliveryGPS in any state, including STOP; the next point's
     * interval and mileage are measured from it.
     */
    private GpsTrack mGpsTrack;
    /**
     * Last point delivered while starting or running (or stopped); its total mileage feeds minute
     * analysis and the overall pace spoken at each kilometre.
     */
    private GpsTrack mRunningGps;

    private RunMainDao mRunMainDao;
    private GpsTrackDao mGpsTrackDao;
    private HectometreAnalysisDao mHectometreAnalysisDao;
    private MinuteAnalysisDao mMinuteAnalysisDao;
    private KilometreAnalysisDao mKilometreAnalysisDao;


    private Pedometer mPedometer;
    private PedometerCounter mPedometerCounter;


    /**
     * Running steps, kept as mTotalStep minus mPauseStep so steps taken while paused never count.
     */
    private int mStep;
    private int mTotalStep;
    private int mPauseStep;

    /**
     * Whole seconds of active running, recomputed each tick as now minus mStartTime minus
     * mPauseDuration (all in epoch seconds).
     */
    private int mRunTime;
    private long mStartTime;
    private long mPauseTime;
    private long mPauseDuration;

    /**
     * The ordinal of this value is stored in each GpsTrack status, so the enum order matters to
     * persisted rows.
     */
    private RunStatus mRunStatus = RunStatus.STOP;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    private PendingIntent pi;
    private AlarmManager am;

    /**
     * Attached to every stored row and used as the key for every DAO query; set by runStart or
     * runReStart.
     */
    private String mRouteId = "";

    /**
     * -1 means no live session; in stopRunWithOutChat 0 selects one stop message and any positive
     * id the other.
     */
    private long mLiveRoomId = -1;

    /**
     * Tags heartbeat runnables so removeCallbacksAndMessages cancels only them and leaves the
     * other handler messages alone.
     */
    private final Object mLiveHeatToken = new Object();

    /**
     * Last whole minute of mRunTime for which a MinuteAnalysis row has been written.
     */
    private int mLastMinute;


    public RunStatus getRunStatus() {
        return mRunStatus;
    }

    /**
     * Each bind returns a new binder whose getService hands the client this same service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return new GPSBinder();
    }

    @Override
    public void onCreate() {
        // Location, step counting, the alarm and the wake lock all start at creation, before any
        // run; until runStart the status is STOP, so steps are not counted and fixes are not
        // stored.
        super.onCreate();
        regiterLocation();
        registerPedometer();
        initAlarm();
        openWakeLock();

    }

    /**
     * 注册计步器
     */
    private void registerPedometer() {
        // Exactly one of mPedometer and mPedometerCounter is created; onDestroy checks both for
        // null when tearing down.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
            mPedometer = new Pedometer(this);
            mPedometer.register(mPedometerListener);
        } else {
            mPedometerCounter = new PedometerCounter(this);
            mPedometerCounter.addStepListener(mStepListener);
        }
    }

    /**
     * Ignores the stepCount argument and counts one step per callback. While paused both counters
     * rise, so mStep stays frozen: 100 steps, then 20 during a pause, gives total 120, paused 20,
     * mStep 100.
     */
    private PedometerListener mPedometerListener = new PedometerListener() {
        @Override
        public void onStepCounter(int stepCount) {
            if (mRunStatus != RunStatus.STOP) {
                mTotalStep++;
            }
            if (mRunStatus == RunStatus.PAUSE) {
                mPauseStep++;
            }
            mStep = mTotalStep - mPauseStep;
        }
    };

    /**
     * Fallback counter for devices without a step-counter sensor; only onStepChange counts, with
     * the same pause rule as mPedometerListener.
     */
    private StepListener mStepListener = new StepListener() {
        @Override
        public void onStepEnable() {

        }

        @Override
        public void onStepCache() {

        }

        @Override
        public void onStepChange() {
            if (mRunStatus != RunStatus.STOP) {
                mTotalStep++;
            }
            if (mRunStatus == RunStatus.PAUSE) {
                mPauseStep++;
            }
            mStep = mTotalStep - mPauseStep;
        }
    };

    WakeReceiver wakeReceiver;

    private void initAlarm() {
        // Registers the receiver for the alarm action before arming the alarm so the first
        // broadcast is not lost.
        IntentFilter intentFile = new IntentFilter();
        intentFile.addAction("ALARM_WAKE_LOCK_GPS_SERVICE");
        wakeReceiver = new WakeReceiver();
        registerReceiver(wakeReceiver, intentFile);
        pi = PendingIntent.getBroadcast(this, 0, new Intent(
                "ALARM_WAKE_LOCK_GPS_SERVICE"), 0);
        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling first replaces any earlier alarm built from an equal PendingIntent; the alarm
        // then fires at once and every 30 s, waking the device.
        am.cancel(pi);
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                30 * 1000, pi);

    }

    /**
     * On each alarm it swaps in a fresh wake lock and queues MESSAGE_WAKE to drop it 15 s later,
     * so the lock is held for roughly half of every 30 s cycle unless the GPS watchdog re-acquires
     * it.
     */
    class WakeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            closeWakeLock();
            openWakeLock();
            mHandler.sendEmptyMessageDelayed(MESSAGE_WAKE, 15 * 1000);
        }
    }

    /**
     * Releases and forgets the lock; exceptions from release are printed and swallowed so the
     * caller can go on to openWakeLock.
     */
    private void closeWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if (pm != null) {
                pm = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites wakeLock without releasing it, so the callers other than onCreate call
     * closeWakeLock first to hold at most one lock.
     */
    private void openWakeLock() {
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                GPSService.class.getName());
        wakeLock.acquire();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Puts the service in the foreground with notification id 10001 while a run is active; tapping
     * the notification reopens RunActivity.
     */
    public void setServiceForeground() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setContentTitle(getString(R.string.app_name))
                .setContentText("您正在跑步").setSmallIcon(R.drawable.icon);

        Intent i = new Intent(this, RunActivity.class);

        i.addFlags(2);

        i.addFlags(32);

        i.addFlags(64);

        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingintent);

        startForeground(10001, builder.build());

    }

    public void stopNotification() {
        // Removes the foreground state and its notification; called by runStop.
        stopForeground(true);

    }

    /**
     * 注册并启动GPS
     */
    public void regiterLocation() {
        LogUtil.e("--->regiterLocation");
        // The watchdog is armed before provider selection, so it still fires when no provider or
        // permission is available and no fix will arrive.
        mHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_GPS, 15 * 1000);
        // 获取Location Manager对象
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // 定位查询条件
        Criteria criteria = new Criteria();
        // 设置高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(true);
        // 设置是否需要方位信息
        criteria.setBearingRequired(true);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(true);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // 按查询条件获取最佳定位提供者
        String bestProvider = mLocationManager.getBestProvider(criteria, true);
        // Without either location permission, or with no enabled provider, no updates are
        // requested and only the watchdog reports.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!ObjectUtil.isNullOrEmpty(bestProvider))
                mLocationManager.requestLocationUpdates(bestProvider, 2000, 0.0f,
                        mLocationListener);
        }
    }

    private final LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {

            // Posted before any filtering, so subscribers see every raw fix, including ones
            // filterGps later drops.
            RxBus.getInstance().post("GPS_LOCATION", location);

            // Each fix pushes the 15 s no-fix watchdog back; it fires only after a real gap.
            mHandler.removeMessages(MESSAGE_REQUEST_GPS);
            mHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_GPS, 15 * 1000);

            if (location != null) {
                GpsTrack gps = new GpsTrack();
                gps.setTimestamp(System.currentTimeMillis());
                gps.setProvider(location.getProvider());
                gps.setLongitude(location.getLongitude());
                gps.setLatitude(location.getLatitude());
                gps.setAltitude(location.getAltitude());
                gps.setAccuracy(location.getAccuracy());
                gps.setSpeed(location.getSpeed());
                gps.setBearing(location.getBearing());
                // Run time and steps are captured at fix time; the zero mileage fields are
                // placeholders that deliveryGPS overwrites for each state.
                gps.setTime(mRunTime);
                gps.setSteps(mStep);
                gps.setMileage(0.0f);
                gps.setTotalMileage(0.0f);
                gps.setInterval(0);
                // Fixes worse than 50 m accuracy are dropped here and never change mGpsTrack, so
                // the next segment is measured from the last accepted point.
                if (filterGps(gps)) {
                    deliveryGPS(gps);
                }
            }
        }
    };

    GpsStatus.Listener mGpsStatuslistener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
        }
    };

    /**
     * Base coordinates for the synthetic track, read once when the service object is constructed.
     */
    double lon = LocationUtil.getLon();
    double lat = LocationUtil.getLat();
    int x;
    int y;
    /**
     * Builds a synthetic point every 5 s while not stopped: latitude grows by 0.00009 per tick,
     * longitude by 0.000003 times the tick count squared, altitude is random in 0 to 77, and
     * delivery skips filterGps.
     */
    Runnable testRun = new Runnable() {

        @Override
        public void run() {
            x++;
            y++;
            GpsTrack gps = new GpsTrack();
            gps.setRouteId(mRouteId);
            gps.setTimestamp(System.currentTimeMillis());
            gps.setProvider("gps");
            gps.setLongitude(lon + 0.000003 * x * x);
            gps.setLatitude(lat + 0.00009 * y);
            gps.setBearing(0.0f);
            gps.setAltitude(new Random().nextDouble() * 77);
            gps.setAccuracy(20.0f);
            gps.setSpeed(0.0f);
            gps.setSatellites(0);
            gps.setTime(mRunTime);
            gps.setSteps(mStep);
            gps.setMileage(0.0f);
            gps.setTotalMileage(0.0f);
            gps.setInterval(0);
            deliveryGPS(gps);
            if (mRunStatus != RunStatus.STOP) {
                mHandler.postDelayed(this, 5 * 1000);
            }
        }
    };
    /**
     * Reschedules itself every second only in START or RUNNING; a PAUSE tick records the pause
     * moment and ends the chain, and a RESUME tick adds the paused span and restarts it.
     */
    Runnable timeTasker = new Runnable() {

        @Override
        public void run() {
            LogUtil.e("RunTime:" + mRunTime);
            if (mRunStatus == RunStatus.START || mRunStatus == RunStatus.RUNNING) {
                // Example: started at 1000, now 1300, 60 s paused in total gives mRunTime 240.
                mRunTime = (int) ((System.currentTimeMillis() / 1000) - mStartTime - mPauseDuration);
                RxBus.getInstance().post("run_message_time", mRunTime);
                mHandler.postDelayed(this, 1000);
            } else if (mRunStatus == RunStatus.PAUSE) {
                mPauseTime = System.currentTimeMillis() / 1000;
            } else if (mRunStatus == RunStatus.RESUME) {
                // Example: paused at 2000 and resumed at 2045 adds 45 to mPauseDuration.
                mPauseDuration += ((System.currentTimeMillis() / 1000) - mPauseTime);
                if (mGpsTrack != null) {
                    // Re-posts the last point tagged RESUME so subscribers see where the pause
                    // ended.
                    mGpsTrack.setStatus(mRunStatus.ordinal());
                    RxBus.getInstance().post("GPS", mGpsTrack);
                }
                // START when no point exists yet, so the next accepted fix still takes the
                // run-start path in deliveryGPS.
                mRunStatus = mGpsTrack == null ? RunStatus.START : RunStatus.RUNNING;
                mHandler.post(this);
            }
            // Runs on every timer call, including the pause and resume calls. timeAnalysis acts
            // only when a new whole minute of mRunTime has passed.
            timeAnalysis();
        }
    };

    private void deliveryGPS(GpsTrack gps) {
        // First accepted fix after runStart: creates the RunMain row, reports START then RUNNING,
        // and begins from zero mileage.
        if (mRunStatus == RunStatus.START) {
            mRunningGps = gps;
            saveRunStart(gps);

            gps.setStatus(mRunStatus.ordinal());
            RxBus.getInstance().post("RunStatus", mRunStatus);
            mRunStatus = RunStatus.RUNNING;
            RxBus.getInstance().post("RunStatus", mRunStatus);

            gps.setMileage(0.0f);
            gps.setTotalMileage(0.0f);
            gps.setInterval(0);
        } else if (mRunStatus == RunStatus.RESUME || mRunStatus == RunStatus.PAUSE) {
            if (mGpsTrack != null) {
                gps.setMileage(0.0f);
                gps.setTotalMileage(mGpsTrack.getTotalMileage());
                gps.setInterval(0);
            }
            gps.setStatus(mRunStatus.ordinal());
            // The first fix after a resume is stored with RESUME status and then switches the
            // state to RUNNING.
            if (mRunStatus == RunStatus.RESUME) {
                mRunStatus = RunStatus.RUNNING;
            }
        } else {
            // Running, and also stopped: interval in milliseconds since the previous point,
            // segment mileage from RunUtil and a cumulative total; STOP points are computed but
            // not stored below.
            mRunningGps = gps;
            if (mGpsTrack != null) {
                gps.setInterval((int) (gps.getTimestamp() - mGpsTrack.getTimestamp()));
                gps.setMileage(RunUtil.calculateMileage(mGpsTrack, gps));
                gps.setTotalMileage(mGpsTrack.getTotalMileage() + gps.getMileage());
            }
            gps.setStatus(mRunStatus.ordinal());
        }
        gps.setRouteId(mRouteId);

        // Only non-STOP points are stored and posted on "GPS".
        if (mRunStatus != RunStatus.STOP) {
            RunDBHelper.getGpsTrackDao().insert(gps);
            RxBus.getInstance().post("GPS", gps);
            // The START branch has already switched to RUNNING, so the first point is analysed
            // too; its total is 0, so it cannot cross a hectometre boundary.
            if (mRunStatus == RunStatus.RUNNING) {
                analysisData(gps);
            }
            // During a live session each stored point is also sent through the location socket
            // with its raw coordinates.
            if (mLiveRoomId > -1) {
                LogUtil.e("Run", "---> send live position");
                RunLocation runLocation = new RunLocation();
                runLocation.setLatitude(gps.getLatitude());
                runLocation.setLongitude(gps.getLongitude());
                runLocation.setUploadTime(System.currentTimeMillis() / 1000);
                runLocation.setSpeed(gps.getSpeed());
                LocationClient.sendMyLocation(runLocation);
            }
        }
        // Updated even when stopped, so mGpsTrack always holds the newest accepted fix.
        mGpsTrack = gps;
    }

    private void saveRunStart(GpsTrack gps) {
        // RunTime receives mStartTime (epoch seconds set at runStart) while StartTime receives the
        // moment of the first fix, so the two can differ by the wait for a fix.
        RunMain runMain = new RunMain();
        runMain.setRouteId(mRouteId);// 跑步轨迹ID
        runMain.setSLat(gps.getLatitude());// 开始位置纬度
        runMain.setSLon(gps.getLongitude());// 开始位置经度
        runMain.setUserId(UserUtil.getUserId());// 用户ID
        runMain.setRunTime(mStartTime); // 跑步起始时间
        runMain.setStartTime(System.currentTimeMillis() / 1000);// 开始时间
        runMain.setMileage(0.0f);// 跑步总距离
        runMain.setSteps(0);// 步数
        runMain.setDuration(mRunTime);// 运行时间
        runMain.setStatus(0);
        runMain.setUpload(0);
        RunDBHelper.getDaoSession().getRunMainDao().insert(runMain);

        // The route id is saved, and then address and weather are filled in asynchronously on the
        // row just inserted.
        RunUtil.saveRouteId(mRouteId);
        initStartLocation(gps.getLatitude(), gps.getLongitude());
    }

    /**
     * 初始化地址和天气
     */
    private void initStartLocation(double latitude, double longitude) {
        LatLng latLng = LocationUtil.getLatlng(latitude, longitude);
        // Without a network the start city, address and weather stay unset on the RunMain row.
        if (NetworkUtil.hasNetwork(this))
            LocationService.requestLoactionAddress(this, latLng, new LocationService.LocationAddressListener() {
                @Override
                public void onSuccess(RegeocodeAddress regeocodeResult) {
                    // Loaded lazily here, and initWeather relies on this assignment having
                    // happened before it runs.
                    if (mRunMainDao == null) {
                        mRunMainDao = RunDBHelper.getDaoSession().getRunMainDao();
                    }
                    RunMain runMain = mRunMainDao.loadRunMain(mRouteId);
                    // Stops if the run row no longer exists, for example after runStop deleted a
                    // run that had no points.
                    if (runMain == null) return;
                    String city = LocationUtil.getCity();
                    String addr = LocationUtil.getAddress();
                    if (regeocodeResult != null) {
                        // Uses the geocoder city with the "市" character removed, falling back to
                        // the cached LocationUtil city when the geocoder has none.
                        city = TextUtils.isEmpty(regeocodeResult.getCity()) ? city : regeocodeResult.getCity().replace("市", "");
                        addr = StringUtil.getText(regeocodeResult.getDistrict());
                    }
                    runMain.setStartCity(city);
                    runMain.setStartAddress(addr);
                    mRunMainDao.update(runMain);
                    initWeather(city);
                }

                @Override
                public void onFailure(int errCode) {
                }
            });
    }

    private void initWeather(String city) {
        // The city name from initStartLocation is mapped to a weather code through the local city
        // database before the request.
        String cityWeatherCode = CityWeatherDBHelper.getInstatnce(this).queryCityWeatherCode(city);
        HttpHomeApi api = new HttpHomeApi(this);
        api.getWeatherInfo(cityWeatherCode, new HttpSimpleRequestListener() {
            @Override
            public void onResponse(String json) {
                if (json != null) {
                    // Any failure while parsing, caching or updating the run row is printed and
                    // leaves the weather column unset.
                    try {
                        HomeWeatherEntity weatherResponse = WeatherUtil.parseWeatherFromXiaoMi(json);
                        // 缓存天气
                        WeatherUtil.saveWeatherCache(AppContext.getInstance(), weatherResponse);
                        // WeatherInfo is an inner class of RunInfoJson, so an outer instance is
                        // created just to construct it.
                        RunInfoJson.WeatherInfo wi = new RunInfoJson().new WeatherInfo();
                        wi.weather = weatherResponse.getDesc();
                        wi.temperature = weatherResponse.getTemp();
                        wi.PM25 = weatherResponse.getPm2_5();
                        wi.PM25Description = "";
                        wi.humidity = weatherResponse.getWet();
                        wi.wind = weatherResponse.getWind();

                        RunMain runMain = mRunMainDao.loadRunMain(mRouteId);
                        // The weather is stored on the RunMain row as a JSON string passed through
                        // StringUtil.replaceEscape.
                        runMain.setWeather(StringUtil.replaceEscape(new Gson().toJson(wi)));
                        mRunMainDao.update(runMain);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    /**
     * 跑步数据分析
     *
     * @param gps
     */
    private void analysisData(GpsTrack gps) {
        // Needs the previous point because crossings are found by comparing its total with the new
        // one; it runs before deliveryGPS replaces mGpsTrack.
        if (mGpsTrack != null) {
            hectometreAnalysis(gps);
        }
    }

    /**
     * 百米数据分析
     *
     * @param gps
     */
    private void hectometreAnalysis(GpsTrack gps) {
        // Totals are floored to whole hundreds of metres. Example: previous 180 m and current 230
        // m give lastHm 1 and currHm 2, one crossing.
        int lastHm = (int) (mGpsTrack.getTotalMileage() / 100.0);
        int currHm = (int) (gps.getTotalMileage() / 100.0);
        if (lastHm < currHm) {
            if (mHectometreAnalysisDao == null) {
                mHectometreAnalysisDao = RunDBHelper.getHectometreAnalysisDao();
            }
            // Earlier hectometre rows for this route are summed so the new row's duration and
            // steps are what remains after them.
            HectometreAnalysis sum = mHectometreAnalysisDao.sumHectometreAnalysis(mRouteId);
            int spaceHm = currHm - lastHm;
            // 只跨越一个百米时，按插值计算
            if (spaceHm == 1) {
                HectometreAnalysis analysis = new HectometreAnalysis();
                analysis.setRouteId(mRouteId);
                // The weight is the share of the segment past the boundary: (230 − 200) / 50 =
                // 0.6. With point times 60 s and 70 s, timeWeight = 6, so the 200 m mark is placed
                // at 64 s and the duration is 64 minus the summed earlier durations.
                float timeWeight = getMileageWeight(gps, currHm) * (gps.getTime() - mGpsTrack.getTime());
                float duration = gps.getTime() - sum.getDuration() - timeWeight;
                analysis.setDuration(duration);
                float stepWeight = getMileageWeight(gps, currHm) * (gps.getSteps() - mGpsTrack.getSteps());
                analysis.setSteps(gps.getSteps() - sum.getSteps() - stepWeight);
                analysis.setHectometre(currHm * 100);
                analysis.setLatitude(gps.getLatitude());
                analysis.setLongitude(gps.getLongitude());
                // Epoch seconds at which this hectometre began: the fix time minus its duration
                // and the time spent past the boundary.
                analysis.setTimestamp((gps.getTimestamp() - (int) (1000 * duration) - (int) (1000 * timeWeight)) / 1000);
                // Kilometres are zero-based and a boundary belongs to the kilometre it closes:
                // 1000 m gives km 0 and 1100 m gives km 1.
                int km = 0;
                if (analysis.getHectometre() % 1000 == 0) {
                    km = currHm * 100 / 1000 - 1;
                } else {
                    km = currHm * 100 / 1000;
                }
                analysis.setKilometre(km);
                analysis.setStatus(RunUtil.getHectometreAnalysisStatus(analysis.getDuration(), analysis.getSteps()));
                mHectometreAnalysisDao.insert(analysis);
                // At a whole kilometre the kilometre summary replaces the hectometre message, and
                // that summary plays the voice report.
                if (analysis.getHectometre() % 1000 == 0) {
                    kilometreAnalysis(km, gps.getLatitude(), gps.getLongitude());
                } else {
                    RxBus.getInstance().post("run_message_hectometre", analysis.getHectometre());
                }
            } else {
                // Several boundaries in one segment split its time and steps evenly. Example: 180
                // m at 60 s to 420 m at 90 s gives rows for 200, 300 and 400 m of 10 s each.
                for (int i = 1; i <= spaceHm; i++) {
                    int hm = lastHm * 100 + i * 100;
                    HectometreAnalysis analysis = new HectometreAnalysis();
                    analysis.setRouteId(mRouteId);
                    analysis.setHectometre(hm);
                    analysis.setDuration(Float.valueOf(gps.getTime() - mGpsTrack.getTime()) / spaceHm);
                    // The step difference is divided as an int before the cast, so the result is
                    // truncated: 25 steps over 3 hectometres gives 8 each.
                    analysis.setSteps((float) ((gps.getSteps() - mGpsTrack.getSteps()) / spaceHm));
                    int km = 0;
                    if (hm % 1000 == 0) {
                        km = hm / 1000 - 1;
                    } else {
                        km = hm / 1000;
                    }
                    analysis.setKilometre(km);
                    // Rows are dated back from the fix time: with 10 s each, 400 m gets the fix
                    // time and 300 m gets 10 s earlier.
                    analysis.setTimestamp((long) (gps.getTimestamp() / 1000 - analysis.getDuration() * (spaceHm - i)));
                    // Positions are spaced at i/(spaceHm+1) of the way between the two points.
                    analysis.setLatitude(mGpsTrack.getLatitude() + ((gps.getLatitude() - mGpsTrack.getLatitude()) / (spaceHm + 1)) * i);
                    analysis.setLongitude(mGpsTrack.getLongitude() + ((gps.getLongitude() - mGpsTrack.getLongitude()) / (spaceHm + 1)) * i);
                    analysis.setStatus(RunUtil.getHectometreAnalysisStatus(analysis.getDuration(), analysis.getSteps()));
                    mHectometreAnalysisDao.insert(analysis);
                    if (hm % 1000 == 0) {
                        kilometreAnalysis(km, gps.getLatitude(), gps.getLongitude());
                    } else {
                        RxBus.getInstance().post("run_message_hectometre", hm);
                    }
                }
            }

        }
    }

    /**
     * Uses the hectometre rows of kilometre km for duration and steps, and that kilometre's GPS
     * altitudes for ascent (max − avg) and descent (avg − min), each clamped at 0. Example: avg
     * 50, max 58, min 45 gives 8 up and 5 down.
     */
    private void kilometreAnalysis(int km, Double latitude, Double longitude) {
        HectometreAnalysis sunKm = mHectometreAnalysisDao.sumHmAnalysisByKm(mRouteId, km);
        KilometreAnalysis kilometreAnalysis = new KilometreAnalysis();
        kilometreAnalysis.setRouteId(mRouteId);
        kilometreAnalysis.setKilometre((float) km);
        kilometreAnalysis.setDuration(sunKm.getDuration());
        kilometreAnalysis.setSteps(sunKm.getSteps());
        kilometreAnalysis.setLatitude(latitude);
        kilometreAnalysis.setLongitude(longitude);
        if (mGpsTrackDao == null) {
            mGpsTrackDao = RunDBHelper.getDaoSession().getGpsTrackDao();
        }
        float avgAltitude = mGpsTrackDao.loadKilometreAvgAltitude(mRouteId, km);
        float maxAlitude = mGpsTrackDao.loadKilometreAltitudeMax(mRouteId, km);
        float minAlitude = mGpsTrackDao.loadKilometreAltitudeMin(mRouteId, km);

        float asscend = maxAlitude - avgAltitude;
        if (asscend < 0) {
            asscend = 0;
        }
        kilometreAnalysis.setFloorsAscended(asscend);

        float descend = avgAltitude - minAlitude;
        if (descend < 0) {
            descend = 0;
        }
        kilometreAnalysis.setFloorsDescended(descend);

        if (mKilometreAnalysisDao == null) {
            mKilometreAnalysisDao = RunDBHelper.getKilometreAnalysisDao();
        }
        mKilometreAnalysisDao.insert(kilometreAnalysis);
        RxBus.getInstance().post("RUN_MESSAGE_KILOMETRE", km);
        // km is the zero-based index of the kilometre just completed, so km 0 announces 1000 m; it
        // gives both this kilometre's pace and the overall pace from mRunningGps.
        RunSpeecher.playRunLength((km + 1) * 1000, mRunTime,
                RunUtil.getPaceFormatter(sunKm.getDuration(), 1000.0),
                RunUtil.getPaceFormatter(mRunTime, mRunningGps.getTotalMileage()));
    }

    /**
     * 里程计算（百米）
     *
     * @param gps
     * @param Hm  整百米数
     * @return 当百米内的插值
     */
    private float getMileageWeight(GpsTrack gps, int Hm) {
        // Returns the fraction of the latest segment lying past the boundary; a zero-length
        // segment returns 0 instead of dividing by zero.
        if (gps.getMileage() == 0f) {
            return 0;
        } else {
            float diff = gps.getTotalMileage() - Hm * 100;
            return diff / gps.getMileage();
        }
    }

    /**
     * 定位精度大于50米的点过滤
     *
     * @param gps
     * @return
     */
    private boolean filterGps(GpsTrack gps) {
        // Accuracy exactly 50 m is still accepted.
        if (gps.getAccuracy() > 50) {
            return false;
        }
        return true;
    }

    public class GPSBinder extends Binder {
        /**
         * Gives bound clients direct access to this instance, so all control methods run on the
         * caller's thread, normally the main thread that mHandler also uses.
         */
        public GPSService getService() {
            return GPSService.this;
        }
    }

    public void release() {
        // Runs the same teardown as onDestroy when a client calls it directly.
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // STOP is set first so step callbacks and the next timer tick stop counting during
            // teardown.
            mRunStatus = RunStatus.STOP;
            // Location updates are removed only when a location permission is still granted. Any
            // exception ends the remaining steps.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.removeUpdates(mLocationListener);
            }
            mHandler.removeMessages(MESSAGE_REQUEST_GPS);
            // Cancels a pending live heartbeat, which would otherwise reschedule itself every
            // minute.
            mHandler.removeCallbacksAndMessages(mLiveHeatToken);
            mHandler.removeMessages(MESSAGE_WAKE);
            unregisterReceiver(wakeReceiver);
            if (wakeLock != null) {
                wakeLock.release();
            }
            if (am != null) {
                am.cancel(pi);
            }
            mHectometreAnalysisDao = null;
            SocketService.setLiving(false);
            // Sends a live stop message only when a live room id is set and a socket session
            // exists.
            stopRunWithOutChat();
            mLiveRoomId = -1;


            // Only one of the two step sources exists, as chosen in registerPedometer.
            if (mPedometerCounter != null) {
                mPedometerCounter.removeStepListener(mStepListener);
                mPedometerCounter.stop();
                mPedometerCounter = null;
            }
            if (mPedometer != null) {
                mPedometer.unRegister();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runPause() {
        // The pending timer tick then sees PAUSE, records the pause moment again and does not
        // reschedule, ending the one-second chain.
        mRunStatus = RunStatus.PAUSE;
        mPauseTime = System.currentTimeMillis() / 1000;
        RxBus.getInstance().post("RunStatus", mRunStatus);
        RunSpeecher.playPause();
    }

    public void runResume() {
        mRunStatus = RunStatus.RESUME;
        RxBus.getInstance().post("RunStatus", mRunStatus);
        // Drops the queued tick so the synchronous run below takes the RESUME branch once and
        // starts a single new chain.
        mHandler.removeCallbacks(timeTasker);
        timeTasker.run();
        RunSpeecher.playRestart();
    }

    public void runStart(String routeId) {
        // Resets the minute counter so minute rows restart at 1; START makes the next accepted fix
        // create the RunMain row.
        mRouteId = routeId;
        mLastMinute = 0;
        mRunStatus = RunStatus.START;
        RxBus.getInstance().post("RunStatus", mRunStatus);
        setServiceForeground();
        timeStart();
        RunSpeecher.playRunStart(this);
    }

    /**
     * 继续跑步（中断服务恢复时调用）
     *
     * @param routeId
     */
    public void runReStart(String routeId) {
        // Rebuilds state from the database after the service was recreated: it needs a RunMain row
        // and at least one stored point for routeId.
        mRouteId = routeId;
        mRunStatus = RunStatus.RESUME;
        RxBus.getInstance().post("RunStatus", mRunStatus);
        setServiceForeground();
        RunMain runMain = RunDBHelper.getRunMainDao().loadRunMain(routeId);
        mRunningGps = RunDBHelper.getGpsTrackDao().loadLastRunningGps(routeId);
        mGpsTrack = RunDBHelper.getGpsTrackDao().loadLastGps(routeId);
        mStartTime = runMain.getStartTime();
        mRunTime = mGpsTrack.getTime();
        mLastMinute = mRunTime / 60;
        mPauseTime = System.currentTimeMillis() / 1000;
        // The gap since the last stored point counts as paused: started at 1000, now 1500, last
        // point at 300 s gives 200 paused seconds.
        mPauseDuration = (System.currentTimeMillis() / 1000 - mStartTime - mRunTime);
        // Steps resume from the stored count; mStep is recomputed from mTotalStep on the next step
        // callback.
        mTotalStep = mGpsTrack.getSteps();
        // Runs the RESUME branch with mPauseTime set to now, so no extra pause is added before the
        // chain restarts.
        timeTasker.run();
        RunSpeecher.playRestart();
    }

    private void testRun() {
        RxBus.getInstance().post("RunStatus", mRunStatus);
        testRun.run();

    }

    /**
     * 启动直播
     *
     * @param routeId
     * @param liveRoomId
     */
    public void liveStart(String routeId, long liveRoomId) {
        // The run starts before the live id is set; a failure in the socket or chat calls is
        // printed and leaves the run going.
        runStart(routeId);
        mLiveRoomId = liveRoomId;
        try {
            SocketService.setLiving(true);
            ChatMsgEntity.sendLiveStartMsg(mLiveRoomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 防止直播服务断开，发送心跳GPS
     */
    public void liveGpsHeat() {
        // Posts a one-shot runnable 60 s ahead, tagged with mLiveHeatToken; each run sends the
        // last point converted by GpsUtil.gcj_To_Gps84 and reschedules only while mGpsTrack
        // exists.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (mGpsTrack != null) {
                    Gps gps = GpsUtil.gcj_To_Gps84(mGpsTrack.getLatitude(), mGpsTrack.getLongitude());
                    RunLocation rl = new RunLocation();
                    rl.setLatitude(gps.getWgLat());
                    rl.setLongitude(gps.getWgLon());
                    rl.setUploadTime(System.currentTimeMillis() / 1000);
                    LocationClient.sendMyLocation(rl);
                    liveGpsHeat();
                }
            }
        }, mLiveHeatToken, SystemClock.uptimeMillis() + 1000 * 60);
    }


    private void timeStart() {
        // Start time is kept in epoch seconds to match the timer's arithmetic.
        mStartTime = System.currentTimeMillis() / 1000;
        timeTasker.run();
    }

    /**
     * 分钟数据分析
     */
    private void timeAnalysis() {
        int minute = mRunTime % 60;
        // Writes one row per whole minute passed, so a jump such as 125 s with mLastMinute 0
        // writes rows for minutes 1 and 2 in one call.
        while (mRunTime / 60 > mLastMinute) {
            mLastMinute++;
            LogUtil.e("--->" + minute);
            if (mMinuteAnalysisDao == null) {
                mMinuteAnalysisDao = RunDBHelper.getDaoSession().getMinuteAnalysisDao();
            }
            // Each row's mileage and steps are the current totals minus what sumMinuteAnalysis
            // returns for the route, queried again on each pass.
            MinuteAnalysis sum = mMinuteAnalysisDao.sumMinuteAnalysis(mRouteId);
            MinuteAnalysis analysis = new MinuteAnalysis();
            analysis.setRouteId(mRouteId);
            analysis.setMinutes(mLastMinute);
            if (mRunningGps != null)
                analysis.setMileage(mRunningGps.getTotalMileage() - sum.getMileage());
            else
                analysis.setMileage(0.0f);
            analysis.setSteps(mStep - sum.getSteps());
            mMinuteAnalysisDao.insert(analysis);
            RxBus.getInstance().post("run_message_min", mLastMinute);
        }

    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The watchdog posts null on "GPS_LOCATION" to report a gap and cycles the wake lock;
            // it does not rearm itself, so only the next fix schedules it again.
            switch (msg.what) {
                case MESSAGE_REQUEST_GPS:
                    RxBus.getInstance().post("GPS_LOCATION", null);
                    closeWakeLock();
                    openWakeLock();
                    break;
                case MESSAGE_WAKE:
                    closeWakeLock();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止跑步
     *
     * @param routeId
     */
    public void runStop(String routeId) {
        // Posted before anything else so subscribers can react to the save before the final status
        // arrives.
        RxBus.getInstance().post("RunAction", RunConst.RunAction.ACTION_SAVE);
        if (mGpsTrackDao == null) {
            mGpsTrackDao = RunDBHelper.getGpsTrackDao();
        }
        // With at least one stored running point, the final partial kilometre and the run are
        // saved; otherwise the empty run row is deleted.
        GpsTrack lastGps = mGpsTrackDao.loadLastRunningGps(routeId);
        if (lastGps != null) {
            try {
                saveLastKm(routeId, lastGps);
                mRunStatus = RunStatus.STOP;
                lastGps.setStatus(mRunStatus.ordinal());
                RxBus.getInstance().post("GPS", lastGps);
                RxBus.getInstance().post("RunStatus", mRunStatus);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In the finally block the run is saved even if saving the last kilometre throws.
                RunUtil.saveRun(routeId, lastGps, mRunTime, mStep);
            }
        } else {
            mRunStatus = RunStatus.STOP;
            RunDBHelper.getRunMainDao().deleteRunMain(routeId);
        }
        stopNotification();
        RunSpeecher.playRunStop(this);
    }

    private void saveLastKm(String routeId, GpsTrack lastGps) {
        try {
            // The partial row is written only when the sum query returns a result; any exception
            // is printed and skipped.
            KilometreAnalysis sum = RunDBHelper.getKilometreAnalysisDao().sumKmAnalysis(routeId);
            if (sum != null) {
                KilometreAnalysis kilometreAnalysis = new KilometreAnalysis();
                kilometreAnalysis.setRouteId(routeId);
                // The kilometre field holds the fraction of the unfinished kilometre: a total of
                // 3450 m stores 0.45.
                kilometreAnalysis.setKilometre(((lastGps.getTotalMileage() % 1000) / 1000));
                kilometreAnalysis.setDuration(lastGps.getTime() - sum.getDuration());
                kilometreAnalysis.setSteps(lastGps.getSteps() - sum.getSteps());
                kilometreAnalysis.setLatitude(lastGps.getLatitude());
                kilometreAnalysis.setLongitude(lastGps.getLongitude());
                if (mGpsTrackDao == null) {
                    mGpsTrackDao = RunDBHelper.getDaoSession().getGpsTrackDao();
                }
                // The cast floors the kilometres before multiplying, so 3450 m gives 3000 as the
                // start of the last partial kilometre.
                int lastKm = (int) (lastGps.getTotalMileage() / 1000) * 1000;
                float avgAltitude = mGpsTrackDao.loadLastKmAvgAltitude(routeId, lastKm);
                float maxAlitude = mGpsTrackDao.loadLastKmAltitudeMax(routeId, lastKm);
                float minAlitude = mGpsTrackDao.loadLastKmAltitudeMin(routeId, lastKm);

                float asscend = maxAlitude - avgAltitude;
                if (asscend < 0) {
                    asscend = 0;
                }
                kilometreAnalysis.setFloorsAscended(asscend);

                float descend = avgAltitude - minAlitude;
                if (descend < 0) {
                    descend = 0;
                }
                kilometreAnalysis.setFloorsDescended(descend);

                if (mKilometreAnalysisDao == null) {
                    mKilometreAnalysisDao = RunDBHelper.getKilometreAnalysisDao();
                }
                mKilometreAnalysisDao.insert(kilometreAnalysis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止直播
     *
     * @param routeId
     */
    public void liveStop(String routeId) {
        // runStop runs first, so the run is saved and stopped before the live stop messages are
        // sent.
        runStop(routeId);
        mHandler.removeCallbacksAndMessages(mLiveHeatToken);
        try {
            stopRunWithOutChat();
            ChatMsgEntity.sendLiveStopMsg(mLiveRoomId);
            mLiveRoomId = -1;
            SocketService.setLiving(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送 直播/跑步 停止信息
     */
    public void stopRunWithOutChat() {
        // 优先使用最后一次分析的gps，没有时使用最后一次定位信息
        Gps gps = null;
        // Prefers the last delivered point and falls back to LocationService's last known
        // location; with neither, nothing is sent.
        if (mGpsTrack != null)
            gps = GpsUtil.gcj_To_Gps84(mGpsTrack.getLatitude(), mGpsTrack.getLongitude());
        else {
            AMapLocation lastKnow = LocationService.getInstance(this).getLastKnowLocation();
            if (lastKnow != null) {
                gps = GpsUtil.gcj_To_Gps84(lastKnow.getLatitude(), lastKnow.getLongitude());
            }
        }
        if (gps != null) {
            RunLocation rl = new RunLocation();
            rl.setLatitude(gps.getWgLat());
            rl.setLongitude(gps.getWgLon());
            rl.setRouteId(mRouteId);
            // Requires a socket session and a live id of 0 or more; id 0 sends the
            // sendQmxRunningStop message and any other id the live-room message.
            if (SocketService.getSession() != null && mLiveRoomId > -1) {
                if (mLiveRoomId == 0) {
                    LocationClient.sendQmxRunningStop(rl, mRouteId);
                } else {
                    LocationClient.sendLiveRoomRunningStop(rl, mRouteId);
                }
            }
        }
    }

    public GpsTrack getLastRunningGPS() {
        return mRunningGps;
    }

    /**
     * Ordinals are persisted in GpsTrack status: RUNNING 0, PAUSE 1, RESUME 2, START 3, STOP 4.
     */
    public enum RunStatus {
        RUNNING,
        PAUSE,
        RESUME,
        START,
        STOP
    }

}
