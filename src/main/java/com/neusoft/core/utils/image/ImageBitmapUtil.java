/*
 * Helpers for avatar images, chat image sizes and compression before upload. The round crop draws
 * the source through a shader into a new square bitmap. The size and compression methods decode
 * only the bounds first, so no pixels are loaded just to measure. getInstance builds the singleton
 * lazily without locking, and it serves only toRoundBitmap, since the other two methods are
 * static.
 */
package com.neusoft.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：圆形头像、读取尺寸、上传前压缩
 */
public class ImageBitmapUtil {

	/** 压缩后长边的上限（像素） */
	private static final int MAX_SIDE = 1280;

	private static ImageBitmapUtil instance;

	public static ImageBitmapUtil getInstance() {
		if (instance == null) {
			instance = new ImageBitmapUtil();
		}
		return instance;
	}

	/**
	 * 裁成以短边为直径的圆形位图
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// The shader offset centres the square on the source. A 200x120 image gives size 120 and
		// an x shift of -40, so the middle 120 columns are kept.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The circle fills the square output, and pixels outside it stay transparent.
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/**
	 * 图片的高和宽，写作 "高,宽"（聊天图片消息的 option，AbsChatHolder 按此顺序读）
	 */
	public static String getImgWH(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		// Height comes first, then width, e.g. "1080,1920". When the file cannot be decoded, both
		// come back as -1.
		return options.outHeight + "," + options.outWidth;
	}

	/**
	 * 把 src 按 2 的倍数缩到长边不超过 1280 像素，以 JPEG(80) 写到 dest（两者可为同一文件）
	 */
	public static void compressImage(File src, File dest) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), options);
		int sample = 1;
		// sample doubles until the long side divided by it is at most 1280. A 4000x3000 photo
		// gives 4000/2 = 2000 and then 4000/4 = 1000, so the sample is 4. An image at or under
		// 1280 keeps 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
		// An unreadable src returns here, before dest is opened, so dest is left unchanged.
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			// Opening dest empties the file. The bitmap is already fully decoded by now, which
			// lets src and dest be the same file.
			out = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The bitmap is recycled in finally, so it is freed even when writing fails.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
