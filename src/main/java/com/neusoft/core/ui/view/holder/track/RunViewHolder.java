/*
 * Binds run-style track entries. From the inherited trackEntity it fills mileage, time, pace,
 * calories and location, and shows an icon when the valid length is low compared with the recorded
 * mileage. setTypeInfo then decides, per trace type, which of the image, weather, length and pace
 * blocks show, and loads the matching image URL. A tap on the flag icon opens IllegalLengthDialog
 * with both lengths.
 */
package com.neusoft.core.ui.view.holder.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.dialog.IllegalLengthDialog;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.TimeUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.track.TrackUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 *
 * 动态监听排列中，跑步样式
 *
 */
public class RunViewHolder extends AbsTrackListViewHolder {

	private TextView txtLength;
	private TextView txtTime;
	private TextView txtPace;
	private TextView txtCalorie;
	private LinearLayout linWeather;
	private TextView txtWeatherLocation;
	private TextView txtTemp;
	private TextView txtWeatherDesc;
	private TextView txtWet;
	private TextView txtWind;
	private TextView txtLocation;
	private ImageView imgRunImg;
	private ImageView imgInvalid;
	private LinearLayout linLength;
	private LinearLayout linPace;
	
	// 运动类型
	protected final int SPORT_WALK       = 0; // 步行
	protected final int SPORT_BIKE       = 1; // 骑行
	protected final int SPORT_SWIMMING   = 2; // 游泳
	protected final int SPORT_BASKETBALL = 3; // 篮球
	protected final int SPORT_PINGPONG   = 4; // 乒乓球
	protected final int SPORT_BADMINTON  = 5; // 羽毛球
	protected final int SPORT_TENNIS     = 6; // 网球
	protected final int SPORT_FOOTBALL   = 7; // 足球
	protected final int SPORT_YOGA       = 8; // 瑜伽

