/*
 * Home screen that stacks a pull-to-zoom header (city, altitude, weather, compass, message dot)
 * over content showing today's and total mileage, day rank, weekly-target progress and a featured
 * activity banner. initData requests the home info from the server and the current location, and
 * weather is fetched from the location callback. Releasing a pull, refreshData or an OK result
 * from some screens runs initData again together with the week-info child fragment. The last
 * successful response, mHomeUserInfo, is shared by setTodayInfo, initHomeAct and the banner click
 * handler. onStart registers the chat receiver and rechecks notices and pending uploads, onStop
 * unregisters it, and the compass listener follows resume, pause and destroy.
 */
package com.neusoft.core.ui.fragment.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.db.city.CityWeatherDBHelper;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.home.HomeWeatherEntity;
import com.neusoft.core.entity.message.MessageResponse;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.api.HttpSimpleRequestListener;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.ex.HttpMessageApi;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.ui.activity.RunCacheActivity;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.service.DirectionListener;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.ui.activity.act.ActDetailActivity;
import com.neusoft.core.ui.activity.act.ActIntroActivity;
import com.neusoft.core.ui.activity.act.NewWebActDetailActivity;
import com.neusoft.core.ui.activity.act.NewWebActIntroActivity;
import com.neusoft.core.ui.activity.act.WebActActivity;
import com.neusoft.core.ui.activity.act.WebActDetailActivity;
import com.neusoft.core.ui.activity.history.HistoryRunActivity;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.message.MessageActivity;
import com.neusoft.core.ui.activity.more.ActivitiesActivity;
import com.neusoft.core.ui.activity.rank.RankHomeActivity;
import com.neusoft.core.ui.activity.setting.HomeSettingsActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.dialog.common.MileagePickDialog;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.pullzoom.PullToZoomBase;
import com.neusoft.core.ui.view.pullzoom.PullToZoomScrollView;
import com.neusoft.core.ui.view.textview.NumberTextView;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.common.LocationUtil;
import com.neusoft.core.utils.home.HomeUtil;
import com.neusoft.core.utils.home.WeatherUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.widget.NeuImageView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description: 首页
 */
