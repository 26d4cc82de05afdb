/*
 * Fuses the latest accelerometer and magnetometer readings into a compass heading. Each event
 * low-pass filters the reading of its own sensor. Once both sensors have a value, the rotation
 * matrix and orientation give the azimuth, which is normalised to 0–360. If it moved by at least 1
 * degree, it is applied to the image and passed to the listener. registerSersorListener must be
 * called before start, since start registers only when both sensors were looked up and found.
 */
package com.neusoft.core.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * 指南针：由加速度和磁场传感器算出手机朝向(方位角，0 为正北，顺时针 0~360 度)，
 * 反向旋转指南针图片使其指向北方，并回调朝向变化。
 * start() 注册传感器，pause() 注销，detroy() 注销并释放图片。
 */
public class DirectionListener implements SensorEventListener {

    /**
     * 低通滤波系数，越小越平滑
     */
    private static final float ALPHA = 0.15f;

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagnetic;
    private ImageView mImage;
    private OnDirectionChangeListener mListener;

    /**
     * These stay null until each sensor's first reading arrives, and a heading is computed only
     * once both exist.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;
    /**
     * Reused output buffers, so handling an event allocates no new matrix or orientation array.
     */
    private float[] mR = new float[9];
    private float[] mOrientation = new float[3];
    /**
     * 当前朝向(度)
     */
    private float mDirection;

    public DirectionListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 设置要旋转的指南针图片
     */
    public void setImage(ImageView image) {
        mImage = image;
    }

    /**
     * 准备传感器并设置朝向回调(可以为 null)，start() 后开始监听
     */
    public void registerSersorListener(OnDirectionChangeListener listener) {
        mListener = listener;
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        // If either sensor is missing, nothing is registered and no heading is ever reported.
        if (mAccelerometer != null && mMagnetic != null) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
            mSensorManager.registerListener(this, mMagnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void pause() {
        mSensorManager.unregisterListener(this);
    }

    /**
     * Unlike pause, this also drops the image and the listener, so a later start would rotate
     * nothing and notify no one.
     */
    public void detroy() {
        mSensorManager.unregisterListener(this);
        mImage = null;
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = lowPass(event.values, mGravity);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = lowPass(event.values, mGeomagnetic);
        }
        if (mGravity == null || mGeomagnetic == null) {
            return;
        }
        // getRotationMatrix returns false when no matrix can be derived from the two vectors, and
        // the sample is then skipped.
        if (!SensorManager.getRotationMatrix(mR, null, mGravity, mGeomagnetic)) {
            return;
        }
        SensorManager.getOrientation(mR, mOrientation);
        // The azimuth arrives in radians from −π to π. For example, −90° becomes (−90 + 360) % 360
        // = 270.
        float direction = ((float) Math.toDegrees(mOrientation[0]) + 360) % 360;
        // 变化不到 1 度不刷新，避免图片抖动
        if (Math.abs(direction - mDirection) < 1) {
            // The comparison uses raw degrees, so crossing north (359.5 to 0.2) counts as a large
            // change. Because mDirection starts at 0, a first heading within 1° of north is not
            // reported.
            return;
        }
        mDirection = direction;
        if (mImage != null) {
            // The negative rotation turns the image against the phone's heading, so its north mark
            // stays toward north.
            mImage.setRotation(-direction);
        }
        if (mListener != null) {
            mListener.onDirectionChange(direction);
        }
    }

    private float[] lowPass(float[] input, float[] output) {
        if (output == null) {
            // The first sample is copied, so later filtering updates this array and not the
            // event's.
            return input.clone();
        }
        for (int i = 0; i < 3; i++) {
            // Each step moves 15% of the way toward the new reading. For example, 10 and 20 give
            // 11.5.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 朝向变化回调
     */
    public interface OnDirectionChangeListener {
        /**
         * @param direction 方位角，0 为正北，顺时针 0~360 度
         */
        void onDirectionChange(float direction);
    }
}
