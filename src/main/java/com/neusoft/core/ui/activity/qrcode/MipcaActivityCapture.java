/*
 * Opens the camera on resume and starts the preview once both the camera and the preview surface
 * exist, whichever comes second, so onResume and surfaceCreated each check the other's state
 * through camera and hasSurface. Each preview frame goes to a ZXing QR reader. The first frame
 * that decodes stops and releases the camera before its text is handled, so a launch handles one
 * code at most. The text is either returned to the caller or opened by its form, and the activity
 * then finishes. Pausing releases the camera, which also stops frame callbacks.
 */
package com.neusoft.core.ui.activity.qrcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.activity.route.RouteDetailActivity;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 扫一扫: 相机预览, 逐帧识别二维码。
 * 为结果启动时以 RESULT_OK 返回 "result_url": 网页的 scanQRCode 给出回调名 "intent_scan_qrcode" 时是调用该回调的
 * javascript（如 getLocation 的回答）, 否则是文本；从菜单启动时打开二维码所指:
 * GenerateQRcodeActivity 生成的路线码（"4:路线库 id[:路线 id]"）打开路线详情, 网址用 WebActivity 打开。
 * 离开界面时释放相机。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView surfaceView;
	private Camera camera;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; onResume reads it because the surface
	 * may already exist when the camera opens.
	 */
	private boolean hasSurface;
	/**
	 * One reader is reused for every frame and reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode_capture);
	}

	@Override
	protected void initView() {
		initTitle("扫一扫");
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when the camera is in use or unavailable; no
			// preview starts then.
			camera = Camera.open();
		} catch (RuntimeException e) {
			showToast("无法打开相机");
			return;
		}
		// Without a surface yet, surfaceCreated starts the preview once the surface appears.
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		// Releasing in onPause frees the camera for other apps and stops frame callbacks while the
		// screen is hidden.
		releaseCamera();
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared first, so onPreviewFrame is not called again for a camera
			// that is being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Null makes a second releaseCamera call do nothing, and keeps surfaceCreated from
			// starting a preview on a released camera.
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview is not stopped here; onPause does that through releaseCamera.
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// For a 640x480 preview, the luminance source reads the first 307200 bytes of the frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// 预览帧为 NV21, 前 width * height 字节即亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return; // 这一帧没有二维码
		} finally {
			// In finally, so the reader starts clean for the next frame whether decoding succeeded
			// or threw.
			reader.reset();
		}
		// Release comes before handling the text, so no later frame can trigger a second result.
		releaseCamera();
		onScanned(text);
	}

	private void onScanned(String text) {
		// getCallingActivity is non-null only when this screen was started for a result.
		if (getCallingActivity() != null) {
			String callback = getIntent().getStringExtra("intent_scan_qrcode");
			// The text goes in as a JSON string; "%" is escaped too, as the web view decodes percent
			// escapes in a javascript: URL.
			setResult(RESULT_OK, new Intent().putExtra("result_url",
					callback == null ? text : "javascript:" + callback + "(" + JSONObject.quote(text).replace("%", "\\u0025") + ")"));
		} else if (text.matches("4:\\d+(:\\d+)?")) {
			Bundle bundle = new Bundle();
			// For "4:12:7", split gives ["4","12","7"], so 12 becomes the route library id and the
			// trailing route id is not used.
			bundle.putLong("route_lib_id", Long.parseLong(text.split(":")[1]));
			bundle.putString("from_qrcode", "from_qrcode");
			startActivity(this, RouteDetailActivity.class, bundle);
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			Bundle bundle = new Bundle();
			bundle.putString("intent_web_url", text);
			startActivity(this, WebActivity.class, bundle);
		} else {
			showToast("无法识别的二维码");
		}
		// Every branch ends here, including the unrecognised case.
		finish();
	}
}
