/*
 * On each broadcast, hands the receiving context to a new UploadRecordDataThread and calls
 * startUpload on it; nothing is read from the intent.
 */
package com.neusoft.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.neusoft.core.service.async.UploadRecordDataThread;

/**
 * HomeTabActivity 设的定时闹钟(每天 1 点起每半小时)触发，后台上传未上传的跑步记录。
 */
public class UploadRecordDataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new UploadRecordDataThread(context).startUpload();
	}

}
