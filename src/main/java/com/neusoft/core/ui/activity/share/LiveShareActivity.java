/*
 * Shows a run summary as a shareable card and sends it to one of several share targets. initData
 * fills the card from the "entity" extra and builds the photo pager; the title text and the pager
 * are then changed by the photo picker and the slogan editor through onActivityResult. Each share
 * button hides the on-card editing controls, hands relShare to the base class's share call, and
 * shareFinish restores the controls afterwards. onPageSelected tracks the current page, which the
 * previous and next buttons step from.
 */
package com.neusoft.core.ui.activity.share;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.ui.activity.common.ShareCommonActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.view.loopviewpager.LoopViewPager;
import com.neusoft.core.ui.view.run.RouteLineView;
import com.neusoft.core.ui.view.share.ShareView;
import com.neusoft.core.ui.view.share.ShareViewAdapter;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveShareActivity extends ShareCommonActivity implements
		ViewPager.OnPageChangeListener {
	private RelativeLayout relShare;
	private LoopViewPager vpShare;
	private LinearLayout layoutOldInfo;// 原有的跑步信息
	private ImageView imgTakePic;// 拍照
	private ImageView headImg;
	private TextView nickNameTxt;
	private TextView dateTxt;
	private TextView warnTxt;
	private TextView mileageTxt;
	private TextView timeTxt;
	private TextView meanSpeedTxt;
	private ImageView renzhengImg;
	private TextView cityTxt;

	private RouteLineView routeline;

	private ShareViewAdapter viewPageAdapter;
	private ShareView mShareView;
	/**
	 * File URLs of photos the user picked, in pick order; the same list is passed to every
	 * ShareViewAdapter, so each pick adds one page.
	 */
	private List<String> mCustomerPhoto = new ArrayList<String>();
	private String[] titles;
	/**
	 * Font id of the current slogan. It is sent to the slogan editor and replaced by whatever id
	 * it returns; it starts at 0.
	 */
	private int mCurrFont = 0;

	/**
	 * Request codes that onActivityResult uses to tell a photo pick from a slogan edit.
	 */
	private static final int ACTIVTY_REQUEST_FOR_PHOTO = 0;
	private static final int ACTIVITY_REQUEST_FOR_SLOGAN = 1;

	/**
	 * Last page reported by onPageSelected; the previous and next buttons move one page from here.
	 */
	private int mCurrIndex;// 当前图片索引
	private ShareIntentEntity shareEntity;
	private String mLiveName;// 活动名称

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_live_share);
	}

	@Override
	protected void initView() {
		relShare = (RelativeLayout) findViewById(R.id.rel_share);
		vpShare = (LoopViewPager) findViewById(R.id.vp_share);
		layoutOldInfo = (LinearLayout) findViewById(R.id.layout_info);
		imgTakePic = (ImageView) findViewById(R.id.img_pictures);
		imgTakePic.setOnClickListener(this);
		findViewById(R.id.shutImageView).setOnClickListener(this);
		nickNameTxt = (TextView) findViewById(R.id.nick_name);
		dateTxt = (TextView) findViewById(R.id.date_txt);
		warnTxt = (TextView) findViewById(R.id.warn_txt);
		warnTxt.setOnClickListener(this);
		mileageTxt = (TextView) findViewById(R.id.mileage_txt);
		timeTxt = (TextView) findViewById(R.id.time_txt);
		meanSpeedTxt = (TextView) findViewById(R.id.meanspeed_txt);
		renzhengImg = (ImageView) findViewById(R.id.renzheng);
		cityTxt = (TextView) findViewById(R.id.city_txt);
		routeline = (RouteLineView) findViewById(R.id.v_routeline);
		headImg = (ImageView) findViewById(R.id.head_img);
		findViewById(R.id.img_pre).setOnClickListener(this);
		findViewById(R.id.img_next).setOnClickListener(this);
		findViewById(R.id.btn_share_weixin).setOnClickListener(this);
		findViewById(R.id.btn_share_weixin_friend).setOnClickListener(this);
		findViewById(R.id.btn_share_qq).setOnClickListener(this);
		findViewById(R.id.btn_share_sina).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// The card is filled only when the "entity" extra is present; otherwise the fields keep
		// their layout defaults and no adapter is set here.
		shareEntity = (ShareIntentEntity) getIntent().getSerializableExtra(
				"entity");
		mLiveName = getIntent().getStringExtra("club_name");
		if (!ObjectUtil.isNullOrEmpty(shareEntity)) {
			titles = getResources().getStringArray(R.array.share_title);
			Typeface typeFaceSimple = Typeface.createFromAsset(getAssets(),
					"fonts/font_cool.ttf");
			warnTxt.setTypeface(typeFaceSimple);
			warnTxt.setText(titles[0]);

			String mUserName = shareEntity.getUserName();
			// Names longer than 7 characters are cut and marked, e.g. "abcdefghij" becomes
			// "abcdefg...", and null shows as empty.
			nickNameTxt
					.setText(mUserName == null ? "" : mUserName.length() > 7 ? mUserName
							.substring(0, 7) + "..." : mUserName);
			// The start time is treated as seconds and scaled to milliseconds, with the long
			// literal keeping the product in long arithmetic; it is shown as month/day.
			dateTxt.setText(new SimpleDateFormat("MM/dd").format(shareEntity
					.getStartTime() * 1000L));
			cityTxt.setText(shareEntity.getCity());
			mileageTxt
					.setText(RunDataFormatUtil.getLengthFormate(shareEntity
							.getLength()));
			timeTxt.setText(RunDataFormatUtil.getTimeFormater(
					shareEntity.getTimeSpan(), false));
			meanSpeedTxt.setText(RunDataFormatUtil.getPace(
					shareEntity.getTimeSpan(), shareEntity.getLength()));

			// The avatar comes from the signed-in user's id in AppContext, not from the shared
			// entity.
			String headUrl = ImageUrlUtil.getUserHeadUrl(AppContext
					.getInstance().getUserId_2(), AppContext.getInstance()
					.getResVersion());
			ImageLoaderUtil.displayHeadDefault(headUrl, "", headImg);

			routeline.drawRouteLine(shareEntity.getRouteId(), 0);

			// The adapter gets the shared photo list plus the run and live name, so later picks
			// can rebuild it with the same data.
			viewPageAdapter = new ShareViewAdapter(LiveShareActivity.this,
					mCustomerPhoto, shareEntity, mLiveName);
			vpShare.setAdapter(viewPageAdapter);
			vpShare.setOnPageChangeListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own clicks first; the branches below only add this screen's
		// buttons.
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.img_pictures) {// 拍照按钮
			start2Photo();
		} else if (id == R.id.shutImageView) {
			finish();
		} else if (id == R.id.btn_share_weixin) {// 分享给微信
			MobclickAgent.onEvent(mContext,
					MobclickAgentConst.Running_Start_Save_RunningInfoSave_Friends);
			share2Wx();
		} else if (id == R.id.btn_share_weixin_friend) {// 微信朋友圈
			MobclickAgent.onEvent(mContext,
					MobclickAgentConst.Running_Start_Save_RunningInfoSave_Circle);
			share2WxCircle();
		} else if (id == R.id.btn_share_qq) {// 分享QQ
			share2QQ();
		} else if (id == R.id.btn_share_sina) {// 分享微博
			share2Weibo();
		} else if (id == R.id.warn_txt) {// 选择标题风格
			Bundle bundle = new Bundle();
			// Newlines in the title are sent as full-width commas; onActivityResult turns those
			// commas back into newlines, so a multi-line title survives the round trip.
			bundle.putString(
					"result_slogan",
					StringUtil.getText(warnTxt.getText().toString()
							.replace("\n", "，")));
			bundle.putInt("result_slogan_font_id", mCurrFont);
			startActivityForResult(this, ShareSloganActivity.class,
					ACTIVITY_REQUEST_FOR_SLOGAN, bundle);
		} else if (id == R.id.img_pre) {// 上一张图片
			// Moves relative to the stored index rather than reading the pager, so it relies on
			// onPageSelected having run.
			vpShare.setCurrentItem(mCurrIndex - 1);
		} else if (id == R.id.img_next) {// 下一张图片
			vpShare.setCurrentItem(mCurrIndex + 1);
		}
	}

	// 分享到微信
	private void share2Wx() {
		// The camera button and the title background are removed before the card is handed over,
		// so they are absent from the shared image; shareFinish puts them back.
		imgTakePic.setVisibility(View.GONE);
		warnTxt.setBackgroundResource(0);
		shareImage2Wx(relShare);
	}

	// 分享到微信朋友圈
	private void share2WxCircle() {
		imgTakePic.setVisibility(View.GONE);
		warnTxt.setBackgroundResource(0);
		shareImage2WxCircle(relShare);
	}

	// 分享到新浪微博
	private void share2Weibo() {
		imgTakePic.setVisibility(View.GONE);
		warnTxt.setBackgroundResource(0);
		shareImage2Weibo(relShare);
	}

	// 分享到新浪微博的文本
	@Override
	protected String getShareSinaContent() {
		// Fixed caption sent with the image for this share target.
		return "直播间";
	}

	// 分享到QQ
	private void share2QQ() {
		warnTxt.setBackgroundResource(0);
		imgTakePic.setVisibility(View.GONE);
		shareImage2QQ(relShare);
	}

	@Override
	protected void shareFinish() {
		// Undoes what each share method hid, restoring the camera button and the title's drawable
		// background.
		imgTakePic.setVisibility(View.VISIBLE);
		warnTxt.setBackgroundResource(R.drawable.icon_share_2paizi);
	}

	/**
	 * 启动相册
	 * */
	private void start2Photo() {
		Bundle bundle = new Bundle();
		// Asks the picker for a single photo without cropping.
		bundle.putBoolean("photo_crop", false);
		bundle.putInt("photo_max", 1);
		startActivityForResult(LiveShareActivity.this, PhotoPickActivity.class,
				ACTIVTY_REQUEST_FOR_PHOTO, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A photo result is taken whenever data is present; the result code is not checked.
		if (requestCode == ACTIVTY_REQUEST_FOR_PHOTO && data != null) {
			String imageUrl = data
					.getStringExtra("photo_result");
			mCustomerPhoto.add("file://" + imageUrl);
			// A new adapter is built over the grown list, and the pager jumps to the last page
			// without animation, which is the photo just added.
			viewPageAdapter = new ShareViewAdapter(this, mCustomerPhoto,
					shareEntity, mLiveName);
			vpShare.setAdapter(viewPageAdapter);
			vpShare.setCurrentItem(viewPageAdapter.getCount() - 1, false);
		} else if (requestCode == ACTIVITY_REQUEST_FOR_SLOGAN
				&& resultCode == 16777215
				&& data != null) {
			// This branch runs only when the result code equals 16777215 exactly.
			String slogan = data
					.getStringExtra("result_slogan");
			String sloganFont = data
					.getStringExtra("result_slogan_font");
			mCurrFont = data.getIntExtra(
					"result_slogan_font_id", 0);
			String[] subSlogan = new String[4];
			// Shows the badge only when the slogan matches one of the first four preset slogans;
			// with fewer than four presets, the badge is left as it was.
			if (ShareUtil.getSlogan().length >= 4) {
				System.arraycopy(ShareUtil.getSlogan(), 0, subSlogan, 0, 4);
				if (StringUtil.isHave(subSlogan, StringUtil.getText(slogan))) {
					renzhengImg.setVisibility(View.VISIBLE);
				} else {
					renzhengImg.setVisibility(View.INVISIBLE);
				}
			}
			// Full-width commas become line breaks. A slogan over 16 characters, e.g. 17, is drawn
			// at size 30, and shorter ones at 34.
			String resultStr = StringUtil.getText(slogan).replace("，", "\n");
			if (resultStr.length() > 16) {
				warnTxt.setTextSize(30);
			} else {
				warnTxt.setTextSize(34);
			}
			warnTxt.setText(resultStr);
			// The returned font is an asset path; an empty one falls back to the system default
			// typeface.
			if (!TextUtils.isEmpty(sloganFont)) {
				Typeface typeFaceSimple = Typeface.createFromAsset(getAssets(),
						sloganFont);
				warnTxt.setTypeface(typeFaceSimple);
			} else {
				warnTxt.setTypeface(Typeface.DEFAULT);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mCurrIndex = position;
		// Pages 0 and 1 hide the run-info block and every later page shows it.
		if (mCurrIndex == 0 || mCurrIndex == 1) {
			layoutOldInfo.setVisibility(View.GONE);
		} else {
			layoutOldInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
