/*
 * Web page screen that adds a share button to the title bar. Its intent extras give the share
 * text, an id and an image version, and the id and version build the share icon address. The
 * title's right action opens a bottom dialog with four targets. Choosing one shows a loading
 * dialog, then either shares to QQ directly with the icon address or first loads the icon as a
 * bitmap for Weibo or WeChat. The page address and title come from the parent web screen.
 */
package com.neusoft.core.ui.activity.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.fragment.dialog.ShareTypeBottomDialog;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.library.ui.loading.LockUILoadDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * 独立网页
 * <p>
 * <b>包含标题行为分享,其余和WebActivity一致</b>
 * 
 *
 */
public class RunthAdvActivity extends WebActivity {

    public static final String INTENT_ADV_ID      = "intent_adv_id";
    public static final String INTENT_ADV_CONTENT = "intent_adv_intent";
    public static final String INTENT_ADV_IMG_VERSION = "intent_adv_version";

    /**
     * 分享内容
     */
    protected String           mAdvContent;
    
    private long mId;
    private int mImgVersion;
    
    private LockUILoadDialog progress;

	@Override
    protected void initData(Bundle savedInstance) {
        super.initData(savedInstance);
        // The title bar gets a share icon as its right action, which onRightActionPressed answers.
        initTitle(mTitle, R.drawable.icon_gzone_share);
        mAdvContent = getIntent().getStringExtra(INTENT_ADV_CONTENT);
        mId = getIntent().getLongExtra(INTENT_ADV_ID, 0);
        // The id and the version default to 0 when absent; both feed getShareIconUrl.
        mImgVersion = getIntent().getIntExtra(INTENT_ADV_IMG_VERSION, 0);
    }

    @Override
    protected void onRightActionPressed() {
        super.onRightActionPressed();
        shareWebEvent();
    }
    
    /**
     * 分享平台选择事件
     */
    private void shareWebEvent() {
    	// Each of the four buttons passes its own flag and then closes the dialog: 0 for left, 1
    	// for right, 2 for Sina and 3 for QQ.
    	ShareTypeBottomDialog.show(getSupportFragmentManager());
    	ShareTypeBottomDialog.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(0);
				ShareTypeBottomDialog.dismissDialog();
			}
		});
    	ShareTypeBottomDialog.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(1);
				ShareTypeBottomDialog.dismissDialog();
			}
		});
    	ShareTypeBottomDialog.setSinaBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(2);
				ShareTypeBottomDialog.dismissDialog();
			}
		});
    	ShareTypeBottomDialog.setQQBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(3);
				ShareTypeBottomDialog.dismissDialog();
			}
		});
    }
    
    private void requestAppShareUrlData(final int sharedFlag){
    	showLoading();
		final String advUrl = getShareIconUrl();// 获取分享图标
		// QQ takes the icon address rather than a bitmap, so no image load is needed and the
		// loading dialog closes at once.
		if (sharedFlag == 3) {// QQ分享
			dismissLoading();
			ShareUtil.share2QQ(this, mUrl, mTitle, mAdvContent, advUrl, null);
		} else {
			// Other targets load the icon at 64×64. A null bitmap and a failed load both fall back
			// to the bundled default head image, so each of these two callbacks hands shareWeb a
			// bitmap.
			ImageLoader.getInstance().loadImage(advUrl,
					new ImageSize(64, 64),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(
								String imageUri,
								android.view.View view,
								android.graphics.Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							shareWeb(
									sharedFlag,
									loadedImage != null ? loadedImage
											: BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_head));
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							shareWeb(sharedFlag, 
									BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_default_head));
						}
					});
		}
    	
    }
    
    /**
     * 处理分享
     */
    public void shareWeb( int sharedFlag, Bitmap loadedImage){
    	// Flag 2 goes to Sina with the bitmap. Any other flag, which here is 0 or 1, goes to
    	// WeChat with the flag passed on and the bitmap turned into a byte array.
    	if (sharedFlag == 2) {// 新浪微博分享
			dismissLoading();
			ShareUtil.share2Sina(mContext,
					mUrl, mTitle, mAdvContent,
					loadedImage);
		} else { // 微信分享
			dismissLoading();
			ShareUtil.shareWebToWX(mContext,
					mUrl,
					sharedFlag, mTitle,
					mAdvContent,
					Util.bmpToByteArray(
							loadedImage,
							true));
		}
    }
    

    /**
     * 获取分享图标的url
     */
    protected String getShareIconUrl() {
        return ImageUrlUtil.getActTopAdv(mId, mImgVersion);
    }
    
    private void showLoading() {
    	// The dialog is created once and reused on later shares, and its text is set again on each
    	// show.
    	if (progress == null) {
    		progress = new LockUILoadDialog(mContext, R.style.dialog);
    	}
      	progress.setText("分享中,请稍后…");
      	progress.show();
    }
    
    private void dismissLoading() {
    	if (progress != null) {
    		progress.dismiss();
    	}
    }
}
