/*
 * The user picks from the gallery or takes a photo with the camera. The result comes back in
 * onActivityResult. Gallery picks are copied to PHOTO_DIR, and a camera shot is written there by
 * the camera app. A single photo can then be cropped by the system crop or by
 * ShareCropImageActivity, which can send the user back to the camera. Each path ends in
 * returnResult, which sets RESULT_OK with the path string and finishes. mOutFile carries the
 * camera or crop output file across these round trips.
 */
package com.neusoft.core.ui.activity.common.photo;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.constant.Config;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.share.ShareCropImageActivity;
import com.neusoft.core.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选照片：从系统相册选或用系统相机拍，选中的照片复制到本地，路径（多张时以 ";" 连接）放在 "photo_result" 返回。
 * extras: "photo_max" 最多几张（默认 1）；"photo_crop" 单张时裁剪（系统裁剪，正方形）；
 * "photo_crop_custom" 改用 ShareCropImageActivity 裁剪；"intent_camera_enable" 为 false 时直接打开相册。
 */
public class PhotoPickActivity extends BaseActivity {

	/**
	 * All copied, captured and cropped files go here.
	 */
	private static final String PHOTO_DIR = Config.RUN_IMAGECACHE_PATH + "/dcim";
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CROP = 3;

	private int mMax;
	private boolean isCrop;
	private boolean isCustomCrop;
	private boolean isCameraEnable;
	/** 拍照或系统裁剪的输出文件 */
	private File mOutFile;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_photo_pick);
	}

	@Override
	protected void initView() {
		findViewById(R.id.txt_album).setOnClickListener(this);
		findViewById(R.id.txt_camera).setOnClickListener(this);
		findViewById(R.id.txt_cancel).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		mMax = getIntent().getIntExtra("photo_max", 1);
		isCrop = getIntent().getBooleanExtra("photo_crop", false);
		isCustomCrop = getIntent().getBooleanExtra("photo_crop_custom", false);
		isCameraEnable = getIntent().getBooleanExtra("intent_camera_enable", true);
		// The gallery opens at once, without waiting for a tap on the choice buttons.
		if (!isCameraEnable) {
			openGallery();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.txt_album) {
			openGallery();
		} else if (id == R.id.txt_camera) {
			openCamera();
		} else if (id == R.id.txt_cancel) {
			finish();
		}
	}

	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// EXTRA_ALLOW_MULTIPLE is only a request to the gallery app. copyPicked still keeps at
		// most mMax photos.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMax > 1);
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	private void openCamera() {
		// The file is chosen before the camera starts. The camera writes to it, and the
		// REQUEST_CAMERA result reads the same field.
		mOutFile = FileUtil.getFile(PHOTO_DIR, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void crop(String path, boolean isCamera) {
		// Sends the source path and whether it came from the camera. A camera source lets the crop
		// screen ask for a retake, handled in the REQUEST_CROP branch.
		if (isCustomCrop) {
			Intent intent = new Intent(this, ShareCropImageActivity.class);
			intent.putExtra("img_uri", path);
			intent.putExtra("isCamera", isCamera);
			startActivityForResult(intent, REQUEST_CROP);
			return;
		}
		// Replaces mOutFile with a new crop output file. The original photo file stays on disk.
		mOutFile = FileUtil.getFile(PHOTO_DIR, System.currentTimeMillis() + "_crop.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false, the crop is written to EXTRA_OUTPUT instead of being returned as
		// a bitmap in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutFile));
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// 取消：只开相册时直接关闭，否则回到选择
			if (!isCameraEnable) {
				finish();
			}
			// When the camera is enabled, a cancelled gallery, camera or crop step leaves this
			// selection screen open.
			return;
		}
		if (requestCode == REQUEST_GALLERY) {
			List<String> paths = copyPicked(data);
			// Cropping applies only when exactly one photo was copied. Several picks come back
			// uncropped even with photo_crop set. An empty list, for example when every copy
			// failed, returns an empty string.
			if (isCrop && paths.size() == 1) {
				crop(paths.get(0), false);
			} else {
				// Example: two copies give "<dir>/t_0.jpg;<dir>/t_1.jpg".
				returnResult(TextUtils.join(";", paths));
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (isCrop) {
				crop(mOutFile.getAbsolutePath(), true);
			} else {
				returnResult(mOutFile.getAbsolutePath());
			}
		} else if (requestCode == REQUEST_CROP) {
			if (!isCustomCrop) {
				// The system crop wrote its output to the mOutFile chosen in crop().
				returnResult(mOutFile.getAbsolutePath());
			} else if (data.getBooleanExtra("result_camera", false)) {
				// 裁剪页点了"重拍"
				openCamera();
			} else {
				// The path is taken from the crop screen's result under "cropImagePath".
				returnResult(data.getStringExtra("cropImagePath"));
			}
		}
	}

	private void returnResult(String result) {
		Intent intent = new Intent();
		intent.putExtra("photo_result", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 把相册返回的照片（最多 mMax 张）复制到 PHOTO_DIR，返回本地路径
	 */
	private List<String> copyPicked(Intent data) {
		List<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data.getClipData();
		// A multiple pick arrives as ClipData and a single pick as getData(). When both are
		// present, only the ClipData items are used.
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				uris.add(clip.getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		List<String> paths = new ArrayList<String>();
		// Stops as soon as mMax copies succeed. A failed copy does not count, so later URIs can
		// fill its place. Example: mMax 3 with the second of five failing copies the first, third
		// and fourth.
		for (int i = 0; i < uris.size() && paths.size() < mMax; i++) {
			// The loop index is added to the name so files made in the same millisecond stay
			// distinct.
			File file = FileUtil.getFile(PHOTO_DIR, System.currentTimeMillis() + "_" + i + ".jpg");
			if (copy(uris.get(i), file)) {
				paths.add(file.getAbsolutePath());
			}
		}
		return paths;
	}

	private boolean copy(Uri uri, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy may leave a partial file in PHOTO_DIR. Its path is not returned.
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
