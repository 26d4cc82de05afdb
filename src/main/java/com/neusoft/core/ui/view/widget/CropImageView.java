/*
 * Crops an image. setDrawable stores the image and the wanted frame size, and reset centers a
 * frame of that size, clamped to the view, and scales the image so it just covers the frame. One
 * Matrix holds the image's position and scale: drags translate it, pinches scale it about the
 * pinch focus, and both onDraw and getCropImage draw through it, so the returned bitmap matches
 * what is seen inside the frame.
 */
package com.neusoft.core.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 裁剪图片：居中的裁剪框外变暗，图片可拖动、双指缩放，getCropImage 取出框内的部分。
 */
public class CropImageView extends View {

	private Drawable mDrawable;
	private int mCropWidth;
	private int mCropHeight;
	/** 裁剪框 */
	private final Rect mFrame = new Rect();
	/** 图片的位置和缩放 */
	private final Matrix mMatrix = new Matrix();
	private final Paint mMaskPaint = new Paint();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Black at alpha 0x99, so the image shows dimmed through the mask.
		mMaskPaint.setColor(0x99000000);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers fixed while
				// zooming.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				invalidate();
				return true;
			}
		});
	}

	/**
	 * @param cropWidth 裁剪框宽（不超过控件宽）
	 * @param cropHeight 裁剪框高（不超过控件高）
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		mDrawable = drawable;
		// Bounds at intrinsic size place the image at the origin of its own coordinates, so the
		// matrix alone decides where it lands.
		mDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mCropWidth = cropWidth;
		mCropHeight = cropHeight;
		reset();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame depends on the view size, so a size change recenters the frame and discards
		// any pan or zoom.
		reset();
	}

	/**
	 * 框居中；图片缩放到刚好盖住框，居中
	 */
	private void reset() {
		// Before the first layout the width is 0 and there is nothing to fit against;
		// onSizeChanged calls reset again once a size exists.
		if (mDrawable == null || getWidth() == 0) {
			return;
		}
		int cw = Math.min(mCropWidth, getWidth());
		int ch = Math.min(mCropHeight, getHeight());
		mFrame.set((getWidth() - cw) / 2, (getHeight() - ch) / 2, (getWidth() + cw) / 2, (getHeight() + ch) / 2);
		int dw = mDrawable.getIntrinsicWidth();
		int dh = mDrawable.getIntrinsicHeight();
		// The larger ratio makes the image cover the frame in both directions, e.g. a 400x200
		// image and a 300x300 frame give max(0.75, 1.5) = 1.5, so 600x300, overflowing sideways.
		float scale = Math.max(mFrame.width() / (float) dw, mFrame.height() / (float) dh);
		mMatrix.setScale(scale, scale);
		// Moves the scaled image so its center sits on the frame's center.
		mMatrix.postTranslate(mFrame.centerX() - dw * scale / 2, mFrame.centerY() - dh * scale / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawable == null) {
			return;
		}
		canvas.save();
		canvas.concat(mMatrix);
		mDrawable.draw(canvas);
		canvas.restore();
		// The top and bottom strips span the full width, and the side strips fill only between the
		// frame's top and bottom, so no area is darkened twice.
		canvas.drawRect(0, 0, getWidth(), mFrame.top, mMaskPaint);
		canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mMaskPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
		canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mMaskPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, and only then is the drag handled.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后从留下的那一指接着拖
			int index = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(index);
			mLastY = event.getY(index);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves made with two fingers are left to the scale detector, so a pinch does not also
			// pan.
			if (event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				mLastX = event.getX();
				mLastY = event.getY();
				invalidate();
			}
			break;
		default:
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}

	/**
	 * 裁剪框内的图片（框的大小）
	 */
	public Bitmap getCropImage() {
		Bitmap bitmap = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting by the frame's top-left maps the frame onto the bitmap's origin, and the same
		// matrix as onDraw then places the image.
		canvas.translate(-mFrame.left, -mFrame.top);
		canvas.concat(mMatrix);
		mDrawable.draw(canvas);
		return bitmap;
	}
}
