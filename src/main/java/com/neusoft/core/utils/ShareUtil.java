package com.neusoft.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.Config;
import com.neusoft.core.utils.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

/**
 * 分享到微信（好友 flag 0 / 朋友圈 flag 1）、QQ 和新浪微博（用已绑定的微博授权发微博）。
 */
public class ShareUtil {

	/** 微信缩略图的上限（字节） */
	private static final int WX_THUMB_MAX = 32 * 1024;

	/**
	 * 分享网页到微信
	 *
	 * @param flag 0 好友, 1 朋友圈
	 * @param thumb 缩略图字节
	 */
	public static void shareWebToWX(Context context, String url, int flag, String title, String content,
			byte[] thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		msg.thumbData = thumb;
		sendToWX(msg, flag);
	}

	/**
	 * 分享本地图片到微信
	 *
	 * @param flag 0 好友, 1 朋友圈
	 */
	public static void shareToWeChatAllPath(int flag, String path, byte[] thumb) {
		WXImageObject image = new WXImageObject();
		image.imagePath = path;
		WXMediaMessage msg = new WXMediaMessage(image);
		msg.thumbData = thumb;
		sendToWX(msg, flag);
	}

	private static void sendToWX(WXMediaMessage msg, int flag) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		if (!AppContext.getInstance().wxAPI.sendReq(req)) {
			AppContext.showToast("分享到微信失败");
		}
	}

	/**
	 * 分享网页到 QQ
	 *
	 * @param listener 为 null 时用默认的结果提示
	 */
	public static void share2QQ(Activity activity, String url, String title, String content, String imgUrl,
			IUiListener listener) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
		Tencent.createInstance(Config.QQ_APPID, activity).shareToQQ(activity, params,
				listener == null ? QQ_LISTENER : listener);
	}

	/**
	 * 分享本地图片到 QQ
	 */
	public static void share2QQWithImageAllPath(Activity activity, String path) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
		Tencent.createInstance(Config.QQ_APPID, activity).shareToQQ(activity, params, QQ_LISTENER);
	}

	private static final IUiListener QQ_LISTENER = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			AppContext.showToast("分享成功");
		}

		@Override
		public void onError(UiError e) {
			AppContext.showToast("分享到QQ失败");
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * 把网页发到新浪微博（标题、内容和链接作为正文，bitmap 作为配图）
	 */
	public static void share2Sina(Context context, String url, String title, String content, Bitmap bitmap) {
		new StatusesAPI(context).send(title + " " + content + " " + url, bitmap);
	}

	/**
	 * 把本地图片发到新浪微博
	 */
	public static void share2SinaWithImageAllPath(Activity activity, String content, String path) {
		new StatusesAPI(activity).send(content, BitmapFactory.decodeFile(path));
	}

	/**
	 * 预设的分享标语；前 4 条为认证标语
	 */
	public static String[] getSlogan() {
		return AppContext.getInstance().getResources().getStringArray(R.array.share_title);
	}

	/**
	 * 保存分享海报的背景序号和字体序号
	 */
	public static void saveShareHB(int bgIndex, int fontId) {
		AppContext.getPreUtils().put("share_hb_bg", bgIndex);
		AppContext.getPreUtils().put("share_hb_font", fontId);
	}

	/**
	 * 位图压成 JPEG 字节
	 *
	 * @param needRecycle 为 true 时压完后回收位图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 微信缩略图：缩到 150px 以内，JPEG 压到 32K 以内
	 */
	public static byte[] bitmapCpByteWeChat(Bitmap bmp) {
		float scale = Math.min(1f, 150f / Math.max(bmp.getWidth(), bmp.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
				Math.max(1, (int) (bmp.getHeight() * scale)), true);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 90;
		do {
			output.reset();
			thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
			quality -= 10;
		} while (output.size() > WX_THUMB_MAX && quality > 0);
		return output.toByteArray();
	}

	/**
	 * 微博开放接口：发一条微博（有图时带图上传）；授权来自绑定微博时保存的 token
	 */
	private static class StatusesAPI extends AbsOpenAPI {

		private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";
		private static final String UPLOAD_URL = "https://api.weibo.com/2/statuses/upload.json";

		StatusesAPI(Context context) {
			super(context, Config.SINA_APPKEY, AccessTokenKeeper.readAccessToken(context));
		}

		void send(String status, Bitmap pic) {
			WeiboParameters params = new WeiboParameters(mAppKey);
			params.put("access_token", mAccessToken.getToken());
			params.put("status", status);
			if (pic != null) {
				params.put("pic", pic);
			}
			requestAsync(pic == null ? UPDATE_URL : UPLOAD_URL, params, "POST", new RequestListener() {
				@Override
				public void onComplete(String response) {
					AppContext.showToast("分享成功");
				}

				@Override
				public void onWeiboException(WeiboException e) {
					AppContext.showToast("分享到微博失败，请先绑定新浪微博");
				}
			});
		}
	}
}
