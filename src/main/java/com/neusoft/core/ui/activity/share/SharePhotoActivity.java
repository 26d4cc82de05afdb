/*
 * Builds a shareable run card from the ShareIntentEntity in the launching intent. It fills in the
 * nickname, date, city, distance, time and pace, then draws the route through RouteLineViewEx;
 * message 10 on mHandler puts the white route bitmap into imgLine. A looping pager shows eight
 * drawable backgrounds, plus one optional picked photo, and the slogan text follows the selected
 * page through the shared randomInt index. The share buttons pass linearLayout to the base class:
 * shareStart hides the editing controls and shareFinish restores them and closes the screen. The
 * track button saves a screenshot of the same layout, creates a track entry, then uploads the
 * image under the returned trace id.
 */
package com.neusoft.core.ui.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.entity.request.track.TrackCreateRequest;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.entity.track.TrackCreateRespone;
import com.neusoft.core.entity.user.AlterHeadResp;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.common.ShareCommonActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.adapter.run.SharePhotoPagerAdapter;
import com.neusoft.core.ui.fragment.dialog.GuideDialogExFragment;
import com.neusoft.core.ui.view.loopviewpager.LoopViewPager;
import com.neusoft.core.ui.view.run.RouteLineViewEx;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.LatlngUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.ScreenUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class SharePhotoActivity extends ShareCommonActivity implements View.OnClickListener {
    private LoopViewPager loopViewPager;
    private ImageView headImg;
    private NeuImageView imgPictures;
    private TextView nickNameTxt, dateTxt, warnTxt, mileageTxt, timeTxt,
            meanSpeedTxt, cityTxt;
    private NeuImageView imgPre, imgNext,shutImg;
    private NeuButton wechatFriendsBtn,wechatCircleBtn;
    private ImageView renzhengImg;
    private ImageView imgLine;// 路线
    private ImageView shareLogo;
    private LinearLayout linearLayout; 
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private final int SHARE_SAVE_ACTIVITY_RESULT_FOR_PHOTE = 50; 
    private ShareIntentEntity entity;
    private SimpleDateFormat sf = new SimpleDateFormat("MM/dd"); 
    private RouteLineViewEx routeline;
    /**
     * Route type passed to drawRouteLine; starts at 1 and is replaced by the entity's type in
     * initData.
     */
    private int type = 1;
    private SharePhotoPagerAdapter sharePagerAdapter;
    /**
     * Becomes true after the first photo is picked, so a later pick replaces the previous photo
     * entry instead of adding another.
     */
    private boolean isClickPhoto = false;
    /**
     * Index of the current page. It is chosen at random in setShareBgAndTitle, stepped by the
     * previous/next buttons and overwritten by onPageSelected.
     */
    private int randomInt;// 随机数
    /**
     * Font id sent to the slogan editor and read back from its result, so the editor opens with
     * the font currently in use.
     */
    private int mCurrFont = 0;
    /**
     * Eight backgrounds whose indexes 0 to 7 pair with the share_title string array; index 8, when
     * present, is the picked photo.
     */
    private int[] imageBgs = new int[] { R.drawable.share_bg_1,
            R.drawable.share_bg_2, R.drawable.share_bg_3,
            R.drawable.share_bg_4, R.drawable.share_bg_5,
            R.drawable.share_bg_6, R.drawable.share_bg_7,
            R.drawable.share_bg_8 };
    private ArrayList<String> mStringList = null;
    private boolean isNewVersion = false;
    /**
     * photoTitle holds the slogan saved when a photo is added and is shown whenever page 8 is
     * selected.
     */
    private String userName, imageUrl, photoTitle;
    private String[] titles;
    private final static int ACTIVITY_REQUEST_FOR_SLOGAN = 51;
    /**
     * Next route style for clickRouteChange: 1 shows the grey line, 2 the large white line, 3
     * hides the line, and 0 the small white line, each step storing the following value.
     */
    private int imageClickInt = 1; 
    int lastState;
    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_share_photo);
    }

    @Override
    protected void initView() {
        loopViewPager = (LoopViewPager) findViewById(R.id.loop_view_pager);
        headImg = (ImageView) findViewById(R.id.head_img);
        imgPictures = (NeuImageView) findViewById(R.id.img_pictures);
        nickNameTxt = (TextView) findViewById(R.id.nick_name);
        dateTxt = (TextView) findViewById(R.id.date_txt);
        shutImg = (NeuImageView) findViewById(R.id.shut_img);
        warnTxt = (TextView) findViewById(R.id.warn_txt);
        mileageTxt = (TextView) findViewById(R.id.mileage_txt);
        timeTxt = (TextView) findViewById(R.id.time_txt);
        meanSpeedTxt = (TextView) findViewById(R.id.meanspeed_txt);
        imgPre = (NeuImageView) findViewById(R.id.img_pre);
        imgNext = (NeuImageView) findViewById(R.id.img_next);
        cityTxt = (TextView) findViewById(R.id.city_txt);
        renzhengImg = (ImageView) findViewById(R.id.renzheng);
        imgLine = (ImageView) findViewById(R.id.img_line);
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        shareLogo = (ImageView) findViewById(R.id.share_logo);
        wechatFriendsBtn = (NeuButton) findViewById(R.id.wechat_friends_btn);
        wechatFriendsBtn.setOnClickListener(this);
        wechatCircleBtn = (NeuButton) findViewById(R.id.wechat_circle_btn);
        wechatCircleBtn.setOnClickListener(this);
        
        // 微博和QQ
        findViewById(R.id.sina_btn).setOnClickListener(this);
        findViewById(R.id.qq_btn).setOnClickListener(this);
        findViewById(R.id.track_btn).setOnClickListener(this);
        imgLine.setOnClickListener(this);
        shutImg.setOnClickListener(this); 
        imgPictures.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        warnTxt.setOnClickListener(this); 
        // The route view gets mHandler; a message with what 10 on it makes handleMessage show the
        // white route line.
        routeline = new RouteLineViewEx(mContext, mHandler);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        if (getIntent().getExtras() != null) {
            entity = (ShareIntentEntity) getIntent().getExtras().getSerializable("entity");
            isNewVersion = getIntent().getBooleanExtra("new_version", false);
            routeline.setNewVersion(isNewVersion);
            // The text fields, route, avatar, pager and guide are set up only when extras and a
            // non-empty entity are present.
            if (!ObjectUtil.isNullOrEmpty(entity)) {
                userName = entity.getUserName();
                type = entity.getType();
                // Names longer than seven characters are cut, e.g. "Marathoner" (10 chars) becomes
                // "Maratho...".
                if (userName != null && userName.length() > 7) {
                    userName = userName.substring(0, 7) + "...";
                }
                nickNameTxt.setText((userName == null) ? "" : userName);
                // startTime is in seconds and is scaled to milliseconds; a value of 0 falls back
                // to the current time.
                dateTxt.setText(sf.format(entity.getStartTime() == 0 ? System.currentTimeMillis() : entity.getStartTime() * 1000L));
                cityTxt.setText(TextUtils.isEmpty(entity.getCity()) ? "--" : entity.getCity());
                mileageTxt.setText(RunDataFormatUtil.getLengthFormate(entity.getLength()));
                timeTxt.setText(RunDataFormatUtil.getTimeFormater(entity.getTimeSpan(), false));
                meanSpeedTxt.setText(RunDataFormatUtil.getPace(entity.getTimeSpan(), entity.getLength()));
                routeline.drawRouteLine(entity.getRouteId(), type);
                // The avatar comes from the logged-in user's id, not from the entity.
                String headUrl = ImageUrlUtil.getUserHeadUrl(AppContext.getInstance().getUserId_2(), AppContext.getInstance().getResVersion());
                ImageLoaderUtil.displayHeadDefault(headUrl, "", headImg);
                initViewAdapter();
                newComerGuide();
            }
        }
    } 
    /**
     * Fills the pager with one DRAWABLE-scheme URI per background so the adapter can load
     * resources like image URLs.
     */
    private void initViewAdapter() {
        mStringList = new ArrayList<String>();
        for (int i = 0; i < imageBgs.length; i++) {
            mStringList.add(ImageDownloader.Scheme.DRAWABLE.wrap("" + imageBgs[i]));
        } 
        sharePagerAdapter = new SharePhotoPagerAdapter(mContext, mStringList);
        loopViewPager.setAdapter(sharePagerAdapter);
        // The start page is set before the listener is attached, so setShareBgAndTitle sets the
        // first title itself.
        setShareBgAndTitle();
        loopViewPager.setOnPageChangeListener(new SharePhotoPageChangeListener());
        
    }
	/**
	 * Shows guide dialog 13 only while the preference flag is 0, then stores 1 so it appears once.
	 */
	private void newComerGuide() {
		 if(AppContext.getPreAppUtils().getInt("guide_model_share_image", 0)==0) {
			 GuideDialogExFragment.show(getSupportFragmentManager(), 13);
			 AppContext.getPreAppUtils().put("guide_model_share_image", 1);
		} 
	}

	/**
	 * Loads the slogan font from assets and picks a random start page from 0 to 7.
	 */
	private void setShareBgAndTitle() {
		Typeface typeFaceSimple = Typeface.createFromAsset(getAssets(),"fonts/font_cool.ttf");
        warnTxt.setTypeface(typeFaceSimple);
        
        Random random = new Random();
        randomInt = random.nextInt(8);
        // When settings_sex is 0, a roll of 2 becomes 3, so that page is never the starting one
        // for that setting.
        if(AppContext.getPreUtils().getInt("settings_sex", 0)==0 && randomInt==2) {
        	randomInt++;
        } 
        titles = getResources().getStringArray(R.array.share_title);
        loopViewPager.setCurrentItem(randomInt, true);
        warnTxt.setText(titles[randomInt]);
	}

	/**
	 * Wraps the index at both ends: with 8 backgrounds, -1 becomes 7 and 8 becomes 0; with a photo
	 * (size 9), 8 stays and shows photoTitle. The parameter shadows the field, so the wrap does
	 * not change the field.
	 */
	private void setBgAndTitleByRandom(int randomInt) {
		if (randomInt < 0) {
			randomInt = mStringList.size() -1;
		} 
		if(randomInt==mStringList.size()){
			randomInt = 0;
		}
		loopViewPager.setCurrentItem(randomInt, false);
		if (randomInt ==8) {//如果选择的为照片背景的时候
			warnTxt.setText(photoTitle);
		} else {
			warnTxt.setText(titles[randomInt]);
		}
	} 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_pictures:
            start2Photo();
            break;
        case R.id.warn_txt: 
            Bundle bundle = new Bundle();
            // Line breaks become full-width commas for the editor; the result handler turns them
            // back into line breaks.
            bundle.putString("result_slogan", StringUtil.getText(warnTxt.getText().toString().replace("\n", "，")));
            bundle.putInt("result_slogan_font_id", mCurrFont);
            startActivityForResult(this, ShareSloganActivity.class, ACTIVITY_REQUEST_FOR_SLOGAN, bundle); 
            break;
        case R.id.img_next:
            setBgAndTitleByRandom(++randomInt);
            break;
        case R.id.img_pre:
            setBgAndTitleByRandom(--randomInt);
            break;
        case R.id.qq_btn:
        	share2QQ();
        	break;
        case R.id.sina_btn:
        	share2Weibo();
        	break;
        case R.id.shut_img:
            finish();
            break;
        case R.id.img_line:
        	clickRouteChange(imageClickInt);
            break;
        case R.id.wechat_friends_btn:
		   	MobclickAgent.onEvent(mContext, MobclickAgentConst.Running_Start_Save_RunningInfoSave_Friends);
        	share2Wx();
	         break;
        case R.id.wechat_circle_btn:
        	  MobclickAgent.onEvent(mContext, MobclickAgentConst.Running_Start_Save_RunningInfoSave_Circle);
        	  share2WxCircle();
        	break;
        case R.id.track_btn:
        	createTrack();
        	break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked photo is accepted whenever data is present; resultCode is not checked on this
        // branch.
        if (requestCode == SHARE_SAVE_ACTIVITY_RESULT_FOR_PHOTE && data != null) {
            imageUrl = data.getStringExtra("photo_result");
			
			// Drops the earlier photo entry so the list never holds more than one photo, and
			// refreshes the visible page tagged with the new last index.
			if (isClickPhoto) {
				mStringList.remove(mStringList.size() - 1);
				ImageView img = (ImageView) loopViewPager.findViewWithTag("" + (mStringList.size() - 1));
				if (img != null) {
					ImageLoaderUtil.displayImage("file://" + imageUrl, img, R.drawable.icon_image_default);
				}
			}

			mStringList.add("file://" + imageUrl);

			// 保存标语
			photoTitle = warnTxt.getText().toString();
			// A new adapter is built for the changed list, then the pager jumps to the last page,
			// which is the photo.
			sharePagerAdapter = new SharePhotoPagerAdapter(mContext, mStringList);
			loopViewPager.setAdapter(sharePagerAdapter);
			loopViewPager.setCurrentItem(mStringList.size() - 1, false);
			isClickPhoto = true;

        } else if (requestCode == ACTIVITY_REQUEST_FOR_SLOGAN && 
        		resultCode == 16777215) {
            if (data != null) {
                String slogan = data.getStringExtra("result_slogan");
                String sloganFont = data.getStringExtra("result_slogan_font");
                mCurrFont = data.getIntExtra("result_slogan_font_id", 0);
                 String[] subSlogan = new String[4];
                 // Copies the first four ShareUtil slogans; if the edited slogan matches one of
                 // them the badge is shown, otherwise it is hidden. If fewer than four exist, the
                 // badge is left as it is.
                 if(ShareUtil.getSlogan().length>=4) {
                	 System.arraycopy(ShareUtil.getSlogan(), 0, subSlogan, 0, 4);
                     if (StringUtil.isHave(subSlogan, StringUtil.getText(slogan))) {
 	                    renzhengImg.setVisibility(View.VISIBLE);
 	                } else {
 	                    renzhengImg.setVisibility(View.INVISIBLE);
 	                } 
                 }  
                String resultStr = StringUtil.getText(slogan).replace("，", "\n");
                // Slogans longer than 16 characters drop from text size 34 to 30, e.g. a
                // 20-character slogan gets 30.
                if(resultStr.length()>16) { 
                	warnTxt.setTextSize(30);
                } else {
                	warnTxt.setTextSize(34);
                }
                warnTxt.setText(resultStr);
                // An empty font path from the editor resets the slogan to the default typeface.
                if (!TextUtils.isEmpty(sloganFont)) {
                    Typeface typeFaceSimple = Typeface.createFromAsset(getAssets(),sloganFont);
                    warnTxt.setTypeface(typeFaceSimple);
                } else {
                    warnTxt.setTypeface(Typeface.DEFAULT);
                }
            } 
        }
    } 
    /**
     * Keeps randomInt and the slogan in step with swipes and hides the badge on every page change;
     * position 8 is the photo page.
     */
    class SharePhotoPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            randomInt = position; 
            renzhengImg.setVisibility(View.INVISIBLE);
            if (position ==8) {
                warnTxt.setText(photoTitle); 
            } else { 
                warnTxt.setText(titles[position]);
            } 
        }
    } 

    /**
     * Asks the picker for a single cropped photo; the path comes back in onActivityResult under
     * request code 50.
     */
    private void start2Photo() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("photo_crop", true);
        bundle.putBoolean("photo_crop_custom", true);
        bundle.putInt("photo_max", 1);
        startActivityForResult(this, PhotoPickActivity.class, SHARE_SAVE_ACTIVITY_RESULT_FOR_PHOTE, bundle);
    }
    @Override
	protected String getShareSinaContent() {
		// Weibo text is built from the possibly shortened userName and the mileage text as
		// displayed.
		return this.userName+"跑了"+mileageTxt.getText().toString().trim()+"公里,给加个油吧";
	}
    private void share2Wx() { 
    	shareImage2Wx(linearLayout);
    }
    private void share2WxCircle() { 
    	shareImage2WxCircle(linearLayout);
    }
    
    private void share2Weibo() { 
    	shareImage2Weibo(linearLayout);
    }
    private void share2QQ() { 
    	shareImage2QQ(linearLayout);
    }
    @Override
    public void shareStart() {
    	shutImg.setVisibility(View.GONE);
    	imgPictures.setVisibility(View.INVISIBLE);	
    	warnTxt.setBackgroundResource(0);
    	imgLine.setBackgroundResource(0);
    }
    @Override
    protected void shareFinish() {
    	shutImg.setVisibility(View.VISIBLE);
    	imgPictures.setVisibility(View.VISIBLE);
    	warnTxt.setBackgroundResource(R.drawable.icon_share_2paizi);
    	imgLine.setBackgroundResource(R.drawable.dash_line_rectangle);
		finish();
    }
    /**
     * 绘制路线
     */
    private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 10 is handled; any other message is ignored.
			switch (msg.what) {
			case 10:
				imgLine.setImageBitmap(routeline.getWhiteLine());
				imgLine.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
    /**
     * Applies the style for the given step and stores the next one. For example, the first tap
     * passes 1, which shows the grey line with the grey logo and stores 2; the next tap shows the
     * large white line.
     */
    private void clickRouteChange(int type) {
		if (type == 0) {
			imgLine.setImageBitmap(routeline.getWhiteLine());
			imageClickInt = 1;
		} else if (type == 1) {
			imgLine.setImageBitmap(routeline.getGreyLine());
			imageClickInt = 2;
		} else if (type == 2) {
			imgLine.setImageBitmap(routeline.getWhiteLine());   
			imageClickInt = 3;
		} else if (type == 3) {
			imgLine.setImageBitmap(null);
			imageClickInt = 0;
		}
		setShareLogoBg(type);
		setWidthAndHeight(imgLine,type);
	}
    
    private void setShareLogoBg(int type) {
		// Only style 1, the grey line, uses the grey logo; every other step uses the normal one.
		if (type == 1) {
			shareLogo.setImageResource(R.drawable.icon_share_logo_gray);
		} else {
			shareLogo.setImageResource(R.drawable.icon_share_logo);
		}
	} 
	/**
	 * Style 2 enlarges the route view to 280×140 dp and every other step uses 200×100 dp. The cast
	 * requires the view's parent to be a LinearLayout.
	 */
	private void setWidthAndHeight(ImageView imgLine , int type) { 
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
		if (type == 2) {
			 params.width = ScreenUtil.dp2px(mContext, 280);
			 params.height = ScreenUtil.dp2px(mContext, 140); 
		} else {
			 params.width = ScreenUtil.dp2px(mContext, 200);
			 params.height = ScreenUtil.dp2px(mContext, 100); 
		}
		imgLine.setLayoutParams(params);
	}
	// ========================================追踪相关=================================================
	
	/*
	 * 底部显示状态相关
	 */
	private void trackShareStart() {
		shutImg.setVisibility(View.GONE);
		imgPictures.setVisibility(View.INVISIBLE);	
		warnTxt.setBackgroundResource(0);
		imgLine.setBackgroundResource(0);
	}
	private void trackShareFinish() {
		shutImg.setVisibility(View.VISIBLE);
		imgPictures.setVisibility(View.VISIBLE);
		warnTxt.setBackgroundResource(R.drawable.icon_share_2paizi);
		imgLine.setBackgroundResource(R.drawable.dash_line_rectangle);
	}
	/**
	 * Any exception during the capture restores the controls, shows a failure toast and returns
	 * before any request is sent.
	 */
	private void createTrack() {
		try {
			//截图保存
			trackShareStart();
			String name;
			Bitmap bitmap = RunUIUtil.getViewByShotCrean(linearLayout);
			// The file is named by the current Unix time in seconds plus ".jpg".
			name = (System.currentTimeMillis() / 1000) + ".jpg";
			FileUtil.saveBinaryFile(Config.IMAGESHARE_PATH, name, ShareUtil.bmpToByteArray(bitmap, false));
			// The bitmap is recycled only after its bytes have been written to the file.
			bitmap.recycle();
			// uploadPhoto later reads this path.
			fileName = Config.IMAGESHARE_PATH + "/" + name;
			trackShareFinish();
		} catch (Exception  e) {
			e.printStackTrace();
			trackShareFinish();
			showToast("分享动态失败");
			return;
		}
			
		// The single request object is refilled on each tap: trace type 16, the current location,
		// empty content and the time in seconds.
		postCreateRequest.setUserId(AppContext.getInstance().getUserId_2());
		postCreateRequest.setTraceType(16);
		postCreateRequest.setLat(LatlngUtil.getLat());
		postCreateRequest.setLng(LatlngUtil.getLng());
		postCreateRequest.setSiteName(LatlngUtil.getLocation());
		postCreateRequest.setContent("");
		postCreateRequest.setTag(0);
		postCreateRequest.setOperateType(0);
		postCreateRequest.setTime(System.currentTimeMillis() / 1000);
		 
		HttpTrackApi.getInstance(this).createTrack(postCreateRequest, new HttpResponeListener<TrackCreateRespone>() {
			@Override
			public void responeData(TrackCreateRespone t) {
				// A status of 0 counts as success; the trace id string is parsed to a long for the
				// upload.
				if (t != null && t.getStatus() == 0) {
					uploadPhoto(Long.parseLong(t.getTraceId()));
				} else {
					showToast("分享动态失败");
				}
			}
		});
		
	}
	/**
	 * Uploads the saved screenshot under the trace id and closes the screen on status 0; other
	 * results leave the screen open without a message.
	 */
	protected void uploadPhoto(long id) {
		HttpAlbumApi uploadApi = new HttpAlbumApi(mContext);
		uploadApi.uploadHeadToDb(id, 20, 0,fileName.toString(), true, new HttpResponeListener<AlterHeadResp>() {
			@Override
			public void responeData(AlterHeadResp t) {
				if(t!=null) {
					if (t.getStatus() == 0) {
						showToast("分享动态成功");
						finish();
					} 
				}
			}
		}); 
	}
	/**
	 * One request instance is shared by every track attempt, and createTrack overwrites its fields
	 * each time.
	 */
	private TrackCreateRequest postCreateRequest = new TrackCreateRequest();
	String fileName = "";
}
