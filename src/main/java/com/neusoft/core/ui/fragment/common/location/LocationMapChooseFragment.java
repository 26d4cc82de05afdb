/*
 * Builds the map half of the place picker on an AMap MapView. A map tap stores the point in
 * chooseLatLng, places or moves a single marker and shows the coordinates. The OK button turns
 * that point, or the host's current fix if nothing was tapped, into a LocationListEntity by
 * address lookup and hands it to LocationListActivity.setResult. A search action passes the typed
 * key to the activity's switchFragmentWithKey instead. The MapView has its own lifecycle, so the
 * fragment's onResume, onPause, onSaveInstanceState and onDestroyView forward to it.
 */
package com.neusoft.core.ui.fragment.common.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.neusoft.R;
import com.neusoft.core.entity.location.LocationListEntity;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.ui.activity.common.location.LocationListActivity;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.run.Gps;
import com.neusoft.core.utils.run.GpsUtil;

/**
 * 选择地点: 地图. A tap on the map marks the place; the confirm button looks up its address and
 * hands it to the activity as the result. A search in the box goes to the list with the key.
 * With no tap, the current position (the activity's mLocation) is the place.
 */
public class LocationMapChooseFragment extends BaseFragment implements AMap.OnMapClickListener {

	private MapView mapView;
	private AMap aMap;
	private EditText edtSearch;
	private TextView txtTip;
	/**
	 * One marker for the whole page, made on the first tap and moved on later taps.
	 */
	private Marker chooseMarker;
	/** 选中的地点 (地图坐标) */
	private LatLng chooseLatLng;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_location_map_choose);
	}

	@Override
	protected void initView() {
		mapView = (MapView) findViewById(R.id.map_location_choose);
		edtSearch = (EditText) findViewById(R.id.edt_location_map_search);
		txtTip = (TextView) findViewById(R.id.txt_location_map_tip);
		findViewById(R.id.btn_location_map_ok).setOnClickListener(this);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((LocationListActivity) getActivity()).switchFragmentWithKey(v.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The MapView needs its onCreate call, with the saved state, before the map is used.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		moveToMyLocation();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the page is shown again and nothing has been tapped, the camera follows any fix
		// that arrived meanwhile; after a tap the view is left where it is.
		if (!hidden && chooseLatLng == null) {
			moveToMyLocation();
		}
	}

	/**
	 * Centres the map on the activity's fix at zoom 16; does nothing while there is no fix or the
	 * fragment is detached.
	 */
	private void moveToMyLocation() {
		LocationListActivity activity = (LocationListActivity) getActivity();
		if (activity != null && activity.mLocation != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(activity.mLocation.getLatitude(), activity.mLocation.getLongitude()), 16));
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		chooseLatLng = latLng;
		if (chooseMarker == null) {
			// Anchor (0.5, 1.0) puts the bottom middle of the icon on the tapped point, like a
			// pin.
			chooseMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_choose)));
		} else {
			chooseMarker.setPosition(latLng);
		}
		// Six decimals, e.g. 39.9042, 116.4074 is shown as "39.904200, 116.407400".
		txtTip.setText(String.format("%.6f, %.6f", latLng.latitude, latLng.longitude));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_location_map_ok) {
			chooseLocation();
		}
	}

	/**
	 * 查询选中地点的地址并返回
	 */
	private void chooseLocation() {
		final LocationListActivity activity = (LocationListActivity) getActivity();
		LatLng latLng = chooseLatLng;
		// With no tap, the current fix is used; with neither, a toast asks for a tap and no lookup
		// is made.
		if (latLng == null && activity.mLocation != null) {
			latLng = new LatLng(activity.mLocation.getLatitude(), activity.mLocation.getLongitude());
		}
		if (latLng == null) {
			showToast("请在地图上点选地点");
			return;
		}
		// Final copy for the callback, which names the place by these map coordinates when no
		// address comes back.
		final LatLng point = latLng;
		// The address query takes GPS coordinates; the map's are GCJ-02.
		Gps gps = GpsUtil.gcj_To_Gps84(latLng.latitude, latLng.longitude);
		// The activity's loading dialog stays up until one of the two callbacks dismisses it.
		activity.showDiolag();
		LocationService.requestLoactionAddress(activity, new LatLng(gps.getWgLat(), gps.getWgLon()),
				new LocationService.LocationAddressListener() {

					@Override
					public void onSuccess(RegeocodeAddress address) {
						activity.dismissDialog();
						LocationListEntity le = new LocationListEntity();
						// An empty answer still ends the pick: the entity then has no city and the
						// coordinates as its name.
						if (address == null || TextUtils.isEmpty(address.getFormatAddress())) {
							// 没有地址的地点以坐标为名
							le.setName(String.format("%.6f, %.6f", point.latitude, point.longitude));
						} else {
							le.setCity(address.getCity());
							le.setName(address.getFormatAddress());
						}
						activity.setResult(le);
					}

					@Override
					public void onFailure(int rCode) {
						// On failure no result is set, so the page stays open for another try.
						activity.dismissDialog();
						showToast("获取地址失败,请稍后重试");
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			// mapView is null until initView has run, hence the check.
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the map along with the fragment's view.
		mapView.onDestroy();
	}
}
