/*
 * Runs a countdown that shows the remaining number inside a ring that grows and fades after each
 * tick. startCount sets the count and starts once-per-second tick messages on the Handler; each
 * tick resets the ring and text size, then starts a chain of 50 ms refresh messages that enlarge
 * and fade them. When the count reaches zero the listener set by setOnFinishListener is called.
 */
package com.neusoft.core.run.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class WaterWaveView extends View {
	
	private static final int MAX_ALPHA = 255;
	private static final int DEFAULT_RADIUS = 260;
	
	private static final int MSG_COUNT_REFRESH = 0;
	private static final int MSG_COUNT_TICKETS = 1;
	
	private Paint mCirclePaint;
	private Paint mTxtPaint;
	
	/**
	 * Shared by both message kinds: ticks reset it to 255 and refreshes lower it by 20 until it
	 * reaches 0.
	 */
	private int mAlpha = MAX_ALPHA;
	private int mRadius = DEFAULT_RADIUS;
	private int mTxtSize;
	
	private int mTimeCount = 0;

	
	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStrokeWidth(12);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setAlpha(mAlpha);
		mCirclePaint.setColor(Color.parseColor("#727272"));
		
		mTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
		mTxtPaint.setStrokeWidth(2);  
		mTxtPaint.setColor(Color.WHITE);
	}
	
	/**
	 * Created without a Looper argument, so messages run on the thread that constructs the view,
	 * which onDraw and invalidate require to be the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNT_REFRESH:
				flushState();
				// From 255, thirteen 20-step refreshes reach 0 after about 650 ms, leaving the
				// radius at 310 before it is reset to 260 and the circle made fully opaque again.
				if(mAlpha > 0){
					mHandler.sendEmptyMessageDelayed(MSG_COUNT_REFRESH, 50);
				}else{
					mRadius = 260;
					mTxtPaint.setTextSize(mTxtSize);
					mCirclePaint.setAlpha(255);
				}
				invalidate();
				break;
			case MSG_COUNT_TICKETS:
				// The count is decremented before drawing, so startCount(3) shows 2, then 1, and
				// calls onFinish about 2 seconds after the start.
				mTimeCount--;
				
				mTxtSize = 50;
				mRadius = 50;
				mAlpha = 255;
				
				if(mTimeCount == 0){
					if(onFinishListener != null)
						onFinishListener.onFinish();
				}else{
					// Each tick starts a new refresh chain and schedules the next tick 1 second
					// later.
					mHandler.sendEmptyMessage(MSG_COUNT_REFRESH);
					mHandler.sendEmptyMessageDelayed(MSG_COUNT_TICKETS, 1000);
				}
				break;
			}
		};
	};
	
	public void startCount(int time){
		mTimeCount = time;
		mHandler.sendEmptyMessage(MSG_COUNT_TICKETS);
	}
	
	/**
	 * Removes only pending ticks; a refresh chain already running continues until the alpha
	 * reaches 0.
	 */
	public void shutDown(){
		mHandler.removeMessages(MSG_COUNT_TICKETS);
	}
	
	private void flushState(){
		mRadius += 20;
		mTxtSize += 20;
		mAlpha -= 20;
		
		// Clamped so the fade stops at fully transparent and the refresh chain ends.
		if(mAlpha < 0)	mAlpha = 0;
		
		mTxtPaint.setTextSize(mTxtSize);
		mCirclePaint.setAlpha(mAlpha);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getWidth()/2;  
		int y = getHeight()/2 ; 
		canvas.drawCircle(x, y , mRadius, mCirclePaint);
		
		// The text box is a fixed 520 px square around the view centre, so the text is centred on
		// it whatever the current radius.
		Rect rect = new Rect(x - 260, y - 260, x + 260, y + 260);
		Paint.FontMetricsInt fontMetrics = mTxtPaint.getFontMetricsInt();  
		// vertically centers the text inside rect
		int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;  
		mTxtPaint.setTextAlign(Paint.Align.CENTER); 
		String txt = String.valueOf(mTimeCount);
		canvas.drawText(txt, rect.centerX(), baseline, mTxtPaint);  
	}
	
	public interface OnFinishListener{
		void onFinish();
	}
	
	private OnFinishListener onFinishListener;
	
	public void setOnFinishListener(OnFinishListener listener){
		this.onFinishListener = listener;
	}
}
