/*
 * On devices with a step-counter sensor, repairs step records after boot and then starts
 * StepsService. If ShutDownRecevier did not leave its shutdown flag, the steps StepsUtil still
 * holds are added to the last stored date.
 */
package com.neusoft.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.neusoft.core.steps.db.StepsDBHelper;
import com.neusoft.core.steps.service.StepsService;
import com.neusoft.core.steps.utils.StepsUtil;
import com.neusoft.core.utils.user.UserUtil;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor;

		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor != null) {

			if (!StepsUtil.getShutdownFlag(context)) {// check if the shutdown
														// was correct, if not
														// - store the steps
														// related to today
														// from the sensor
				Log.e("STEPS", "Incorrect shutdown");

				int steps = StepsUtil.getCurrentSteps();

				Log.e("STEPS", "Trying to recover " + steps + " steps");

				// add the recovered steps to the last stored date
				StepsDBHelper.getDateStepsDao().addToLastStepsDate(steps, UserUtil.getUserId());
			}
			// Runs on every boot, whether or not recovery happened. Resetting the count to 0 and
			// clearing the flag must come after the recovery read, or the recovered steps would be
			// lost.
			StepsDBHelper.getDateStepsDao().removeNegativeEntries();
			StepsUtil.saveCurrentSteps(0);
			StepsUtil.removeShutdownFlag(context);
			context.startService(new Intent(context, StepsService.class));

		}

	}

}
