/*
 * Detects steps from the accelerometer and reports them to any number of StepListener objects.
 * Each sample's magnitude is smoothed, and each turn from rising to falling marks a peak that goes
 * to onPeak, which applies the height, spacing and pause rules. Listening starts in the
 * constructor and runs until stop. The filter, valley and step state live in fields shared by
 * onSensorChanged and onPeak, and stop does not reset them.
 */
package com.neusoft.core.run.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.neusoft.core.run.interfaces.StepListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速度计步器：没有硬件计步传感器时使用。创建时即注册加速度传感器，stop() 注销。
 * <p>
 * 对加速度幅值 sqrt(x²+y²+z²) 做低通滤波，找出波峰；波峰比之前的波谷高出 THRESHOLD，
 * 且距上一步不少于 MIN_INTERVAL 时算一步。两步间隔超过 MAX_INTERVAL 视为走动中断：
 * 新一段走动的前 ENABLE_STEPS 步先缓存(onStepCache)，凑满后回调 onStepEnable 并补发这些步，
 * 之后每步回调 onStepChange。这样偶尔晃动手机不会计步。
 */
public class PedometerCounter implements SensorEventListener {

    /**
     * 波峰与波谷的加速度差(m/s²)不小于此值才算一步
     */
    private static final float THRESHOLD = 2.0f;
    /**
     * 两步之间的最短间隔(毫秒)
     */
    private static final long MIN_INTERVAL = 250;
    /**
     * 两步之间超过此间隔(毫秒)视为走动中断
     */
    private static final long MAX_INTERVAL = 2000;
    /**
     * 连续走多少步后确认在走动
     */
    private static final int ENABLE_STEPS = 4;
    /**
     * 低通滤波系数
     */
    private static final float ALPHA = 0.3f;

    private SensorManager mSensorManager;
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private List<StepListener> mStepListeners = new ArrayList<StepListener>();

    /**
     * 滤波后的加速度幅值，小于 0 表示还没有数据
     */
    private float mFiltered = -1;
    private boolean mRising;
    /**
     * 最近一个波谷
     */
    private float mValley;
    /**
     * Starts at 0, so the first peak's interval exceeds MAX_INTERVAL and begins a fresh
     * confirmation run.
     */
    private long mLastStepTime;
    /**
     * 本段走动中缓存的步数
     */
    private int mCacheSteps;
    /**
     * 本段走动已确认
     */
    private boolean mEnabled;

    public PedometerCounter(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void addStepListener(StepListener listener) {
        mStepListeners.add(listener);
    }

    public void removeStepListener(StepListener listener) {
        mStepListeners.remove(listener);
    }

    /**
     * 停止计步，注销加速度传感器
     */
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude ignores direction, so a phone at rest reads about 9.8 m/s² from gravity
        // whichever way it lies.
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // The first sample seeds both the filter and the valley. mFiltered stays non-negative
        // after that, because magnitudes are never negative.
        if (mFiltered < 0) {
            mFiltered = magnitude;
            mValley = magnitude;
            return;
        }
        float prev = mFiltered;
        // Each sample moves the filtered value 30% of the way toward the new one. For example, 9.8
        // followed by 12.8 gives 10.7.
        mFiltered = prev + ALPHA * (magnitude - prev);
        if (mFiltered > prev) {
            mRising = true;
        } else if (mFiltered < prev) {
            // Two equal consecutive values change neither the direction nor the valley.
            if (mRising) {
                // 由升转降，prev 是波峰
                onPeak(prev, System.currentTimeMillis());
            }
            mRising = false;
            // The valley follows every falling sample, so when the curve rises again it holds the
            // bottom of the last dip.
            mValley = mFiltered;
        }
    }

    private void onPeak(float peak, long now) {
        // A peak of 11.9 after a valley of 9.6 differs by 2.3 and counts as a step, while 11.0
        // against 9.6 does not.
        if (peak - mValley < THRESHOLD) {
            return;
        }
        long interval = now - mLastStepTime;
        // A rejected peak does not move mLastStepTime, so the next peak is still measured from the
        // last counted step.
        if (interval < MIN_INTERVAL) {
            return;
        }
        if (interval > MAX_INTERVAL) {
            // 走动中断，重新确认
            mCacheSteps = 0;
            mEnabled = false;
        }
        mLastStepTime = now;

        if (mEnabled) {
            notifyStepChange();
            return;
        }
        // Steps before confirmation are only cached. The fourth such step gives four onStepCache
        // calls in total, then onStepEnable, then four onStepChange calls.
        mCacheSteps++;
        for (StepListener listener : mStepListeners) {
            listener.onStepCache();
        }
        if (mCacheSteps >= ENABLE_STEPS) {
            mEnabled = true;
            for (StepListener listener : mStepListeners) {
                listener.onStepEnable();
            }
            // 补发缓存的步数
            for (int i = 0; i < mCacheSteps; i++) {
                notifyStepChange();
            }
            mCacheSteps = 0;
        }
    }

    private void notifyStepChange() {
        for (StepListener listener : mStepListeners) {
            listener.onStepChange();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
