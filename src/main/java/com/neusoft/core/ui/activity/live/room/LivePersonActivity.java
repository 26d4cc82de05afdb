/*
 * Shows one runner's live session on a map: it reads the runner and club ids from the intent, gets
 * the nickname from the extras or the user API, then fetches the stored path from the live API.
 * That path is drawn with a start pin, a numbered marker per kilometre, a polyline and a
 * current-position marker, and its split data goes to the analysis page. Socket location updates
 * then arrive through updateMemberLocation and extend the same line, distance and split lists.
 * isLoadData keeps live points from drawing until the stored path has been handled. A one-second
 * handler loop refreshes the elapsed time, distance and pace. The buttons store cheer, dog and
 * voice chat messages in the club group, then write them to the socket session.
 */
package com.neusoft.core.ui.activity.live.room;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.entity.ChatMsgEntity;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.db.dao.RouteAnalysis;
import com.neusoft.core.entity.live.LivePositionEntity;
import com.neusoft.core.http.ex.HttpLiveApi;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.json.UserInfoResp;
import com.neusoft.core.http.json.live.LiveRunPathResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.ui.activity.common.chat.ChatLiveActivity;
import com.neusoft.core.ui.dialog.live.LiveXHInfoDialog;
import com.neusoft.core.ui.fragment.live.LiveAnalyzeFragment;
import com.neusoft.core.ui.fragment.live.LiveMapFragment;
import com.neusoft.core.ui.view.run.MarkerView;
import com.neusoft.core.ui.view.widget.chat.LiveRecordButton;
import com.neusoft.core.ui.view.widget.chat.RecordButton;
import com.neusoft.core.utils.AnimationController;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.GpsTransform;
import com.neusoft.core.utils.run.LatlngUtil;
import com.neusoft.core.utils.run.RunDataExUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.utils.voice.VoiceLocaUtil;
import com.neusoft.library.ui.view.IndicatorView;
import com.neusoft.library.ui.widget.viewpager.FragmentViewPageAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人直播
 * 
 */
public class LivePersonActivity extends LiveMapAbsActivity {

	/**
	 * Intent extra key for the club id; a non-zero value selects path type 0 in initData.
	 */
	public static final String LIVE_CLUB_ID = "clubid";
	/**
	 * Intent extra key for the head image version, used only when the nickname also arrives in the
	 * extras.
	 */
	public static final String LIVE_RES_VERSION = "headversion";

	private TextView txtTitle;

	private ImageView imgHead;
	private ImageView imgLengthB;
	private ImageView imgXh;

	private TextView txtLat;
	private TextView txtLng;
	private TextView txtTime;
	private TextView txtLength;
	private TextView txtPs;

	private RelativeLayout relTop;
	private LinearLayout relBottom;
	private ViewPager vp;
	private IndicatorView inVp;
	private LinearLayout relRightM;
	private LiveRecordButton txtSpeech;

	private long clubId;
	private long userId;// 跑步人
	private String nickName;// 昵称
	private LiveMapFragment lmFrag;
	private LiveAnalyzeFragment laFrag;
	/**
	 * Split records for the analysis page, one added each time the total distance passes another
	 * whole kilometre.
	 */
	private List<RouteAnalysis> rList = new ArrayList<RouteAnalysis>();
	/**
	 * Split records taken every 100 m while the total is under 2000 m; shown instead of rList
	 * until the run reaches 2 km.
	 */
	private List<RouteAnalysis> bmList = new ArrayList<RouteAnalysis>();

	/**
	 * Becomes true once onDrawMapLine has handled the stored path, even when that path was null or
	 * empty; onDrawMapPoint draws nothing until then.
	 */
	public boolean isLoadData = false;
	/**
	 * Last drawn point; the next live point's distance is measured from it. It stays null when no
	 * stored path was drawn.
	 */
	private LatLng lastLat;
	/**
	 * Total distance in metres, added to by both the stored path and the live points.
	 */
	private double length;
	/**
	 * Whole kilometres already given a marker. For example, at 2350 m, (int) length / 1000 is 2,
	 * so a "2" marker is added once when this is still 1.
	 */
	private int lengthInt;
	/**
	 * Number of 100 m steps already recorded in bmList.
	 */
	private int lengthBm;
	private Marker currMarker;
	private Marker startMarker;