public class HomeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code used when the banner opens an intro screen for an unjoined activity;
	 * onActivityResult does not test it, so returning from those screens does not refresh.
	 */
	private static final int INTENT_EVENT  = 10;
	/**
	 * Child fragment placed in the week container; every refresh path calls its initData along
	 * with this fragment's.
	 */
	protected HomeWeekInfoFragment mWeekInfoFragment;

	private TextView txtCity;
	private TextView txtSunrise;
	private TextView txtSunset;
	private TextView txtTemp;
	private TextView txtPm25;
	private TextView txtAlt;

	private ProgressBar pbRefresh;

	private ImageView imgWeather;
	private ImageView imgCompass;
	private ImageView imgMsgNotice;

	/**
	 * These number views animate to a value through withNumber, withFormat and start, all driven
	 * from setTodayInfo.
	 */
	private NumberTextView txtTotalKm;
	private NumberTextView txtTodayKm;
	private TextView txtDayPace;//当日平均配速

	private NumberTextView txtDayRank;
	private NumberTextView txtTotalDay;

	/**
	 * Visible only while the local run table holds records waiting for upload, as decided by
	 * checkUnUpload.
	 */
	private NeuImageView imgNoUpload;

	/**
	 * Weekly target progress in percent, set from the server's weekly mileage and aim.
	 */
	private ProgressBar pbTarget;

	private ImageView  imgAct;//活动
	
	/**
	 * Last home-info response whose status was 0; stays null until the first success, and
	 * setTodayInfo falls back to locally cached values while it is null.
	 */
	private HomeUserResp mHomeUserInfo;

	/**
	 * Request code shared by the run cache screen, WebActActivity and ActIntroActivity; an OK
	 * result with this code refreshes the home data.
	 */
	private static final int ACTIVITY_REQUEST_SETTINGS = 11;
	private ImageView imgHead;
	private PullToZoomScrollView mPullToZoomScrollView;
	/**
	 * Set by checkMessageNewMsg from the server's notice flag; onClick passes type 0 to
	 * MessageActivity when true and 1 otherwise.
	 */
	private boolean hasNewNotice = false;
	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		// initView looks up scroll_view in the layout set here.
		setFragmentContentView(R.layout.fragment_home);
	}

	@Override
	protected void initView() {
		mPullToZoomScrollView = (PullToZoomScrollView) findViewById(R.id.scroll_view);
		
		// Three layouts are inflated without a parent and handed to the scroll view as header,
		// zoom area and scrolling content.
		View headView  = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_pullzoom_head, null ,false);
		View zoomView  = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_pullzoom_view, null ,false);
		View contentView  = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_content, null, false);
		
		mPullToZoomScrollView.setHeaderView(headView);
		mPullToZoomScrollView.setZoomView(zoomView);
		mPullToZoomScrollView.setScrollContentView(contentView);
		
		// Zoom starts disabled and is re-enabled only when the home-info request answers, on
		// success or failure, so a pull cannot start another refresh while one is still running.
		mPullToZoomScrollView.setParallax(false);
		mPullToZoomScrollView.setZoomEnabled(false);
		
		mPullToZoomScrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
			
			@Override
			public void onPullZooming(int newScrollValue) {
			}
			
			@Override
			public void onPullZoomEnd() {
				// Releasing the pull refreshes the home info, location, weather and week fragment,
				// shows the spinner, and disables zoom until the response turns it back on.
				initData(null);
				mWeekInfoFragment.initData(null);
				pbRefresh.setVisibility(View.VISIBLE);
				mPullToZoomScrollView.setZoomEnabled(false);
			}
		});
		
		// 本周
		mWeekInfoFragment = HomeWeekInfoFragment.newInstance();
		// The week fragment is created here, before any refresh path calls its initData.
		instantiateFrament(R.id.fragment_week_container, mWeekInfoFragment);
		
		// The head and content views must be wired before data arrives, because the network and
		// location callbacks write into the fields assigned in these two methods.
		initHeadView(headView);
		initContentView(contentView);
	}
	
	/**
	 * @Title: initHeadView
	 * @Description: 初始化头部视图
	 * @param headView
	 * @return void
	 */
	private void initHeadView(View headView) {
		// 设置
		headView.findViewById(R.id.img_settings).setOnClickListener(this);
		// Settings, message, rank and head clicks are routed to this fragment's onClick.
		headView.findViewById(R.id.img_message).setOnClickListener(this);
		headView.findViewById(R.id.txt_rank).setOnClickListener(this);
		
		// 刷新进度
		pbRefresh = (ProgressBar) headView
				.findViewById(R.id.pb_refresh);
		

		imgHead=(ImageView) headView.findViewById(R.id.img_head);
		imgHead.setOnClickListener(this);
		
		txtCity = (TextView) headView.findViewById(R.id.txt_city);
		txtTemp = (TextView) headView.findViewById(R.id.txt_temp);
		txtPm25 = (TextView) headView.findViewById(R.id.txt_pm25);
		txtSunrise = (TextView) headView.findViewById(R.id.txt_sunrise);
		txtSunset = (TextView) headView.findViewById(R.id.txt_sunset);
		txtAlt = (TextView) headView.findViewById(R.id.txt_alt);

		imgWeather = (ImageView) headView.findViewById(R.id.img_weather);
		imgCompass = (ImageView) headView.findViewById(R.id.img_compass);
        
		//消息小红点
		imgMsgNotice = (ImageView) headView.findViewById(R.id.img_msg_notice);
	}
	
	/**
	 * @Title: initContentView
	 * @Description: 初始化内容视图
	 * @param contentView
	 * @return void
	 */
	private void initContentView(View contentView) {
		contentView.findViewById(R.id.lin_user_history).setOnClickListener(this);
		contentView.findViewById(R.id.lin_user_today).setOnClickListener(this);
		imgAct=(ImageView) contentView.findViewById(R.id.img_act);
		imgAct.setOnClickListener(this);
		contentView.findViewById(R.id.lin_more_act).setOnClickListener(this);
		imgNoUpload = (NeuImageView) contentView.findViewById(R.id.img_no_upload);
		imgNoUpload.setOnClickListener(this);

		pbTarget = (ProgressBar) contentView
				.findViewById(R.id.pb_target);

		txtDayRank = (NumberTextView) contentView
				.findViewById(R.id.txt_day_rank);
		txtTodayKm = (NumberTextView) contentView
				.findViewById(R.id.txt_today_km);
		txtDayPace = (TextView) contentView.findViewById(R.id.txt_day_pace);
		txtTotalKm = (NumberTextView) contentView
				.findViewById(R.id.txt_total_km);
		txtTotalDay = (NumberTextView) contentView
				.findViewById(R.id.txt_total_day);
				
		//自定义shader
		Shader shader = new LinearGradient(0, 0, 0, 200,
		        getResources().getColor(R.color.orange_FFAA00), getResources().getColor(R.color.orange_FF6600), Shader.TileMode.CLAMP); //创建线性渐变LinearGradient对象
		//设置文字填充效果
		txtTodayKm.getPaint().setShader(shader);
		
	  // Only the today-km number gets the vertical orange gradient shader set above and the custom
	  // font from the assets folder; the other numbers keep the defaults.
	  Typeface typeFaceSimple = Typeface.createFromAsset(getActivity().getAssets(), "fonts/home_number.otf");
	   txtTodayKm.setTypeface(typeFaceSimple);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Home info and location are requested independently; weather is requested only after a
		// location arrives.
		initHomePageInfos();
		initLocationInfo();

		// The compass listener is created on the first initData and reused on later refreshes;
		// onResume, onPause and onDestroy call into it.
		if (direcListener == null) {
			direcListener = new DirectionListener(getActivity());
			direcListener.setImage(imgCompass);
			direcListener.registerSersorListener(null);
		}
	}



	/**
	 * @Title: initHomePageInfos
	 * @Description: 初始化首页信息
	 * @return void
	 */
	private void initHomePageInfos() {
		HttpHomeApi.getHomeInfos(new HttpRequestListener<HomeUserResp>(
				HomeUserResp.class) {
			@Override
			public void onResponse(final HomeUserResp response) {
			    // The pull zoom and spinner are reset before the status check, so a rejected
			    // response still ends the refresh state.
			    mPullToZoomScrollView.setZoomEnabled(true);
			    pbRefresh.setVisibility(View.GONE);

				// Only status 0 replaces mHomeUserInfo; any other status keeps the previous data
				// on screen.
				if (response != null && response.status == 0 ) {
					mHomeUserInfo = response;
					HomeUtil.saveHomeInfoCache(response);

					// 检查是否有活动
					if (getActivity() != null) {
						((HomeTabActivity) getActivity()).checkHasActivities();
					}

					// 更新用户账户信息
					refreshUserInfo(response);

					//弹出设置周目标dialog
					if(UserUtil.getWeekTarget()==0){
						// Runs after refreshUserInfo, which has just saved the server's tswkAim,
						// truncated to int, through UserUtil.saveWeekTarget; the target dialog
						// opens when the week target read back is 0.
						onSetWeekTargetAction();
					}
					
					//初始化活动信息
					initHomeAct();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Besides the base failure handling, the same reset as on success re-enables
				// pulling and hides the spinner.
				super.onFailure(statusCode, headers, responseBody, error);
				mPullToZoomScrollView.setZoomEnabled(true);
				pbRefresh.setVisibility(View.GONE);
			}
		});
	}
	
	private void initHomeAct() {
		// Only the first activity in the list feeds the banner; a null or empty list leaves the
		// image unchanged.
		if(mHomeUserInfo.actList!=null&&mHomeUserInfo.actList.size()>0){
			// The banner image URL is built from the first activity's id and TopActVersion, with a
			// default drawable passed to the loader.
			String imgUrl = ImageUrlUtil.getHomeActImg(mHomeUserInfo.actList
					.get(0).actId,mHomeUserInfo.actList
							.get(0).TopActVersion);	
			
			ImageLoaderUtil.displayImage(imgUrl, imgAct,R.drawable.icon_home_event_default);
		}
	}
	
	/**
	 * 刷新数据...
	 */
	public void refreshData(){
		// Same refresh as releasing the pull, except that zoom is not disabled here; the response
		// re-enables it either way.
		initData(null);
		mWeekInfoFragment.initData(null);
		pbRefresh.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @Title: onSetWeekTargetAction
	 * @Description: 设置周目标
	 * @return void
	 */
	private void onSetWeekTargetAction() {
		// The picker allows up to 300 km with one decimal place and starts at 10.
		MileagePickDialog numPickDialog = new MileagePickDialog(getActivity());
		numPickDialog.setTitle("设定个人周目标");
		numPickDialog.setTip("设定后可去左上角设置中修改");
		// 最大值 和 小数位数  千米 1位小数
		numPickDialog.setNumRank(300, 1);
		numPickDialog.setNum(10);
		
		// Touches outside do not dismiss the dialog; the user must pick a value or cancel.
		numPickDialog.setCanceledOnTouchOutside(false);
		numPickDialog.setOnNumPickListener(new MileagePickDialog.OnNumPickListener() {

			// The picked kilometres are sent with the date from DateUtil.getWeekDay(1, 0L)
			// formatted as yyyyMMdd, and are saved locally only after the server answers.
			@Override
			public void onNumPick(final float num) {

				// The kilometres are converted to metres and rounded. For example, 12.7 becomes
				// 12700.
				new HttpRunGroupApi(getActivity()).setWeekTrainingAim(Math.round(num*1000),
						DateUtil.formatDate(
								DateUtil.getWeekDay(1, 0L),
								"yyyyMMdd"),
						new HttpResponeListener<CommonResp>() {
							@Override
							public void responeData(CommonResp t) {
                                // A null response or a non-zero status leaves the local week
                                // target unchanged, so the prompt can appear again on the next
                                // successful load.
                                if (t != null && t.getStatus() == 0) {
                                	// Uses the same rounding as the request, so the stored value
                                	// matches what was sent, for example 12.7 km stored as 12700.
                                	UserUtil.saveWeekTarget(Math.round(num*1000));
                                }
							}
						});
			}

			// Cancelling does nothing; the target stays as it was, so the dialog may open again on
			// a later load.
			@Override
			public void onCancle() {
			}
			
		});
		numPickDialog.show();
	}
	
	/**
	 * @Title: refreshUserInfo
	 * @Description: 刷新用户信息
	 * @param response
	 * @return void
	 */
	private void refreshUserInfo(HomeUserResp response) {
		// 刷新头像
        UserUtil.displayUserHead(imgHead, UserUtil.getUserId(), response.avatarVersion);
		// 刷新当期用户公里数和排行
		try {
			// Errors in setTodayInfo are printed and swallowed, so the weekly progress and target
			// below still update.
			setTodayInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 刷新周目标进度
		pbTarget.setProgress((int)((response.tswkMileage / response.tswkAim)*100));
		UserUtil.saveWeekTarget((int) response.tswkAim);
	}

	/**
	 * @Title: setTodayInfo
	 * @Description: 设置当期用户公里数和排行
	 * @return void
	 */
	private void setTodayInfo() throws Exception {
		double todayMileage;
		float todayTime;
		// Before any successful response, only today's locally cached mileage and time are shown;
		// rank, total and day count keep their current text.
		if(mHomeUserInfo == null){
			todayMileage = RunUtil.getTodayCacheMileage();
			todayTime = RunUtil.getTodayCacheTime();
		}else{

			
			// 当日排行
			int dayRank = mHomeUserInfo.dayRank;
			// A rank of 0 is shown as a dash in faded white; any other rank animates in orange.
			if(dayRank==0){
				txtDayRank.setText("-");
				txtDayRank.setTextColor(getResources().getColor(R.color.white_transparent_50));
			}else{
				txtDayRank.setTextColor(getResources().getColor(R.color.orange_FF6600));
				txtDayRank.withNumber(dayRank)
						.withFormat(new DecimalFormat("0")).start();
			}

			// 当日运动里程
			double cacheMileageUpload = RunUtil.getTodayCacheMileageUpload(false);
			// Today's mileage is the server's value plus the locally cached amount for today from
			// RunUtil.getTodayCacheMileageUpload(false); the same cached amount is also added to
			// the total below.
			todayMileage = mHomeUserInfo.dayMileage + cacheMileageUpload;
			todayTime = mHomeUserInfo.time + RunUtil.getTodayCacheTimeUpload(false);

			// 累计里程和跑步天数
			double totalMileage = mHomeUserInfo.sumMileage + cacheMileageUpload;
			 // Metres are divided by 1000 and shown with two decimals, for example 5000 becomes
			 // 5.00.
			 txtTotalKm.withNumber(totalMileage / 1000)
					.withFormat(new DecimalFormat("0.00")).start();
			 txtTotalDay.withNumber(mHomeUserInfo.daycount)
					.withFormat(new DecimalFormat("0")).start();
		}
		

		// Positive values up to 0.01 and negative values are skipped and the previous display
		// stays; zero or anything above 0.01 updates the mileage and pace.
		if (todayMileage > 0.01 || todayMileage == 0 ) {
			// 刷新当日里程和平均配速
			txtTodayKm.withNumber(todayMileage / 1000)
			.withFormat(new DecimalFormat("0.00")).start();
			
		    double pace = RunUtil.getPace(todayTime, todayMileage);

			// A pace of 0 shows "--"; otherwise the formatted pace comes from the same time and
			// mileage.
			txtDayPace.setText(pace==0?"--":RunUtil.getPaceFormatter(todayTime, todayMileage));
		}
	}
	/**
	 * @Title: initLocationInfo
	 * @Description: 初始化位置信息
	 * @return void
	 */
	private void initLocationInfo() {
		// Each location callback writes the city and altitude, then asks for weather, so weather
		// refreshes whenever a location arrives.
		LocationService.getInstance(getActivity()).requestLocation(
				new LocationService.ILocationListener() {
					@Override
					public void onLocationChanged(AMapLocation location) {
						// 城市
						txtCity.setText(LocationUtil.getCity());

						// 海拔
						txtAlt.setText(new DecimalFormat("0.0").format(location.getAltitude()));
						// Altitude is shown only when the reported accuracy is below 20; otherwise
						// the field reads "--".
						if (location.getAccuracy() < 20){
							txtAlt.setText(new DecimalFormat("0.0").format(location.getAltitude()));
						}else{
							txtAlt.setText("--");
						}
						// 请求天气
						requestWeather();
					}
				});
	}
	
	
	@Override
	public void onClick(View v) {	
		// The base class handles the click first, then the view id selects the screen to open.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.img_settings) {
			startActivity(new Intent(getActivity(), HomeSettingsActivity.class));
		} else if (id == R.id.txt_rank) {
              startActivity(new Intent(getActivity(), RankHomeActivity.class));
		} else if (id == R.id.lin_user_history) {
			// The history area and the today area both open HistoryRunActivity with
			// is_today_history set to 3.
			Bundle bundle = new Bundle();
			bundle.putInt("is_today_history", 3);
			startActivity(getActivity(), HistoryRunActivity.class, bundle);
		} else if (id == R.id.img_message) {
			Bundle bundleMessage=new Bundle();
			bundleMessage.putInt("type", hasNewNotice?0:1);
			startActivity(getActivity(), MessageActivity.class, bundleMessage);
		} else if (id == R.id.img_head) {
            startActivity(new Intent(getActivity(), GzoneActivity.class));
		} else if (id == R.id.lin_user_today) {
			Bundle bundle2 = new Bundle();
			bundle2.putInt("is_today_history", 3);
			startActivity(getActivity(), HistoryRunActivity.class, bundle2);
		} else if (id == R.id.img_no_upload) {
			// The run cache screen is opened for a result, and RESULT_OK brings the fragment back
			// through onActivityResult to refresh.
			startActivityForResult(getActivity(),RunCacheActivity.class,ACTIVITY_REQUEST_SETTINGS);
		} else if (id == R.id.lin_more_act) {
			MobclickAgent.onEvent(getActivity(),"More_Event");
			getActivity().startActivity(new Intent(getActivity(), ActivitiesActivity.class));
		} else if (id == R.id.img_act) {
		    // Without banner data the click is ignored; everything below reads the first entry of
		    // actList.
		    if(mHomeUserInfo == null || mHomeUserInfo.actList == null || mHomeUserInfo.actList.size() <= 0){
                return;
            }
			// The first activity's newActType chooses the branch: 7, 6, 5, or any other value.
			int type=mHomeUserInfo.actList.get(0).newActType;
			MobclickAgent.onEvent(getActivity(),"DiscoverEvent");
			if(type==7){
				if(mHomeUserInfo != null&&mHomeUserInfo.actList!=null){
					// For type 7, isJoin 0 opens the intro screen for a result with INTENT_EVENT,
					// otherwise the detail screen; both get the same extras, and main_url has
					// userId and appId query parameters appended.
					if(mHomeUserInfo.actList.get(0).isJoin==0){
						/*活动未参加*/	
						Bundle bund=new Bundle();
						bund.putString("url", mHomeUserInfo.actList.get(0).url);
						bund.putString("main_url", mHomeUserInfo
								.actList.get(0).mainUrl+"?userId="+UserUtil.getUserId()+"&appId="+ URLConst.APPID);
						bund.putLong("act_start_time", mHomeUserInfo
								.actList.get(0).actStartTime);
						bund.putLong("act_end_time", mHomeUserInfo
								.actList.get(0).actEndTime);
						bund.putString("actName", mHomeUserInfo.actList
								.get(0).actName);
						bund.putInt("actVersion", mHomeUserInfo.actList
								.get(0).actVersion);
						bund.putLong("intent_cp_act_id", mHomeUserInfo.actList
								.get(0).actId);
                        startActivityForResult(getActivity(),NewWebActIntroActivity.class,INTENT_EVENT,bund);
					}else{
						/*已参加活动*/
						Bundle bund=new Bundle();
						bund.putString("url", mHomeUserInfo.actList.get(0).url);
						bund.putString("main_url", mHomeUserInfo
								.actList.get(0).mainUrl+"?userId="+UserUtil.getUserId()+"&appId="+ URLConst.APPID);
						bund.putLong("act_start_time", mHomeUserInfo
								.actList.get(0).actStartTime);
						bund.putLong("act_end_time", mHomeUserInfo
								.actList.get(0).actEndTime);
						bund.putString("actName", mHomeUserInfo.actList
								.get(0).actName);
						bund.putInt("actVersion", mHomeUserInfo.actList
								.get(0).actVersion);
						bund.putLong("intent_cp_act_id", mHomeUserInfo.actList
								.get(0).actId);
                        startActivity(getActivity(),NewWebActDetailActivity.class,bund);
					}
				}
			}else if(type==6){
				if(mHomeUserInfo != null&&mHomeUserInfo.actList!=null){
					// When AppUtil.isEcnu() is true, type 6 opens WebActDetailActivity with the
					// raw URLs, isJoin and actId; otherwise it behaves like type 7 but passes
					// main_url without the added query parameters.
					if(AppUtil.isEcnu()){
						Bundle bund=new Bundle();
						bund.putString("url", mHomeUserInfo.actList.get(0).url);
						bund.putString("main_url", mHomeUserInfo.actList.get(0).mainUrl);
						bund.putInt("isJoin", mHomeUserInfo.actList.get(0).isJoin);
						bund.putLong("actId", mHomeUserInfo.actList.get(0).actId);
						startActivity(getActivity(),WebActDetailActivity.class,bund);
					}else {
						if(mHomeUserInfo.actList.get(0).isJoin==0){
							/*活动未参加*/	
							Bundle bund=new Bundle();
							bund.putString("url", mHomeUserInfo.actList.get(0).url);
							bund.putString("main_url", mHomeUserInfo
									.actList.get(0).mainUrl);
							bund.putLong("act_start_time", mHomeUserInfo
									.actList.get(0).actStartTime);
							bund.putLong("act_end_time", mHomeUserInfo
									.actList.get(0).actEndTime);
							bund.putString("actName", mHomeUserInfo.actList
									.get(0).actName);
							bund.putInt("actVersion", mHomeUserInfo.actList
									.get(0).actVersion);
							bund.putLong("intent_cp_act_id", mHomeUserInfo.actList
									.get(0).actId);
	                        startActivityForResult(getActivity(),NewWebActIntroActivity.class,INTENT_EVENT,bund);
						}else{
							/*已参加活动*/
							Bundle bund=new Bundle();
							bund.putString("url", mHomeUserInfo.actList.get(0).url);
							bund.putString("main_url", mHomeUserInfo
									.actList.get(0).mainUrl);
							bund.putLong("act_start_time", mHomeUserInfo
									.actList.get(0).actStartTime);
							bund.putLong("act_end_time", mHomeUserInfo
									.actList.get(0).actEndTime);
							bund.putString("actName", mHomeUserInfo.actList
									.get(0).actName);
							bund.putInt("actVersion", mHomeUserInfo.actList
									.get(0).actVersion);
							bund.putLong("intent_cp_act_id", mHomeUserInfo.actList
									.get(0).actId);
							startActivity(getActivity(),NewWebActDetailActivity.class,bund);
						}
					}
					
				}
			}else if(type==5){
				if(mHomeUserInfo != null&&mHomeUserInfo.actList!=null){
					// For type 5, when AppUtil.isEcnu() is true, only the main URL with userId and
					// appId and the title are passed, with only_web set to 1.
					if(AppUtil.isEcnu()){
						Bundle bund=new Bundle();
						bund.putInt("only_web", 1);
						bund.putString("url", mHomeUserInfo.actList.get(0).mainUrl+"?userId="+UserUtil.getUserId()+"&appId="+ URLConst.APPID);
						bund.putString("title", mHomeUserInfo.actList.get(0).actName);
						startActivity(getActivity(),NewWebActIntroActivity.class,bund);
					}else{
						Bundle bund=new Bundle();
						// Otherwise the join flag becomes a boolean (isJoin 1 gives true) and
						// WebActActivity opens for a result with ACTIVITY_REQUEST_SETTINGS, so an
						// OK result refreshes the home data.
						bund.putBoolean("intent_join",mHomeUserInfo.actList
								.get(0).isJoin==1?true:false);
						bund.putString("intent_web_title", mHomeUserInfo.actList
								.get(0).actName);
						bund.putString("intent_web_url", mHomeUserInfo.actList
								.get(0).mainUrl);
						bund.putLong("intent_act_id", mHomeUserInfo
								.actList.get(0).actId);
						bund.putInt("intent_act_version", mHomeUserInfo
								.actList.get(0).actVersion);
						bund.putString("intent_url2", mHomeUserInfo.actList
								.get(0).url);
						Intent intent=new Intent();
						intent.putExtras(bund);
						intent.setClass(getActivity(), WebActActivity.class);
						startActivityForResult(intent, ACTIVITY_REQUEST_SETTINGS);
					}
				}
			}else{
			// For any other type, an unjoined activity opens ActIntroActivity for a refreshing
			// result, and a joined one opens ActDetailActivity with only the activity id.
			if(mHomeUserInfo.actList.get(0).isJoin==0){
	    		 Bundle bundle3=new Bundle();
					bundle3.putLong("intent_cp_act_id",
							mHomeUserInfo.actList.get(0).actId);
					bundle3.putString(
							"url",
							mHomeUserInfo.actList.get(0).url);
					bundle3.putLong("act_end_time",
                                mHomeUserInfo.actList.get(0).actEndTime);
					bundle3.putInt("new_act_type",
							mHomeUserInfo.actList.get(0).newActType);
					startActivityForResult(getActivity(),ActIntroActivity.class,ACTIVITY_REQUEST_SETTINGS,bundle3);
				}else{
					Bundle bundle4=new Bundle();
					bundle4.putLong("intent_cp_act_id",
							mHomeUserInfo.actList.get(0).actId);
					startActivity(getActivity(), ActDetailActivity.class,
							bundle4);
				}}
		}
	}

	/**
	 * Writes one parsed weather entity into the header; an empty temperature range is shown as
	 * empty text.
	 */
	private void updateWeather(HomeWeatherEntity entity) {//更新天气数据
		// 天气类型
		imgWeather.setImageResource(entity.getWeatherIcon());

		// 温度
		txtTemp.setText(TextUtils.isEmpty(entity.getTempRange()) ? "" : entity.getTempRange());

		// pm2.5
		txtPm25.setText("PM2.5 " + entity.getPm2_5());

		// 日出日落
		txtSunrise.setText(DateUtil.formateTime(entity.getSunRiseTime()));
		txtSunset.setText(DateUtil.formateTime(entity.getSunSetTime()));
	}
	
	/**
	 * @Title: requestWeather
	 * @Description: 请求天气信息
	 * @return void
	 */
	public void requestWeather() {
		try {
		// A latitude of 0 is treated as a position that is not ready yet, so nothing is requested;
		// the city name is mapped to a weather code through the local city database.
		if (LocationUtil.getLat()!= 0){//判断经纬度是否准备好
		String cityWeatherCode = CityWeatherDBHelper.getInstatnce(getActivity()).queryCityWeatherCode(LocationUtil.getCity());
		new HttpHomeApi(getActivity()).getWeatherInfo(cityWeatherCode,
				new HttpSimpleRequestListener() {@Override
							public void onResponse(String content) {
								if (content != null) {
									try {				
										// The response is parsed, cached and then shown; a parse
										// error is printed and the header keeps its previous
										// weather.
										HomeWeatherEntity entity = WeatherUtil
												.parseWeatherFromXiaoMi(content);
										
										// 保存天气数据到本地
										WeatherUtil.saveWeatherCache(getActivity(),entity);
										
										updateWeather(entity);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the red dot when the server reports new notices, or otherwise when the local chat
	 * database has unread messages; the unread count is read before the request and used in its
	 * callback.
	 */
	private void checkMessageNewMsg() {
		//读取未读消息个数
		int count = ChatDBHelper.getChatMessageDao().queryAllUnReadMsgNum();
		new HttpMessageApi(getActivity()).getNoticeHasNew(new HttpResponeListener<MessageResponse>() {
			@Override
			public void responeData(MessageResponse t) {
				if (t != null && t.getHasNew() > 0) {
					imgMsgNotice.setVisibility(View.VISIBLE);
					hasNewNotice  = true;
				} else {
					// When the server has nothing new, hasNewNotice is cleared even though unread
					// chats may still show the dot.
					imgMsgNotice.setVisibility(count>0? View.VISIBLE:View.GONE);
					hasNewNotice = false;
				}
			}
		});
	}
	
	DirectionListener direcListener;
	
	//广播接收：收到聊天消息
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A chat broadcast only shows the dot; it does not change hasNewNotice, so the message
            // screen still gets the previous type.
            if("action_message_receice_chat".equals(intent.getAction())){
                // 显示小红点
                imgMsgNotice.setVisibility(View.VISIBLE);
            }
        }
    };         
    /**
     * Registered in onStart and unregistered in onStop, so each register call is paired with
     * exactly one unregister.
     */
    private void register(){
	    IntentFilter filter=new IntentFilter();
	    filter.addAction("action_message_receice_chat");
        getActivity().registerReceiver(receiver, filter);
	 }
    private void unRegister(){
    	getActivity().unregisterReceiver(receiver);
    }
    
	@Override
	public void onStart() {
		super.onStart();
		register();
		 // 检查消息
		checkMessageNewMsg();
		// Runs on every start, refreshing the pending-upload icon and today's figures from the
		// latest local cache.
		checkUnUpload();
	}

	private void checkUnUpload() {// 检查跑步记录表中的待上传动作
		// Loads the run records waiting for upload for the current user.
		List<RunMain> mRunCache = RunDBHelper.getDaoSession().getRunMainDao().loadRunMainUpload(AppContext.getUserId_2());
		
		boolean hasRunCache = (mRunCache!=null&&mRunCache.size() > 0?true:false);//若mRunCache不等于空，且mRunCache有内容，则hasRunCache为真，否则为假
		
		imgNoUpload.setVisibility(hasRunCache ? View.VISIBLE : View.GONE);//若没有跑步缓存则imgNoUpload隐藏，否则不隐藏
		try {
			setTodayInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The compass listener created in initData is started here and paused in onPause.
		direcListener.start();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		direcListener.pause();
	} 

	@Override
	public void onStop() {
		super.onStop();
		// Matches the registration made in onStart.
		unRegister();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the compass listener when the fragment is destroyed.
		direcListener.detroy();
	}
	
	
	/**
	 * Required by the implemented listener interface; item clicks do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回后需要刷新首页数据
		if (requestCode == ACTIVITY_REQUEST_SETTINGS && resultCode == Activity.RESULT_OK){
			initData(null);//刷新首页数据
			mWeekInfoFragment.initData(null);
		}
	}

}
