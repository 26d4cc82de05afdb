/*
 * Turns the step-counter sensor's running total into one callback per new step. register resets
 * the baseline and the count, then starts listening. Each sensor event compares the new total with
 * the previous one and fires onStepCounter once for each step in between. unRegister stops the
 * sensor and drops the listener.
 */
package com.neusoft.core.run.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.neusoft.core.run.interfaces.PedometerListener;

/**
 * 硬件计步器：监听 Sensor.TYPE_STEP_COUNTER (开机以来的累计步数)。
 * 相邻两次读数的差就是新走的步数，每一步回调一次 PedometerListener.onStepCounter。
 */
public class Pedometer implements SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mStepCounter;
    private PedometerListener mListener;

    /**
     * 上一次传感器读数，-1 表示注册后还没有读数
     */
    private int mLastCount = -1;
    /**
     * 注册以来走的步数
     */
    private int mSteps;

    public Pedometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mStepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * 注册计步传感器
     *
     * @param listener 步数回调
     */
    public void register(PedometerListener listener) {
        mListener = listener;
        mLastCount = -1;
        mSteps = 0;
        mSensorManager.registerListener(this, mStepCounter, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 注销计步传感器
     */
    public void unRegister() {
        mSensorManager.unregisterListener(this);
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int count = (int) event.values[0];
        // 第一个读数只作为起点
        if (mLastCount < 0) {
            // The first reading after register only becomes the baseline. For example, a first
            // reading of 1500 followed by 1503 yields callbacks with 1, 2 and 3.
            mLastCount = count;
            return;
        }
        // If the total drops below the baseline, newSteps is negative, the loop runs zero times,
        // and the lower value becomes the new baseline.
        int newSteps = count - mLastCount;
        mLastCount = count;
        for (int i = 0; i < newSteps; i++) {
            mSteps++;
            // After unRegister the listener is null, so a late event only updates the counters.
            if (mListener != null) {
                mListener.onStepCounter(mSteps);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