	// polyline
	private Polyline mPolyline;
	protected PolylineOptions mPolylineOption;
	/**
	 * Run start time in seconds, because updateTime subtracts it from System.currentTimeMillis() /
	 * 1000; zero means not yet known.
	 */
	private long mStartTime;
	/**
	 * Path type sent to getLiveStudioPath: 0 when a club id was passed, 1 when it was not.
	 */
	private int type;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_live_person);
	}

	@Override
	protected void initView() {
		// mapView is a field of the base class.
		mapView = (MapView) findViewById(R.id.map);
		txtTitle = (TextView) findViewById(R.id.txt_name);
		imgHead = (ImageView) findViewById(R.id.img_head);
		imgLengthB = (ImageView) findViewById(R.id.img_run_length_bg);
		imgXh = (ImageView) findViewById(R.id.img_xinhao);
		txtLat = (TextView) findViewById(R.id.txt_map_lat);
		txtLng = (TextView) findViewById(R.id.txt_map_lng);
		txtTime = (TextView) findViewById(R.id.txt_run_time);
		txtLength = (TextView) findViewById(R.id.txt_run_length);
		txtPs = (TextView) findViewById(R.id.txt_run_pesi);
		relTop = (RelativeLayout) findViewById(R.id.rel_live_top);
		relBottom = (LinearLayout) findViewById(R.id.rel_live_bottom);
		vp = (ViewPager) findViewById(R.id.vp_live_an);
		inVp = (IndicatorView) findViewById(R.id.ind_run_page);
		relRightM = (LinearLayout) findViewById(R.id.rel_right_menu);
		txtSpeech = (LiveRecordButton) findViewById(R.id.img_run_live_voice);

		findViewById(R.id.img_map_back).setOnClickListener(this);
		findViewById(R.id.btn_title_back).setOnClickListener(this);
		findViewById(R.id.img_map_mine).setOnClickListener(this);
		findViewById(R.id.img_map_type).setOnClickListener(this);
		imgXh.setOnClickListener(this);
		findViewById(R.id.img_xinhao_info).setOnClickListener(this);
		findViewById(R.id.img_run_live_ok).setOnClickListener(this);
		findViewById(R.id.img_run_live_dog).setOnClickListener(this);
		txtSpeech.setOnClickListener(this);
		findViewById(R.id.img_run_live_msg).setOnClickListener(this);

		lmFrag = new LiveMapFragment();
		laFrag = new LiveAnalyzeFragment();
		// A tap on the map page hides the top and bottom panels and the pager and shows the
		// right-hand menu; backFromMap undoes this.
		lmFrag.setOnMapClickListener(new LiveMapFragment.OnMapClickListener() {

			@Override
			public void onBodyClick() {
				relRightM.setVisibility(View.VISIBLE);
				vp.setVisibility(View.GONE);
				inVp.setVisibility(View.GONE);

				AnimationController.getInstance().slideOutToTop(relTop, 200, 0);
				AnimationController.getInstance().slideOutFromBottom(relBottom,
						200, 0);
			}

			@Override
			public void onChangeType() {
				changeMapType();
			}

			@Override
			public void onLocation() {
				location();
			}
		});
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				inVp.setCurr(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// A finished recording is sent as a voice chat message; onClick does nothing for this
		// button.
		txtSpeech.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath) {
				sendVoice(audioPath);
			}
		});
	}

	@Override
	public void initMyLocType() {
		// This activity is the location source, so locationChanged can forward fixes to mListener
		// and the my-location icon is drawn.
		aMap.setLocationSource(this);// 设置定位监听
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_location));
		// The accuracy circle is fully transparent, so only the icon shows.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0.1f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
	}

	@Override
	public void regiterLocation() {
		// Asks for a location fix every 2000 ms.
		LocationService.getInstance(this)
				.requestAMapLocation(this, 2 * 1000);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		super.initData(savedInstance);
		initMap();

		// The runner's id comes from the "resId" extra; 0 if it is missing.
		userId = getIntent().getLongExtra("resId", 0);
		clubId = getIntent().getLongExtra(LIVE_CLUB_ID, 0);
		if (clubId != 0) {
			type = 0;
		} else {
			type = 1;
		}
		nickName = getIntent().getStringExtra("resName");
		// With a nickname in the extras, the page fills in at once. Without one, the profile is
		// fetched first and the path request waits for it.
		if (!ObjectUtil.isNullOrEmpty(nickName)) {
			updateUserData(getIntent().getIntExtra(LIVE_RES_VERSION, 0));
		} else {
			requestMemberData();
		}

		// Keeps a rotation animation running on the distance background image.
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_rotate);
		imgLengthB.startAnimation(anim);

		FragmentViewPageAdapter mViewPageAdapter = new FragmentViewPageAdapter(
				getSupportFragmentManager());
		mViewPageAdapter.addFragment(lmFrag, laFrag);
		vp.setAdapter(mViewPageAdapter);
		// Keeps both pages attached while the other is shown.
		vp.setOffscreenPageLimit(2);

		// Registers locaReceiver, which onDestroy unregisters. updateTime then starts the
		// one-second refresh loop.
		registReciever();// 注册监听
		updateTime();
	}
	
	/**
	 * Shows the nickname and head image, adds the runner to clubMembSet from the base class, then
	 * requests the stored path.
	 */
	public void updateUserData(int resVersion){
		txtTitle.setText(nickName);
		clubMembSet.add(userId);
		ImageLoaderUtil.displayHeadDefault(
				ImageUrlUtil.getUserHeadUrl(userId, resVersion), "", imgHead);

		requestLiveData();
	}

	/**
	 * Fetches the runner's profile. A null reply or a non-zero status returns early, so neither
	 * the title nor the path request happens.
	 */
	public void requestMemberData() {
		HttpUserApi api = new HttpUserApi(this);
		api.getPersonalInfoById(userId, false,
				new HttpResponeListener<UserInfoResp>() {

					@Override
					public void responeData(UserInfoResp t) {
						if (t == null || t.getStatus() != 0) {
							return;
						}
						nickName = t.getNickName();
						updateUserData(t.getResVersion());
					}
				});
	}

	public void requestLiveData() {
		HttpLiveApi api = new HttpLiveApi(mContext);
		api.getLiveStudioPath(userId,type,
				new HttpResponeListener<LiveRunPathResp>() {

					@Override
					public void responeData(LiveRunPathResp t) {
						// An empty or failed reply returns without calling onDrawMapLine, so
						// isLoadData stays false.
						if (ObjectUtil.isNullOrEmpty(t)) {
							return;
						}

						if (t.getStatus() != 0) {
							return;
						}

						List<LivePositionEntity> list = t.getPath();
						if (list == null) {
							onDrawMapLine(null);
							return;
						}
						// The first entry only gives the start time and is removed before drawing.
						// The remaining coordinates are converted from WGS-84 to GCJ-02 so they
						// line up with the map tiles.
						if (list.size() > 0) {
							mStartTime = list.get(0).getUpdateTime();
							list.remove(0);
						}
						for (LivePositionEntity lpe : list) {
							LatLng loc = new LatLng(lpe.getLatitude(), lpe
									.getLongitude());
							LatLng locW = GpsTransform
									.transformFromWGSToGCJ(loc);
							lpe.setLatitude(locW.latitude);
							lpe.setLongitude(locW.longitude);
						}

						onDrawMapLine(t.getPath());

					}
				});
	}

	/**
	 * Draws the stored path and sets distance, split and timing state from it. A null list shows
	 * an error toast and an empty list does nothing more, but both set isLoadData so live points
	 * draw from then on.
	 */
	public void onDrawMapLine(List<LivePositionEntity> list) {
		if (list == null) {
			isLoadData = true;
			showToast("数据获取异常");
			return;
		} else if (list.size() == 0) {
			isLoadData = true;
			return;
		}

		lastLat = new LatLng(list.get(0).getLatitude(), list.get(0)
				.getLongitude());
		// Falls back to the first drawn point's time when requestLiveData found no start entry.
		if (mStartTime == 0) {
			mStartTime = list.get(0).getUpdateTime();
		}
		// Start pin is anchored at its bottom centre, so the tip sits on the first point.
		startMarker = aMap.addMarker(new MarkerOptions().period(100)
				.anchor(0.5f, 1.0f)
				.position(lastLat)
				.icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.icon_run_position_start))
				.draggable(false));

		mPolylineOption = new PolylineOptions().width(15).color(0xfffb8a40)
				.geodesic(true).add(lastLat);

		// Sums the distance between each pair of neighbouring entries. A marker and split is
		// recorded on each new whole kilometre, and a split on each new 100 m under 2000 m.
		for (int i = 1; i < list.size(); i++) {
			lastLat = new LatLng(list.get(i).getLatitude(), list.get(i)
					.getLongitude());
			length += RunDataExUtil.calculateLineDistance(list.get(i),
					list.get(i - 1));

			mPolylineOption.add(lastLat);
			if ((int) length / 1000 > lengthInt) {
				lengthInt = (int) length / 1000;
				aMap.addMarker(new MarkerOptions().period(100)
						.anchor(0.5f, 1.0f)
						.position(lastLat)
						.icon(
								BitmapDescriptorFactory
										.fromView(new MarkerView(
												mContext,
												R.drawable.icon_run_position_mid,
												String.valueOf(lengthInt))))
						.draggable(false));// kmmarker

				RouteAnalysis ra = new RouteAnalysis();
				ra.setLength(length);
				// Split time is the entry's update time minus the start time, in seconds.
				ra.setTime((int) (list.get(i).getUpdateTime() - mStartTime));
				rList.add(ra);
			}

			// For example, at 350 m, (int) length / 100 is 3, so a split is added if lengthBm is
			// below 3. Steps are not recorded once length reaches 2000.
			if (length < 2000 && ((int) length / 100 > lengthBm)) {
				lengthBm = (int) length / 100;
				RouteAnalysis ra = new RouteAnalysis();
				ra.setLength(length);
				ra.setTime((int) (list.get(i).getUpdateTime() - mStartTime));
				bmList.add(ra);
			}

		}

		// Runs of 2 km or more show the per-kilometre splits, and shorter runs show the 100 m
		// splits.
		if (length >= 2000) {
			laFrag.initData(rList);
		} else {
			laFrag.initDataBm(bmList);
		}

		// marker当前位置
		currMarker = aMap.addMarker(new MarkerOptions().period(100)
				.anchor(0.5f, 0.5f)
				.position(lastLat)
				.icon(
						BitmapDescriptorFactory
								.fromResource(R.drawable.icon_location_1))
				.draggable(false));// 当前markker

		// A polyline is added only for two or more points. With a single point mPolyline stays
		// null, and onDrawMapPoint adds the line later.
		if (list.size() > 1) {
			mPolyline = aMap.addPolyline(mPolylineOption);
		}

		// The camera move is posted 200 ms later on mHandler, so removeCallbacksAndMessages in
		// onDestroy also cancels it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLat, 16));

			}
		}, 200);

		// The last entry's time gives the current elapsed time for the analysis page and the age
		// used for the signal icon.
		long lastT = list.get(list.size() - 1).getUpdateTime();
		isLoadData = true;
		laFrag.updateCurr(length, (int) (lastT - mStartTime));
		updateRunInfo(lastT);
	}

	/**
	 * Returns false, so marker taps are not consumed here.
	 */
	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	/**
	 * Message 0 drives the one-second refresh loop in updateTime.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateTime();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Elapsed seconds are now minus mStartTime, or 0 while the start is unknown. For example, a
	 * start at 1000 s seen at 1600 s shows 600 s.
	 */
	public void updateTime() {
		int coastTime = 0;
		if (mStartTime > 0) {
			coastTime = (int) (System.currentTimeMillis() / 1000 - mStartTime);
		}
		txtTime.setText(RunDataFormatUtil.getTimeFormater(coastTime, false));
		txtLength.setText(RunDataFormatUtil.getLengthFormate(length));
		// With no distance yet, getPisu(0d) is shown instead of calling getPace with zero length.
		if (length == 0) {
			txtPs.setText(RunDataFormatUtil.getPisu(0d));
		} else {
			txtPs.setText(RunDataFormatUtil.getPace(coastTime, length));
		}
		// Schedules itself again each second. Only removeCallbacksAndMessages in onDestroy stops
		// the loop.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 1000);
	}

	/**
	 * Chooses the signal icon by how many seconds have passed since lastTime. For example, 120 s
	 * falls in the 60–299 band and shows the second icon; 300 s or more shows the third.
	 */
	public void updateRunInfo(long lastTime) {
		int span = (int) ((System.currentTimeMillis() / 1000) - lastTime);
		if (span < 60) {
			imgXh.setImageResource(R.drawable.icon_zbj_xinhao1);
		} else if (span < 300) {
			imgXh.setImageResource(R.drawable.icon_zbj_xinhao2);
		} else {
			imgXh.setImageResource(R.drawable.icon_zbj_xinhao3_1);
		}
	}

	/**
	 * Adds one live point to the map and the running totals. Before the stored path is handled, a
	 * point only replaces mPolylineOption with an empty one and is not drawn.
	 */
	public void onDrawMapPoint(MemberLocation mLoc) {

		// The value from getSpeed() is passed as the last update time here, and the timestamps
		// below also use it.
		updateRunInfo(mLoc.getSpeed());

		LatLng latlng = new LatLng(mLoc.getLat(), mLoc.getLng());
		if (!isLoadData) {
			mPolylineOption = new PolylineOptions().width(15)
					.color(0xfffb8a40).geodesic(true);
		} else {
			// Each live point recentres the camera without changing the zoom.
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));// 移动到中心点

			if (mStartTime == 0) {
				mStartTime = mLoc.getSpeed();
			}

			if (currMarker == null) {
				currMarker = aMap.addMarker(new MarkerOptions().period(100)
						.anchor(0.5f, 0.5f)
						.position(latlng)
						.icon(
								BitmapDescriptorFactory
										.fromResource(R.drawable.icon_location_1))
						.draggable(false));// 当前markker
			} else {
				currMarker.setPosition(latlng);
			}

			// With no stored path, the first live point also gets the start pin and a zoom-16
			// camera move.
			if (startMarker == null) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
				startMarker = aMap.addMarker(new MarkerOptions().period(100)
						.anchor(0.5f, 1.0f)
						.position(latlng)
						.icon(
								BitmapDescriptorFactory
										.fromResource(R.drawable.icon_run_position_start))
						.draggable(false));
			}

			// The first point after a missing stored path has no previous point, so it adds no
			// distance.
			if (lastLat != null) {
				length += AMapUtils.calculateLineDistance(lastLat, latlng);
			}

			// Options are null only when the stored path was null or empty. In that case the first
			// point starts the line without drawing it. Each later point removes the old polyline
			// and adds a new one holding every point so far.
			if (mPolylineOption == null) {
				mPolylineOption = new PolylineOptions().width(15)
						.color(0xfffb8a40).geodesic(true);
				mPolylineOption.add(latlng);
			} else {
				mPolylineOption.add(latlng);
				if (mPolyline != null) {
					mPolyline.remove();
				}
				try {
					mPolyline = aMap.addPolyline(mPolylineOption);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			lastLat = latlng;
			// The same 100 m and per-kilometre split rules as onDrawMapLine, with times taken from
			// getSpeed() minus the start time.
			if (length < 2000 && ((int) length / 100 > lengthBm)) {
				lengthBm = (int) length / 100;
				RouteAnalysis ra = new RouteAnalysis();
				ra.setLength(length);
				ra.setTime((int) (mLoc.getSpeed() - mStartTime));
				bmList.add(ra);
			}

			if ((int) length / 1000 > lengthInt) {
				lengthInt = (int) length / 1000;
				aMap.addMarker(new MarkerOptions().period(100)
						.anchor(0.5f, 1.0f)
						.position(latlng)
						.icon(
								BitmapDescriptorFactory
										.fromView(new MarkerView(
												mContext,
												R.drawable.icon_run_position_mid,
												String.valueOf(lengthInt))))
						.draggable(false));

				RouteAnalysis ra = new RouteAnalysis();
				ra.setLength(length);
				ra.setTime((int) (mLoc.getSpeed() - mStartTime));
				rList.add(ra);
			}

			if (length >= 2000) {
				laFrag.initData(rList);
			} else {
				laFrag.initDataBm(bmList);
			}

			// The analysis page's current values are updated only when the time span is positive.
			int timeSpan = (int) (mLoc.getSpeed() - mStartTime);
			if (timeSpan > 0) {
				laFrag.updateCurr(length, timeSpan);
			}

		}
	}

	@Override
	protected void locationChanged(AMapLocation location) {
		if (mListener != null) {
			mListener.onLocationChanged(location);// 显示系统小蓝点
		}
		txtLat.setText(LatlngUtil
				.convertToSexagesimal(location.getLatitude())
				+ "N");
		txtLng.setText(LatlngUtil.convertToSexagesimal(location
				.getLongitude())
				+ "E");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_map_back) {
			backFromMap();
		} else if (id == R.id.btn_title_back) {
			finish();
		} else if (id == R.id.img_xinhao) {
			showXinhaoTip();
		} else if (id == R.id.img_xinhao_info) {
			showXinhaoTip();
		} else if (id == R.id.img_map_mine) {
			location();
		} else if (id == R.id.img_map_type) {
			changeMapType();
		} else if (id == R.id.img_run_live_ok) {
			sendOK();
		} else if (id == R.id.img_run_live_dog) {
			sendDog();
		} else if (id == R.id.img_run_live_voice) {
		} else if (id == R.id.img_run_live_msg) {
			gotoChat();
		}

	}

	/**
	 * Opens the live chat for the club, passing clubId as "resId" and chat type 2. The club name
	 * is passed only when the intent carried one.
	 */
	public void gotoChat() {
		Bundle b = new Bundle();
		b.putLong("resId", clubId);
		String clubName = getIntent().getStringExtra("clubName");
		if (clubName != null) {
			b.putString("name", clubName);
		}

		b.putInt("type", 2);
		startActivity(this, ChatLiveActivity.class, b);
	}

	/**
	 * Builds a group chat message for the club and saves it locally before sending. It gets status
	 * 3 when there is no socket session. A failed write marks the saved message with sendMsgError,
	 * and the local cheer sound plays either way.
	 */
	private void sendOK() {
		ChatMessage chat = ChatMsgEntity.getChatMsgWithGroup(clubId, "我给直播中的\""
				+ nickName + "\"加油啦!");
		chat.setOption("14," + userId + ",4," + nickName);
		if (SocketService.getSession() == null) {
			chat.setStatus(3);
		}
		ChatDBHelper.getChatMessageDao().insert(chat);
		if (SocketService.getSession() != null) {
			try {
				SocketService.getSession().write(
						ChatClient.getTextMsgByte(chat));
			} catch (IOException e) {
				e.printStackTrace();
				ChatDBHelper.getChatMessageDao().sendMsgError(chat.getChatId());
			}
		}

		VoiceLocaUtil.playLocJiayou(this);
	}

	/**
	 * Same save-then-send sequence as sendOK, with the dog message, its option string and the dog
	 * sound.
	 */
	private void sendDog() {
		ChatMessage chat = ChatMsgEntity.getChatMsgWithGroup(clubId, "我放狗追直播中的\""
				+ nickName + "\"啦!");
		chat.setOption("11," + userId + ",3," + nickName);
		if (SocketService.getSession() == null) {
			chat.setStatus(3);
		}
		ChatDBHelper.getChatMessageDao().insert(chat);
		if (SocketService.getSession() != null) {
			try {
				SocketService.getSession().write(
						ChatClient.getTextMsgByte(chat));
			} catch (IOException e) {
				e.printStackTrace();
				ChatDBHelper.getChatMessageDao().sendMsgError(chat.getChatId());
			}
		}
		VoiceLocaUtil.playLocDog(this);

	}

	/**
	 * The current time in milliseconds is both the chat id and the voice file name, and the
	 * recording is moved to that name under RUN_CHAT_VOICE_PATH. The message starts with status 2,
	 * or 3 with no session, and is stored before sending.
	 */
	private void sendVoice(String path) {
		final ChatMessage chat = new ChatMessage();
		chat.setChatId(System.currentTimeMillis());
		FileUtil.renameFile(path, Config.RUN_CHAT_VOICE_PATH
				+ "/" + chat.getChatId());
		chat.setChatType(0);
		chat.setGroupType(0);
		chat.setType(2);
		chat.setGroupId(clubId);
		chat.setConType(3);
		chat.setFormat(3);
		chat.setContent(Config.RUN_CHAT_VOICE_PATH + "/" + chat.getChatId());

		chat.setStatus(2);
		chat.setTime(DateUtil.getCurrSimpleDateFormat());
		chat.setCreateId(AppContext.getUserId_2());
		chat.setCreateName(UserUtil.getUserNickName());
		chat.setOption("12," + userId + ","
				+ txtSpeech.getRecordTime() + "," + nickName);

		chat.setUserId(UserUtil.getUserId());
		if (SocketService.getSession() == null) {
			chat.setStatus(3);
		}
		ChatDBHelper.getChatMessageDao().insert(chat);

		// The socket write happens 1000 ms later on a new Handler, not mHandler, so onDestroy does
		// not cancel it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (SocketService.getSession() != null) {
					try {
						SocketService.getSession().write(
								ChatClient.getVoiceMsgByte(chat));
					} catch (IOException e) {
						e.printStackTrace();
						ChatDBHelper.getChatMessageDao().sendMsgError(
								chat.getChatId());
					}
				}
			}
		}, 1000);
	}

	/**
	 * Undoes onBodyClick: hides the right menu, slides the panels back and shows the pager and
	 * indicator again.
	 */
	public void backFromMap() {
		relRightM.setVisibility(View.GONE);
		AnimationController.getInstance().slideInFromTop(relTop, 200, 0);
		AnimationController.getInstance()
				.slideInFromBottom(relBottom, 200, 0);
		vp.setVisibility(View.VISIBLE);
		inVp.setVisibility(View.VISIBLE);
	}

	public void showXinhaoTip() {
		LiveXHInfoDialog dialog = new LiveXHInfoDialog();
		dialog.showDialog(getSupportFragmentManager());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters locaReceiver from registReciever, and removes pending refresh and camera
		// messages so nothing runs after destruction.
		unregisterReceiver(locaReceiver);
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void updateMemberLocation(List<MemberLocation> data) {
		// Scans from the end, so only the last entry for the watched runner in this batch is
		// drawn.
		for (int i = data.size() - 1; i >= 0; i--) {
			MemberLocation ml = data.get(i);
			// Only the newest entry for the watched runner is drawn.
			if (ml.getUserId() == userId) {
				onDrawMapPoint(ml);
				break;
			}
		}
	}

}
