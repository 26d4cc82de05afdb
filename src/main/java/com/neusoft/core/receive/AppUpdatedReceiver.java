/*
 * Starts StepsService whenever this broadcast arrives, but only if the device reports a
 * step-counter sensor. Without one it does nothing.
 */
package com.neusoft.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.neusoft.core.steps.service.StepsService;

public class AppUpdatedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor;
		// getDefaultSensor returns null when the hardware has no sensor of this type, which is the
		// only check here.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor != null) {
			context.startService(new Intent(context, StepsService.class));
		}
	}

}
