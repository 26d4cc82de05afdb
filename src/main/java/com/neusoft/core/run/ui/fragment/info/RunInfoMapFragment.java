/*
 * Draws a finished run on an AMap MapView for one route id: the GPS track as orange polylines with
 * start and end markers, red segments for flagged hectometres when little of the mileage is valid,
 * and numbered kilometre markers. A drawing pass is queued on the UI thread each time the map
 * finishes loading, or when refresh is called. The run line pass fills mBounds, which later camera
 * moves use to fit the route. An optional image overlay covering the visible region can hide the
 * map, toggled through isMapVisiable.
 */
package com.neusoft.core.run.ui.fragment.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.neusoft.R;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.run.GpsTransform;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RunInfoMapFragment extends BaseFragment implements
		AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener {

	private static final String ARG_ROUTE_ID = "arg_route_id";

	/**
	 * When true, hideMap shows the cover image over the map; when false the overlay is still added
	 * but kept invisible.
	 */
	private boolean isMapVisiable;
	private boolean oldVisiable;

	private String mRouteId;

	private MapView mMapView;

	private List<GpsTrack> mGpsTracks;

	private AMap aMap;

	/**
	 * Every drawn run point is added here and the builder is never reset, so after a refresh the
	 * fitted bounds still span the points from earlier passes.
	 */
	LatLngBounds.Builder mBounds = new LatLngBounds.Builder();

	/**
	 * Only one cover overlay is kept: hideMap removes the previous one before adding its
	 * replacement.
	 */
	GroundOverlay mGroundOverlay;

	/**
	 * Posted to the UI thread by onMapLoaded. The run line is drawn first because it loads
	 * mGpsTracks and fills mBounds.
	 */
	Runnable mDrawRunnable = new Runnable() {

		@Override
		public void run() {
			if (getActivity() == null) {
				return;
			}
			// Locks on the Runnable itself, so two queued passes of this same Runnable cannot draw
			// at once.
			synchronized (this) {
				try {
					mGpsTracks = RunDBHelper.getGpsTrackDao().loadGprsTrack(
							mRouteId);
					onDrawRunLine();
					
					RunMain runMain = RunDBHelper.getRunMainDao()
							.loadRunMain(mRouteId);
					// For example, 4 of 5 units valid gives 0.8, which still draws the red
					// segments; any exception here, including from the database calls, is caught
					// and only printed.
					if (runMain.getValidMileage()
							/ runMain.getMileage().floatValue() <= 0.8) {
						onDrawIllegalLine();
					}

					onDrawKmMarker();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Holds one entry per START or RESUME point of the current pass; cleared at the start of each
	 * pass.
	 */
	private List<PolylineOptions> mPolylineOptions = new ArrayList<PolylineOptions>();

	private Handler mHandler = new Handler();

	public static RunInfoMapFragment newInstance(String routeId) {
		RunInfoMapFragment fragment = new RunInfoMapFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ROUTE_ID, routeId);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Stores the inverse of the argument, so switchMapVisiable(true) leaves the cover overlay
	 * invisible and switchMapVisiable(false) shows it.
	 */
	public void switchMapVisiable(boolean isMapVisiable){
		this.isMapVisiable = !isMapVisiable;
		this.oldVisiable = this.isMapVisiable;
		hideMap();
	}

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_runinfo_map);
	}

	@Override
	protected void initView() {
		mMapView = (MapView) findViewById(R.id.map);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The MapView gets onCreate before initMap asks it for the AMap.
		mMapView.onCreate(savedInstanceState);
		initMap();

		// Without arguments mRouteId stays null, and the database lookups run with null.
		if (getArguments() != null) {
			mRouteId = getArguments().getString(ARG_ROUTE_ID);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Sets up the map only once, because aMap stays non-null after the first call.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
			aMap.getUiSettings().setRotateGesturesEnabled(false);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setTiltGesturesEnabled(false);
			aMap.getUiSettings().setLogoPosition(2);
			aMap.getUiSettings().setScaleControlsEnabled(true);
			aMap.setOnMapLoadedListener(this);
			aMap.setMapTextZIndex(5);
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			// Starts at zoom level 1; the camera moves only once drawing finds the START point.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(1));// 设置地图缩放等级显示
		}
	}

	@Override
	public void onMapLoaded() {
		// Every call, including refresh, posts another drawing pass to the UI thread.
		mHandler.post(mDrawRunnable);
	}

	/**
	 * Adds one marker for each kilometre analysis row, using an inflated view as the icon.
	 */
	private void onDrawKmMarker() {
		List<KilometreAnalysis> kilometreAnalysises = RunDBHelper
				.getDaoSession().getKilometreAnalysisDao()
				.loadKilometreAnalysis(mRouteId);
		for (KilometreAnalysis kilometreAnalysis : kilometreAnalysises) {

			View vKmMarker = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_runinfo_km_marker, null);
			TextView txtMarker = (TextView) vKmMarker
					.findViewById(R.id.txt_marker);
			// Kilometre values start at 0, so the row for kilometre 0 is labelled "1".
			txtMarker.setText(String.valueOf(kilometreAnalysis.getKilometre()
					.intValue() + 1));

			LatLng latLng = new LatLng(kilometreAnalysis.getLatitude(),
					kilometreAnalysis.getLongitude());
			// Stored coordinates are WGS-84 and are shifted to GCJ-02 before placing on the map,
			// as in the other drawing methods.
			latLng = GpsTransform.transformFromWGSToGCJ(latLng);

			aMap.addMarker(new MarkerOptions()
					.period(100)
					// 设置生长周期
					.anchor(0.5f, 0.5f)
					.position(latLng).icon(BitmapDescriptorFactory.fromView(vKmMarker)).draggable(false));
		}
	}
	
	private void onDrawIllegalLine(){
		
		List<List<GpsTrack>> iGpss = getIllegalGps();
		
		for (List<GpsTrack> tracks : iGpss) {
			// Red lines at z-index 20 sit above the orange run line at 15 and the cover overlay at
			// 10.
			PolylineOptions polylineOptions = new PolylineOptions().width(15).color(getResources().getColor(R.color.red))
					.geodesic(true);
			for (GpsTrack track : tracks) {
				LatLng latlng = new LatLng(track.getLatitude(),
						track.getLongitude());
				latlng = GpsTransform.transformFromWGSToGCJ(latlng);
				polylineOptions.add(latlng);
			}
			Polyline polyline = aMap.addPolyline(polylineOptions);
			polyline.setZIndex(20);
		}
	}
	
	/**
	 * Groups the GPS points of hectometres with status 3 into runs of adjacent hectometres, so
	 * hectometres 100, 200 and 400 give two lists: the points of 100 and 200, then those of 400.
	 */
	private List<List<GpsTrack>> getIllegalGps(){
		List<List<GpsTrack>> result = new ArrayList<List<GpsTrack>>();
		List<HectometreAnalysis> ha = RunDBHelper.getDaoSession()
				.getHectometreAnalysisDao()
				.loadStatusHectometreAnalysis(mRouteId, 3);
		List<GpsTrack> temp = new ArrayList<GpsTrack>();
		for(int i=0; i < ha.size(); i++){
			HectometreAnalysis analysis = ha.get(i);
			List<GpsTrack> tracks = RunDBHelper.getDaoSession()
					.getGpsTrackDao()
					.loadIllegalGprsTrack(mRouteId, analysis.getHectometre());
			if(i == 0){
				temp.addAll(tracks);
			}else{
				// consecutive hectometres join into one segment
				if(analysis.getHectometre() - ha.get(i-1).getHectometre() == 100){
					temp.addAll(tracks);
				}else{
					result.add(temp);
					temp = new ArrayList<GpsTrack>();
					temp.addAll(tracks);
				}
			}
		}
		// The last run is added after the loop, so with no matching hectometres the result holds
		// one empty list.
		result.add(temp);
		return result;
	}

	/**
	 * Walks mGpsTracks in order, starting a new orange polyline at each START or RESUME point and
	 * placing markers at START and STOP. The polylines are added to the map only after the walk,
	 * then a delayed camera move fits the route.
	 */
	private void onDrawRunLine() {
		PolylineOptions polylineOptions = new PolylineOptions();
		mPolylineOptions.clear();
		// 画线

		LogUtil.e("--->start");
		// PAUSE points are skipped entirely, so they add no line vertex and do not widen the
		// bounds.
		for (GpsTrack gpsTrack : mGpsTracks) {
			if (gpsTrack.getStatus().intValue() == GPSService.RunStatus.PAUSE
					.ordinal()) {
				continue;
			}

			LatLng latlng = new LatLng(gpsTrack.getLatitude(),
					gpsTrack.getLongitude());
			latlng = GpsTransform.transformFromWGSToGCJ(latlng);

			if (gpsTrack.getStatus().intValue() == GPSService.RunStatus.START
					.ordinal()) {
				// Centres on the start at zoom 10 at once; the delayed bounds fit below replaces
				// this view.
				aMap.moveCamera(CameraUpdateFactory
						.newLatLngZoom(latlng, 10));

				// The cover overlay covers the visible region, so it is rebuilt after this camera
				// move.
				if (isMapVisiable) {
					hideMap();
				}

				aMap.addMarker(new MarkerOptions()
						.period(100)
						// 设置生长周期
						.anchor(0.5f, 1)
						.position(latlng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_run_position_start))
						.draggable(false));

				polylineOptions = new PolylineOptions().width(15)
						.color(0xFFFB8A40).geodesic(true);

				mPolylineOptions.add(polylineOptions);
			}

			if (gpsTrack.getStatus().intValue() == GPSService.RunStatus.RESUME
					.ordinal()) {
				polylineOptions = new PolylineOptions().width(15)
						.color(0xFFFB8A40).geodesic(true);
				mPolylineOptions.add(polylineOptions);
			}

			if (gpsTrack.getStatus().intValue() == GPSService.RunStatus.STOP
					.ordinal()) {
				aMap.addMarker(new MarkerOptions()
						.period(100)
						// 设置生长周期
						.anchor(0.5f, 1)
						.position(latlng)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_run_position_end))
						.draggable(false));
			}

			// Points before the first START go into the first PolylineOptions, which is not in
			// mPolylineOptions and so is never added to the map.
			polylineOptions.add(latlng);
			
			mBounds.include(latlng);
		}

		LogUtil.e("--->end");
		for (PolylineOptions line : mPolylineOptions) {
			Polyline polyline = aMap.addPolyline(line);
			polyline.setZIndex(15);
		}

		LogUtil.e("--->draw");

		// After 200 ms the camera fits mBounds in a 360 by 180 dp area with 24 dp padding; an
		// empty builder or a detached fragment throws here, and the exception is only printed.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					aMap.moveCamera(CameraUpdateFactory
							.newLatLngBounds(mBounds.build(),
									ScreenUtil.dp2px(getActivity(), 360),
									ScreenUtil.dp2px(getActivity(), 180),
									ScreenUtil.dp2px(getActivity(), 24)));
					// The camera moved, so the cover is rebuilt to match the new visible region.
					if (isMapVisiable) {
						hideMap();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
	}

	/**
	 * After 200 ms, swaps the cover overlay for a new one spanning the currently visible region,
	 * with z-index 10 above the map text at 5 and below both route lines. Its visibility follows
	 * isMapVisiable at the moment the Runnable runs.
	 */
	private void hideMap() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mGroundOverlay != null) {
					mGroundOverlay.remove();
				}
				mGroundOverlay = aMap.addGroundOverlay(new GroundOverlayOptions()
						.anchor(0.5f, 0.5f)
						.transparency(0)
						.image(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_run_map_f))
						.positionFromBounds(aMap.getProjection().getVisibleRegion().latLngBounds)
						.zIndex(10));
				mGroundOverlay.setVisible(isMapVisiable);
			}
		}, 200);
	}

	/**
	 * Fits the camera to mBounds with 80 px padding; exceptions, such as from an empty builder,
	 * are caught and printed.
	 */
	public void hintMap() {
		try {
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds.build(), 80));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int status) {
		
	}

	/**
	 * Queues another full drawing pass through onMapLoaded.
	 */
	public void refresh() {
		onMapLoaded();
	}
}
