/*
 * Feeds a Robolectric accelerometer synthetic samples and counts how often the PedometerCounter's
 * StepListener reports a step as enabled, cached or changed. setUp adds the shadow accelerometer
 * before creating the counter, then attaches a listener whose callbacks bump the three int fields.
 * shake() sends a sine wave around gravity and advances the system clock 50 ms per sample. The
 * tests check that strong, steady swings are counted, weak ones are ignored, and short bursts are
 * cached but never confirmed.
 */
package com.neusoft.core.run.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.neusoft.core.run.interfaces.StepListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps counted by the accelerometer step counter from samples the sensor sends, 20 a second.
 * (The service package is instrumented so its System.currentTimeMillis follows the test clock.) */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.neusoft.core.run.service")
public class PedometerCounterTest {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    /**
     * Callback counts for onStepCache, onStepEnable and onStepChange. They start at zero because
     * JUnit makes a new test instance per test.
     */
    private int cached;
    private int enabled;
    private int steps;

    @Before
    public void setUp() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        PedometerCounter counter = new PedometerCounter(RuntimeEnvironment.getApplication());
        counter.addStepListener(new StepListener() {
            @Override
            public void onStepEnable() {
                enabled++;
            }

            @Override
            public void onStepCache() {
                cached++;
            }

            @Override
            public void onStepChange() {
                steps++;
            }
        });
    }

    /** Magnitude swinging around gravity, two swings (steps) a second, for the given seconds. */
    private void shake(float amplitude, double seconds) {
        // Sends seconds × 20 samples 50 ms apart; the sine repeats every 10 samples (0.5 s). So 10
        // s gives 20 swings, and 1.6 s gives 32 samples, or 3.2 swings.
        for (int i = 0; i < seconds * 20; i++) {
            float z = (float) (SensorManager.GRAVITY_EARTH + amplitude * Math.sin(2 * Math.PI * 2 * i / 20.0));
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build();
            sensors.sendSensorEventToListeners(event);
            // The clock moves after each sample, so the times the counter reads through
            // currentTimeMillis are 50 ms apart.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
    }

    @Test
    public void walkingCountsEveryStepOnceFourStepsConfirmIt() {
        shake(4, 10);

        // Exactly one enable after four cached steps, then 19 or 20 of the 20 swings counted.
        assertEquals(1, enabled);
        assertEquals(4, cached);
        assertTrue("steps " + steps, steps >= 19 && steps <= 20);
    }

    @Test
    public void gentleShakingCountsNothing() {
        shake(1, 10);

        assertEquals(0, cached);
        assertEquals(0, steps);
    }

    @Test
    public void burstsShorterThanFourStepsAreNotCounted() {
        // Two 1.6 s bursts of about three swings each, separated by 3 s of constant gravity
        // (amplitude 0). Each burst is cached, but neither reaches the four steps the counter
        // needs to confirm.
        shake(4, 1.6);
        shake(0, 3);
        shake(4, 1.6);

        assertTrue("cached " + cached, cached > 0);
        assertEquals(0, enabled);
        assertEquals(0, steps);
    }
}
