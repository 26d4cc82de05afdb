package com.neusoft.core.ui.view.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播页的语音按钮: records like RecordButton; the live screen sends the recording to the room.
 */
public class LiveRecordButton extends RecordButton {

	public LiveRecordButton(Context context) {
		super(context);
	}

	public LiveRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
