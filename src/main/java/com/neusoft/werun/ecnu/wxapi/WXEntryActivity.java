package com.neusoft.werun.ecnu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.core.app.AppContext;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

/**
 * 微信回调页面：微信授权后打开本页，授权码放在静态的 code 中后关闭。
 * BindingAccountActivity 和 HomeAccountBindFragment 在 onResume 时取走 code（用后置 null）去换 access_token。
 * 本页无界面。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/** 微信授权码，未授权或已取走为 null */
	public static String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleWXIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleWXIntent(intent);
	}

	private void handleWXIntent(Intent intent) {
		if (!AppContext.getInstance().wxAPI.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a granted sign-in leaves a code; a cancel or denial leaves code as it was.
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			code = ((SendAuth.Resp) resp).code;
		}
		finish();
	}
}
