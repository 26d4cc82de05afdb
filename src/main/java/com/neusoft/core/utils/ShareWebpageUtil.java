/*
 * Shows the bottom share dialog for a web page, giving each target button its own click listener
 * before showing it. The WeChat friend, Moments and Sina buttons go through shareWithImage, which
 * closes the dialog, loads the icon at 64x64 and shares once the load ends. The QQ button closes
 * the dialog and passes the icon URL straight to ShareUtil. The listeners go in through static
 * setters on ShareTypeBottomDialog, and show() is called after all four are set.
 */
package com.neusoft.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.dialog.ShareTypeBottomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 弹出底部分享框，把网页分享到微信好友、朋友圈、QQ 或新浪微博
 */
public class ShareWebpageUtil {

	/**
	 * @param imgUrl 分享图标地址；微信和微博用它的 64x64 位图，加载失败时用默认分享图标
	 */
	public static void showDialogToShareWeb(final FragmentActivity activity, final String url,
			final String title, final String content, final String imgUrl) {
		ShareTypeBottomDialog.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWithImage(activity, 0, url, title, content, imgUrl);
			}
		});
		ShareTypeBottomDialog.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWithImage(activity, 1, url, title, content, imgUrl);
			}
		});
		ShareTypeBottomDialog.setSinaBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWithImage(activity, 2, url, title, content, imgUrl);
			}
		});
		ShareTypeBottomDialog.setQQBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ gets imgUrl itself rather than a bitmap, so no image is loaded for this
				// button.
				ShareTypeBottomDialog.dismissDialog();
				ShareUtil.share2QQ(activity, url, title, content, imgUrl, null);
			}
		});
		ShareTypeBottomDialog.show(activity.getSupportFragmentManager());
	}

	/**
	 * @param flag 0 微信好友, 1 朋友圈, 2 新浪微博
	 */
	private static void shareWithImage(final FragmentActivity activity, final int flag, final String url,
			final String title, final String content, String imgUrl) {
		// The dialog is closed before the load starts, so it is gone while the image loads.
		ShareTypeBottomDialog.dismissDialog();
		// The load is asynchronous. The share runs in one of these callbacks after this method has
		// returned, using the captured activity and flag.
		ImageLoader.getInstance().loadImage(imgUrl, new ImageSize(64, 64), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A load can complete with a null bitmap. That case and a failed load both fall
				// back to the bundled default icon.
				share(loadedImage != null ? loadedImage
						: BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_default_head));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				share(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_default_head));
			}

			private void share(Bitmap bitmap) {
				// Flag 2 hands the bitmap to Sina as it is. Flags 0 and 1 are passed on to
				// shareWebToWX as its flag, with the bitmap turned into a byte array.
				if (flag == 2) {
					ShareUtil.share2Sina(activity, url, title, content, bitmap);
				} else {
					ShareUtil.shareWebToWX(activity, url, flag, title, content, ShareUtil.bmpToByteArray(bitmap, false));
				}
			}
		});
	}
}
