/*
 * Draws a horizontal bar per split, its length scaled to pace against maxValue, with the colour
 * showing if the split is invalid, unusually fast or slow. Fast and slow rows also get a pace
 * label at the left and an icon just past the bar end. Sizes come from the RouteHMABar styleable
 * attributes in the constructor, and data comes through setData before drawing.
 */
package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.activity.run.BarMode;
import com.neusoft.core.ui.view.barchart.Utils;
import com.neusoft.core.utils.run.RunDataFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteHMABar extends View {

	/**
	 * These defaults are replaced in the constructor by attribute values, or by 7, 1, 27 and 6 dp
	 * when attributes are missing.
	 */
	float mBarHeight = 7.0f;
	float mDivHeight = 1.0f;
	float mPaddLeft = 27.0f;
	float mTxtSize = 6.0f;
	Paint mPaint;
	List<BarMode> mData;
	int maxValue;
	int minValue;


	public RouteHMABar(Context context) {
		this(context, null);
	}

	public RouteHMABar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RouteHMABar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.RouteHMABar,
				0, 0);
		try {
			// Attributes are read by index in the styleable: 1 bar height, 0 divider, 2 left
			// padding, 3 text size.
			mBarHeight = ta.getDimension(1,
					Utils.dpToPx(7));

			mDivHeight = ta.getDimension(0,
					Utils.dpToPx(1));

			mPaddLeft = ta.getDimension(
					2,
					Utils.dpToPx(27));

			mTxtSize = ta.getDimension(
					3,
					Utils.dpToPx(6));
		} finally {
			ta.recycle();
		}
		mData = new ArrayList<BarMode>();
		mPaint = new Paint();
		mPaint.setColor(0xffafafaf);
		mPaint.setTextSize(mTxtSize);
	}

	/**
	 * Keeps the list reference as given and does not call invalidate, so new data appears on the
	 * next draw pass.
	 */
	public void setData(List<BarMode> data, int maxValue, int minValue) {
		mData = data;
		this.maxValue = maxValue;
		this.minValue = minValue;
	}

	int errorColor = 0xff999999;
	int fasterColor = 0xff000000;
	int defaltColor = 0xffafafaf;

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);

		// The icon is 78/24 of the bar height wide, e.g. a 24 px bar gets a 78 px icon; the bar
		// width left over after padding, a 10 px margin and the icon is w.
		float imgW = 78f * mBarHeight / 24;
		float w = getWidth() - mPaddLeft - 10 - imgW;

		// A square one bar high is centred in the left padding, 4.5 rows down.
		float ponitLeft = (mPaddLeft - mBarHeight) / 2;
		float ponitTop = 4.5f * (mBarHeight + mDivHeight);

		canvas.drawRect(ponitLeft, ponitTop, ponitLeft + mBarHeight,
				ponitTop + mBarHeight, mPaint);

		for (int i = 0; i < mData.size(); i++) {
			// Bar length scales linearly, e.g. pace 300 with maxValue 600 and w 400 gives 200 px;
			// results at or below 1 are forced to 1 px so every row shows.
			float barW = mData.get(i).getPace() * w / maxValue;
			if (barW <= 1) {
				barW = 1;
			}
			// An invalid split takes the error grey before the fast or slow check, so an invalid
			// fast row still draws its label and icon in grey.
			if (!mData.get(i).isVolid()) {
				mPaint.setColor(errorColor);
			} else if (mData.get(i).isFast() || mData.get(i).isSlow()) {
				mPaint.setColor(fasterColor);
			} else {
				mPaint.setColor(defaltColor);
			}
			if (mData.get(i).isFast()) {
				// 快
				canvas.drawText(
						RunDataFormatUtil.getPace(mData.get(i).getTimeCost()),
						5, i * (mBarHeight + mDivHeight) + mBarHeight, mPaint);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_run_bao);
				// The icon starts 3 px after the bar end, at the row top, and is half a bar plus 3
				// px high.
				canvas.drawBitmap(
						bitmap,
						null,
						new RectF(mPaddLeft + barW + 3, i
								* (mBarHeight + mDivHeight), barW + imgW
								+ mPaddLeft + 3, i * (mBarHeight + mDivHeight)
								+ mBarHeight / 2 + 3), mPaint);
			} else if (mData.get(i).isSlow()) {
				// 慢
				canvas.drawText(
						RunDataFormatUtil.getPace(mData.get(i).getTimeCost()),
						5, i * (mBarHeight + mDivHeight) + mBarHeight, mPaint);
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_run_gui);
				canvas.drawBitmap(
						bitmap,
						null,
						new RectF(mPaddLeft + barW + 3, i
								* (mBarHeight + mDivHeight), barW + imgW
								+ mPaddLeft + 3, i * (mBarHeight + mDivHeight)
								+ mBarHeight / 2 + 3), mPaint);
			}
			// Row i starts at i × (bar height + divider).
			canvas.drawRect(mPaddLeft, i * (mBarHeight + mDivHeight), barW
					+ mPaddLeft, i * (mBarHeight + mDivHeight) + mBarHeight,
					mPaint);
			// Colour is reset after each row so the next row, and the marker square on the next
			// draw, start from the default grey.
			mPaint.setColor(0xffafafaf);
		}
	}
}
