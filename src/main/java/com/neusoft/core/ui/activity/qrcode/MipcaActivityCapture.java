package com.neusoft.core.ui.activity.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 扫一扫。Scanning a QR code needs a camera, so this is a plain stand-in screen: it says so and
 * returns no result (RESULT_CANCELED without data; WebFragment's "scanQRCode" then loads nothing).
 */
public class MipcaActivityCapture extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_info);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initTitle("扫一扫");
		((TextView) findViewById(R.id.txt_info)).setText("此设备不能扫描二维码");
		setResult(RESULT_CANCELED);
	}
}
