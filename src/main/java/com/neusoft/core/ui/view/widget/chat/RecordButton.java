/*
 * A push-to-talk button. Pressing starts a MediaRecorder that writes AMR to a new timestamped file
 * in the chat voice folder; releasing stops it and hands the path on, and a cancel stops and
 * deletes it. startRecord and stopRecord share the recorder, path, start time and saved label, and
 * stopRecord does nothing unless a start succeeded.
 */
package com.neusoft.core.ui.view.widget.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.Config;
import com.neusoft.core.utils.FileUtil;

import java.io.File;

/**
 * 按住录音的按钮: records from the microphone into the chat voice folder while pressed; on
 * release a recording of at least one second is handed to the listener, a shorter or cancelled
 * one is deleted.
 */
public class RecordButton extends Button {

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath);
	}

	private OnFinishedRecordListener mListener;
	private MediaRecorder mRecorder;
	private String mPath;
	private long mStartTime;
	/** 最近一次交出的录音时长（秒） */
	private int mRecordTime;
	private CharSequence mText;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		mListener = listener;
	}

	public int getRecordTime() {
		return mRecordTime;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base class still handles the pressed state, and returning true keeps the button
		// receiving the up or cancel that ends the recording.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_UP:
			stopRecord(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			stopRecord(false);
			break;
		default:
			break;
		}
		return true;
	}

	private void startRecord() {
		mPath = FileUtil.getFile(Config.RUN_CHAT_VOICE_PATH, "record_" + System.currentTimeMillis()).getPath();
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mPath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// On failure the recorder is released and nulled, so the following up or cancel finds
			// no recorder and returns early.
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mStartTime = System.currentTimeMillis();
		// The label is saved so stopRecord can restore it.
		mText = getText();
		setText("松开 结束");
	}

	private void stopRecord(boolean send) {
		if (mRecorder == null) {
			return;
		}
		try {
			// If stop throws, the recording is treated as not sent, and its file is deleted below.
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop fails when nothing was recorded
			send = false;
		}
		mRecorder.release();
		mRecorder = null;
		setText(mText);
		long ms = System.currentTimeMillis() - mStartTime;
		if (send && ms >= 1000 && mListener != null) {
			// Rounds to the nearest second, e.g. 1499 ms gives 1 and 1500 ms gives 2; it is set
			// before the callback, so getRecordTime called inside it reads this length.
			mRecordTime = (int) ((ms + 500) / 1000);
			mListener.onFinishedRecord(mPath);
		} else {
			// Cancelled, failed or too-short recordings, and any recording when no listener is
			// set, lose their file; the toast shows only for a released recording that was not
			// handed on.
			new File(mPath).delete();
			if (send) {
				AppContext.showToast("录音时间太短");
			}
		}
	}
}
