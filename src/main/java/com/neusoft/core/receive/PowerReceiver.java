/*
 * Starts StepsService when the charger is connected or disconnected, on devices with a
 * step-counter sensor. Other actions, and devices without the sensor, are ignored.
 */
package com.neusoft.core.receive;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.neusoft.core.steps.service.StepsService;

@SuppressLint("NewApi")
public class PowerReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor;

		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor != null) {
			// Both power events do the same thing. Starting a service that is already running just
			// delivers another start command to it.
			if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {

				context.startService(new Intent(context, StepsService.class));

			} else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				context.startService(new Intent(context, StepsService.class));
			}
		} 
	}

}
