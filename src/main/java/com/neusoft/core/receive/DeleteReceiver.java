package com.neusoft.core.receive;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送通知被划掉或点了拒绝: closes the notification and starts its message count again.
 */
public class DeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5);
		JpushReceiver.notification = null;
	}
}
