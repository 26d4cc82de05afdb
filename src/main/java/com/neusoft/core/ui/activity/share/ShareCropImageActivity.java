/*
 * Decodes an image file passed in the "img_uri" extra, turns it upright from its EXIF orientation,
 * and shows it in a crop view sized to 80% of the screen. "Use" writes the cropped image on a
 * background thread to a new timestamped file and returns its path as "cropImagePath". Cancel in
 * camera mode returns "result_camera" so the caller can retake the picture; otherwise it just
 * closes.
 */
package com.neusoft.core.ui.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.constant.Config;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.view.widget.CropImageView;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.library.util.ScreenUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * @description: 裁剪选择的图片
 */
public class ShareCropImageActivity extends BaseActivity {
	private CropImageView cropImgView;// 裁剪控件
	private TextView txtCancel;// 取消
	private TextView txtUse;// 使用

	private Bitmap bitmap = null;
	/**
	 * Set from the "isCamera" extra; it changes the cancel label and what cancel returns.
	 */
	private boolean isCamera = false;// 是否是照相得来

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_share_cropimage);
	}

	@Override
	protected void initView() {
		cropImgView = (CropImageView) findViewById(R.id.crop_img);
		txtCancel = (TextView) findViewById(R.id.txt_cancel);
		txtUse = (TextView) findViewById(R.id.txt_use);
		txtCancel.setOnClickListener(this);
		txtUse.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		String url = getIntent().getExtras().getString("img_uri");
		isCamera = getIntent().getExtras().getBoolean("isCamera");
		txtCancel.setText(isCamera ? "重拍" : "取消");
		// Decoding and rotation happen together; a file that cannot be decoded yields null, and
		// the screen closes.
		bitmap = rotateBitmapByDegree(BitmapFactory.decodeFile(url),
				getBitmapDegree(url));
		int screenWidth = ScreenUtil.getScreenWidth(mContext);
		int screenHeight = ScreenUtil.getScreenHeight(mContext);
		if (bitmap == null) {
			finish();
		} else {
			// On a 1080 by 1920 screen, the crop view gets 864 by 1536.
			cropImgView.setDrawable(new BitmapDrawable(getResources(), bitmap),
					(int) (screenWidth * 0.8), (int) (screenHeight * 0.8));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.txt_cancel) {// 取消
			// RESULT_OK with "result_camera" lets the caller tell a retake from a plain cancel,
			// which sets no result.
			if (isCamera) {
				Intent intent = new Intent();
				intent.putExtra("result_camera", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
		} else if (id == R.id.txt_use) {
			actionUse();
		}
	}

	private void actionUse() {
		// Encoding and writing run off the UI thread; the result is set and the screen closed from
		// that thread once the file is written.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The file name is the current time in milliseconds, so each use writes a new file
				// in the head image cache folder.
				File file = FileUtil.getFile(Config.RUN_IMAGECACHE_PATH
						+ "/dcim/head/", System.currentTimeMillis() + ".jpg");
				BufferedOutputStream bos = null;
				try {
					bos = new BufferedOutputStream(
							new FileOutputStream(file));
					// The cropped bitmap is encoded as PNG regardless of the file's extension.
					cropImgView.getCropImage().compress(Bitmap.CompressFormat.PNG,
							100, bos);
					bos.flush();
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					// On any write failure, no result is set and the screen stays open.
					return;
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				Intent intent = new Intent();
				intent.putExtra("cropImagePath", file.getAbsolutePath());
				setResult(RESULT_OK, intent);
				ShareCropImageActivity.this.finish();
			}
		}).start();

	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	private int getBitmapDegree(String path) {
		// Only 90, 180 and 270 degree orientations map to an angle; normal, flipped or missing
		// tags and read errors give 0.
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	private Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// 图片解码失败时直接返回
		if (bm == null) {
			return null;
		}
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// Rotation is attempted only when ObjectUtil treats neither dimension as empty.
			if (!ObjectUtil.isNullOrEmpty(bm.getWidth())
					&& !ObjectUtil.isNullOrEmpty(bm.getHeight())) {
				// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
				returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), matrix, true);
			}
		} catch (OutOfMemoryError e) {
			// 内存不足时使用原图
		}
		// If rotation was skipped or ran out of memory, the unrotated bitmap is used instead.
		if (returnBm == null) {
			returnBm = bm;
		}
		// createBitmap can return the source itself, for example at 0 degrees, so the original is
		// recycled only when a separate copy replaced it.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}
}
