/*
 * Shows a share dialog for a running live broadcast and sends a link to it to WeChat friends,
 * WeChat Moments, QQ or Sina Weibo. The live entity passed in supplies the club details, and the
 * current user supplies the nickname, id and head image. Each share builds its link with getUrl,
 * whose type argument differs by target. WeChat and Sina first load the head image through
 * shareWeb. Every button dismisses the dialog straight after starting its share.
 */
package com.neusoft.core.ui.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.live.ShareLiveIntentEntity;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.share.ShareUrlUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareRunLiveDialog extends ShareRunInfoDialog {

	/**
	 * Club and session data for the link and title. It is restored from the saved state when the
	 * fragment is recreated.
	 */
	private ShareLiveIntentEntity liveEntity;

	/**
	 * Tracks the instance most recently shown through show(), so only one live share dialog is
	 * referenced at a time.
	 */
	private static ShareRunLiveDialog mDialog;

	/**
	 * Used when the system recreates the fragment. liveEntity stays null until onCreate restores
	 * it.
	 */
	public ShareRunLiveDialog() {
	}

	public ShareRunLiveDialog(Context context, String shareTitle,
			String shareContent, String slogan, long routeId, int type,
			ShareLiveIntentEntity liveEntity) {
		super(context, shareTitle, shareContent, slogan, routeId, type);
		this.liveEntity = liveEntity;
	}

	public void show(FragmentManager manager, ShareRunLiveDialog dialog) {
		// Runs any pending transactions first, so a dialog committed just before is visible to
		// findFragmentByTag and gets removed.
		manager.executePendingTransactions();
		ShareRunInfoDialog oldDialog = (ShareRunInfoDialog) manager
				.findFragmentByTag(ShareRunLiveDialog.class.getName());
		FragmentTransaction ft = null;
		if (oldDialog != null) {
			ft = manager.beginTransaction();
		}
		if (ft != null) {
			ft.remove(oldDialog).commit();
		}
		// Style must be set before show() attaches the fragment.
		dialog.setStyle(STYLE_NO_FRAME, R.style.dialog);
		mDialog = dialog;
		mDialog.show(manager, ShareRunLiveDialog.class.getName());
	}

	@Override
	protected void initView() {
		super.initView();
		title.setVisibility(View.VISIBLE);
		// The padding values are pixels, not dp.
		linearShare.setPadding(0, 100, 0, 60);
		trackBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onShutDownClick() {
		dismissDialog();
	}

	@Override
	protected void onWeChatFriendsClick() {
		shareWeb(0);
		dismissDialog();
	}

	@Override
	protected void onWeChatCircleClick() {
		shareWeb(1);
		dismissDialog();
	}

	@Override
	protected void onQQClick() {
		// QR link type is 3. QQ is given the image URL directly, so it needs no bitmap preload.
		ShareUtil.share2QQ(getActivity(), getUrl(3),
				getShareTitle(), getShareContent(), getShareImageUrl(), null);
		dismissDialog();
	}

	@Override
	protected void onSinaClick() {
		shareWeb(2);
		dismissDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			liveEntity = (ShareLiveIntentEntity) savedInstanceState.getSerializable("share_live_entity");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("share_live_entity", liveEntity);
	}

	/**
	 * Clears the static reference only if it still points here, so destroying an older dialog
	 * cannot drop a newer one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDialog == this) {
			mDialog = null;
		}
	}

	@Override
	public void dismissDialog() {
		dismissAllowingStateLoss();
	}

	private String getUrl(int type) {
		// The raw values stay in place if UTF-8 encoding throws, so the link still gets unencoded
		// names.
		String clubName = liveEntity.getClubName();
		String nickName = UserUtil.getUserNickName();
		try {
			clubName = URLEncoder.encode(liveEntity.getClubName(), "utf-8");
			nickName = URLEncoder.encode(UserUtil.getUserNickName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// liveId is the current user's id. gender is the stored settings_sex plus one, so the
		// default 0 becomes gender=1. type is 1 for WeChat, 2 for Sina and 3 for QQ.
		return ShareUrlUtil.getRunLiveShareUrl(activity) + "?liveId="
				+ UserUtil.getUserId() + "&clubName=" + clubName
				+ "&clubTotalNum=" + liveEntity.getClubTotalNum()
				+ "&curLiveNum=" + liveEntity.getCurLiveNum() + "&appId="
				+ URLConst.APPID + "&type=" + type + "&gender="
				+ (AppContext.getPreUtils().getInt("settings_sex", 0) + 1)
				+ "&clubId=" + liveEntity.getClubId() + "&startTime="
				+ liveEntity.getStartTime() + "&nickName=" + nickName;
	}

	private String getShareTitle() {
		return UserUtil.getUserNickName() + " 正在“" + liveEntity.getClubName()
				+ "”跑团直播间中直播跑步,快来围观!";
	}

	private String getShareContent() {
		return "要吐槽,放条狗来咬我呀;给鼓励,让小新来加油吧!";
	}

	private String getShareImageUrl() {
		// The head image URL depends on the user's image version, so a changed avatar gives a new
		// URL.
		return ImageUrlUtil.getUserHeadUrl(UserUtil.getUserId(),
				UserUtil.getUserImgVersion());
	}

	private void shareWeb(final int sharedFlag) {
		// The loading indicator is cleared in both callbacks, after the share call has been made.
		showLoading();
		ImageLoader.getInstance().loadImage(getShareImageUrl(),
				new ImageSize(64, 64), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// A completed load with a null bitmap falls back to the app icon, the same
						// as a failed load.
						shareWXOrSina(sharedFlag, loadedImage != null ? loadedImage
								: BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
						dismissLoading();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						shareWXOrSina(
								sharedFlag,
								BitmapFactory.decodeResource(
										mContext.getResources(),
										R.drawable.icon));
						dismissLoading();
					}
				});
	}

	private void shareWXOrSina(int sharedFlag, Bitmap loadedImage) {
		// Flag 2 goes to Sina. Flags 0 and 1 both use link type 1 and pass the flag on to the
		// WeChat share.
		if (sharedFlag == 2) {
			ShareUtil.share2Sina(activity,
					getUrl(2), getShareTitle(),
					getShareContent(), loadedImage);
		} else {
			ShareUtil.shareWebToWX(activity,
					getUrl(1), sharedFlag,
					getShareTitle(), getShareContent(),
					Util.bmpToByteArray(loadedImage, true));
		}
	}
}
