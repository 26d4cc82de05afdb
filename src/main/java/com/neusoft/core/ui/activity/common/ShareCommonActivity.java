/*
 * Each share method calls shotView. shotView calls shareStart, screenshots the view, saves it as a
 * JPEG named by the current milliseconds under IMAGESHARE_PATH, and returns the path. The path
 * goes to ShareUtil. onShared then recycles the bitmap and calls shareFinish. The two WeChat
 * methods also make a byte thumbnail from mShot, so the bitmap must still be live until that
 * argument is built, before onShared.
 */
package com.neusoft.core.ui.activity.common;

import android.graphics.Bitmap;
import android.view.View;

import com.neusoft.core.constant.Config;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.run.RunUIUtil;

/**
 * 分享页的基类：把一个 View 截图存到 Config.IMAGESHARE_PATH，再分享到微信好友、朋友圈、QQ 或新浪微博。
 * 截图前调 shareStart，分享发出后调 shareFinish，子类借此隐藏和恢复不想出现在图里的控件。
 */
public abstract class ShareCommonActivity extends BaseActivity {

	/** 当前分享的截图 */
	private Bitmap mShot;

	protected void shareImage2Wx(View view) {
		String path = shotView(view);
		// The first argument, 0 here and 1 in shareImage2WxCircle, is the only difference between
		// the two WeChat targets.
		ShareUtil.shareToWeChatAllPath(0, path, ShareUtil.bitmapCpByteWeChat(mShot));
		onShared();
	}

	protected void shareImage2WxCircle(View view) {
		String path = shotView(view);
		ShareUtil.shareToWeChatAllPath(1, path, ShareUtil.bitmapCpByteWeChat(mShot));
		onShared();
	}

	protected void shareImage2QQ(View view) {
		ShareUtil.share2QQWithImageAllPath(this, shotView(view));
		onShared();
	}

	protected void shareImage2Weibo(View view) {
		ShareUtil.share2SinaWithImageAllPath(this, getShareSinaContent(), shotView(view));
		onShared();
	}

	/** 分享到新浪微博时的正文 */
	protected String getShareSinaContent() {
		// Default is an empty body. Subclasses override it to supply text for the Weibo share.
		return "";
	}

	/** 截图前调用 */
	protected void shareStart() {
	}

	/** 分享发出后调用 */
	protected void shareFinish() {
	}

	/**
	 * 截图并保存，返回文件路径
	 */
	private String shotView(View view) {
		shareStart();
		mShot = RunUIUtil.getViewByShotCrean(view);
		// A millisecond timestamp is the only uniqueness: two shots in the same millisecond share
		// a name.
		String name = System.currentTimeMillis() + ".jpg";
		FileUtil.saveBinaryFile(Config.IMAGESHARE_PATH, name, ShareUtil.bmpToByteArray(mShot, false));
		return Config.IMAGESHARE_PATH + "/" + name;
	}

	private void onShared() {
		// After recycle() the bitmap can no longer be drawn. The field is cleared so nothing uses
		// it afterwards.
		mShot.recycle();
		mShot = null;
		shareFinish();
	}
}
