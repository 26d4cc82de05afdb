/*
 * As the device shuts down, saves the current step count into the stored records, if a
 * step-counter sensor exists. It also sets the shutdown flag that BootReceiver checks, so the next
 * boot skips recovery.
 */
package com.neusoft.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.neusoft.core.steps.db.DateSteps;
import com.neusoft.core.steps.db.StepsDBHelper;
import com.neusoft.core.steps.service.StepsService;
import com.neusoft.core.steps.utils.StepsUtil;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.user.UserUtil;

public class ShutDownRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("Steps", "--->Device Shutting Down");

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor;
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

		if (sensor != null) {
			context.startService(new Intent(context, StepsService.class));
			// If power is lost before this broadcast, the flag stays unset and BootReceiver
			// recovers the steps at boot instead.
			StepsUtil.putShutdownFlag(context, true);// check on boot if the
														// shutdown was correct

			DateSteps ds = StepsDBHelper.getDateStepsDao().load(DateUtil.getToday());
			// No row for today means the day changed since the last save, so a new row is
			// inserted. Otherwise the count is added to the last stored date.
			if (ds == null) {// new day
				StepsUtil.insertNewToday(StepsUtil.getCurrentSteps());
			} else {
				StepsDBHelper.getDateStepsDao().addToLastStepsDate(StepsUtil.getCurrentSteps(), UserUtil.getUserId());
			}

		} 

	}

}
