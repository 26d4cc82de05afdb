/*
 * Each sensor event reads the counter value. If today's row is missing, it closes the previous day
 * and inserts today's offset row through StepsUtil. It then saves the reading as the latest
 * current steps. The listener is registered in onCreate and removed in onDestroy.
 */
package com.neusoft.core.steps.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.neusoft.core.steps.db.DateStepsDao;
import com.neusoft.core.steps.db.StepsDBHelper;
import com.neusoft.core.steps.utils.StepsUtil;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 每日计步服务：监听硬件计步传感器(TYPE_STEP_COUNTER)，把每天的步数存进 steps.db。
 * 由开机、关机、充电和应用升级的广播启动(只在有计步传感器的设备上)。
 * 存储方式见 StepsUtil。
 */
public class StepsService extends Service implements SensorEventListener {

    private SensorManager mSensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a step counter.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // registers the listener again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the count since boot as a float. It is truncated to int.
        int current = (int) event.values[0];
        DateStepsDao dao = StepsDBHelper.getDateStepsDao();
        // Looking up today's primary key is the day-change test. The rest of the day only updates
        // the saved reading.
        if (dao.load(DateUtil.getToday()) == null) {
            // 新的一天
            long userId = UserUtil.getUserId();
            // Counts all of the current user's rows. Zero means this user has never been counted
            // on this device.
            boolean hasRecord = dao.queryBuilder()
                    .where(DateStepsDao.Properties.UserId.eq(userId)).count() > 0;
            if (hasRecord) {
                // 上次读数之前的步数记到最后一天，之后的记到今天
                int last = StepsUtil.getCurrentSteps();
                // Example: the latest row holds -2000 and the last saved reading was 5000. That
                // row becomes 3000, the real total. Today gets -5000. A current reading of 5200
                // then gives 200 for today, including any steps taken between the last event and
                // midnight.
                dao.addToLastStepsDate(last, userId);
                StepsUtil.insertNewToday(last);
            } else {
                // 第一次计步，从现在开始算
                StepsUtil.insertNewToday(current);
            }
        }
        // Saved after every event, including the first of a day, so the next day change splits at
        // the latest reading.
        StepsUtil.saveCurrentSteps(current);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops sensor callbacks, so a destroyed service no longer writes to the database.
        mSensorManager.unregisterListener(this);
    }
}