	public RunViewHolder(Context mContext) {
		super(mContext);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_track_run);
	}

	@Override
	protected void initViewHolder() {
		super.initViewHolder();

		txtLength = (TextView) findViewById(R.id.txt_length);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtPace = (TextView) findViewById(R.id.txt_pace);
		txtCalorie = (TextView) findViewById(R.id.txt_calorie);
		linWeather = (LinearLayout) findViewById(R.id.lin_weather);
		txtWeatherLocation = (TextView) findViewById(R.id.txt_weather_location);
		txtTemp = (TextView) findViewById(R.id.txt_temp);
		txtWeatherDesc = (TextView) findViewById(R.id.txt_weather_desc);
		txtWet = (TextView) findViewById(R.id.txt_wet);
		txtWind = (TextView) findViewById(R.id.txt_wind);
		txtLocation = (TextView) findViewById(R.id.txt_location);
		imgRunImg = (ImageView) findViewById(R.id.img_run);
		linLength = (LinearLayout) findViewById(R.id.lin_length);
		linPace = (LinearLayout) findViewById(R.id.lin_pace);
		imgInvalid = (ImageView) findViewById(R.id.img_invalid);
		// In this class, only imgInvalid gets the holder as its click listener.
		imgInvalid.setOnClickListener(this);
	}

	@Override
	public void setData(int position, final TrackEntity trackEntity) {
		super.setData(position, trackEntity);

		// 非法图标
		imgInvalid.setVisibility((trackEntity.getrLength()
				/trackEntity.getRecordMileage()) >= 0.8 ? View.GONE : View.VISIBLE);
		// 长度
		txtLength.setText(DecimalUtil.format2decimal(trackEntity.getRecordMileage()/1000.0));

		// 时间
		txtTime.setText(TimeUtil.timeFormate((long)trackEntity.getRecordTimespan()));
		// When the recorded timespan is zero or negative, pace falls back to rTimespan, while the
		// time text above still shows recordTimespan. Both branches pass recordMileage as the
		// distance.
		if(trackEntity.getRecordTimespan()<=0){
			txtPace.setText(RunUtil.getPaceFormatter((float)trackEntity.getrTimespan(), trackEntity.getRecordMileage()));
		} else {
			txtPace.setText(RunUtil.getPaceFormatter((float)trackEntity.getRecordTimespan(), trackEntity.getRecordMileage()));
		}
		// 卡路里
		txtCalorie.setText("" + trackEntity.getrCalor());
		// 位置描述
		txtLocation.setVisibility((!trackEntity.getSiteName().equals(""))?
				View.VISIBLE : View.GONE);
		txtLocation.setText(trackEntity.getSiteName());

		setTypeInfo();
	}

	/**
	 * Shows weather only when a weather object exists and its city is non-empty. City,
	 * temperature, description and wind go through StringUtil.getText, and humidity gets the
	 * prefix "湿度 ". setTypeInfo calls this for TYPE_TRACK_RUN right after making linWeather
	 * visible, so this method may hide it again.
	 */
	public void setWeatherInfo() {
		if(trackEntity.getWeather() != null &&
				!TextUtils.isEmpty(trackEntity.getWeather().getCity())){
			linWeather.setVisibility(View.VISIBLE);
			txtWeatherLocation.setText(StringUtil.getText(trackEntity.getWeather().getCity()));
			txtTemp.setText(StringUtil.getText(trackEntity.getWeather().getTemp()));
			txtWeatherDesc.setText(StringUtil.getText(trackEntity.getWeather().getDesc()));
			txtWet.setText("湿度 " + trackEntity.getWeather().getWet());
			txtWind.setText(StringUtil.getText(trackEntity.getWeather().getWind()));
		} else {
			linWeather.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId() == R.id.img_invalid){
			Bundle bundle = new Bundle();
			bundle.putDouble("illegal_length_length", trackEntity.getrLength());
			bundle.putDouble("illegal_length_recordmileage", trackEntity.getRecordMileage());
			// The holder's context must be a BaseActivity to reach its fragment manager; any other
			// context throws ClassCastException here.
			IllegalLengthDialog.show(((BaseActivity)mContext).getSupportFragmentManager(), bundle);
		}
	}

	private void setTypeInfo(){
		// Every case sets the visibility of the image, weather, length and pace views, so a row
		// reused from another type never keeps stale blocks.
		switch(trackEntity.getTraceType()){
		case TYPE_TRACK_RUN:
			// 显示地图截图以及天气信息
			linWeather.setVisibility(View.VISIBLE);
			linLength.setVisibility(View.VISIBLE);
			linPace.setVisibility(View.VISIBLE);
			// When list maps are turned off, the image is hidden and nothing is loaded.
			if(!TrackUtil.isListShowMap()){
				imgRunImg.setVisibility(View.GONE);
			} else {
				imgRunImg.setVisibility(View.VISIBLE);
				// 获取地图截图，并加载
				String imgUrl = ImageUrlUtil.getRouteHeadUrl(trackEntity.getRouteId());
				ImageLoaderUtil.displayImage(imgUrl, imgRunImg, R.drawable.icon_image_default);
				// The current user's own entries always show the map. Another user's entry with
				// mapVisible 1 hides it and leaves only the route description.
				if(trackEntity.getUserId() != UserUtil.getUserId()
						&& trackEntity.getMapVisible() == 1){ // 发布者不是自己并且对地图隐藏
					// 不显示地图截图，仅显示线路描述
					imgRunImg.setVisibility(View.GONE);
				} else {
					// 显示地图截图
					imgRunImg.setVisibility(View.VISIBLE);
				}
			}
			setWeatherInfo();
			break;
		case TYPE_TRACK_RECORD: // 打卡背景图
			imgRunImg.setVisibility(View.VISIBLE);
			linWeather.setVisibility(View.GONE);
			linLength.setVisibility(View.GONE);
			linPace.setVisibility(View.GONE);
			imgRunImg.setVisibility(trackEntity.getImgCount() != 0 ? View.VISIBLE : View.GONE);
			if(trackEntity.getImgCount() > 0){
				imgRunImg.setVisibility(View.VISIBLE);
				String imgUrl = ImageUrlUtil.getTrackRecordImgUrl(trackEntity.getTraceId());
				ImageLoaderUtil.displayImage(imgUrl, imgRunImg, R.drawable.icon_image_default);
			}
			break;
		case TYPE_TRACK_RECORD_SYSTEM_STEP:
			imgRunImg.setVisibility(View.GONE);
			linWeather.setVisibility(View.GONE);
			linLength.setVisibility(View.VISIBLE);
			linPace.setVisibility(View.GONE);
			// Step entries keep the length block but hide pace. A positive image count loads the
			// daka image by trace id.
			imgRunImg.setVisibility(trackEntity.getImgCount() != 0 ? View.VISIBLE : View.GONE);
			if(trackEntity.getImgCount() > 0){
				imgRunImg.setVisibility(View.VISIBLE);
				String imgUrl = ImageUrlUtil.getTrackDakaImgUrl(trackEntity.getTraceId());
				ImageLoaderUtil.displayImage(imgUrl, imgRunImg, R.drawable.icon_image_default);
			}
			break;
		case TYPE_TRACK_RUN_SIGN_UP:
			linLength.setVisibility(View.VISIBLE);
			linPace.setVisibility(View.VISIBLE);
			imgRunImg.setVisibility(View.VISIBLE);
			linWeather.setVisibility(View.GONE);
			// Each bind starts from the bordered no-picture drawable with CENTER_INSIDE, so a row
			// last used for a loaded photo does not keep CENTER_CROP. The listener switches to
			// CENTER_CROP and sets the bitmap only once loading completes.
			imgRunImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imgRunImg.setImageResource(R.drawable.no_picture_with_border);
			String daka_img = ImageUrlUtil.getTrackDakaImgUrl(trackEntity.getTraceId());
			ImageLoader.getInstance().displayImage(daka_img, imgRunImg, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					super.onLoadingComplete(imageUri, view, bitmap);
					imgRunImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imgRunImg.setImageBitmap(bitmap);
				}
			});
			break;
		default:
			// Unlisted trace types show length and pace only, with no image or weather.
			linLength.setVisibility(View.VISIBLE);
			linPace.setVisibility(View.VISIBLE);
			imgRunImg.setVisibility(View.GONE);
			linWeather.setVisibility(View.GONE);
			break;
		}
	}
}
