package com.neusoft.core.utils.run;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.neusoft.core.utils.StringUtil;

/**
 * 地图坐标 (GCJ-02) 的逆地理编码: 城市和地点.
 */
public class LocationUtil {

	/** 逆地理编码的搜索半径, 米 */
	private static final float SEARCH_RADIUS = 1000;
	/** 地图 SDK 的坐标类型名: 高德坐标 */
	private static final String LATLON_TYPE_AMAP = "autonavi";
	/** 逆地理编码成功 */
	private static final int CODE_SUCCESS = 1000;

	/**
	 * 查询地图坐标点的城市 (去掉"市") 与地点 (区县). The listener is always called once; when the
	 * lookup fails or finds nothing, both are "".
	 */
	public static void requestAddrLoactionGCJ(Context context, LatLng latLng,
			final OnRequestAddressListener listener) {
		GeocodeSearch search = new GeocodeSearch(context);
		search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				String city = "";
				String place = "";
				if (rCode == CODE_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
					RegeocodeAddress address = result.getRegeocodeAddress();
					if (!TextUtils.isEmpty(address.getCity())) {
						city = address.getCity().replace("市", "");
					}
					place = StringUtil.getText(address.getDistrict());
				}
				listener.setAddress(city, place);
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
		search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude),
				SEARCH_RADIUS, LATLON_TYPE_AMAP));
	}

	public interface OnRequestAddressListener {
		/**
		 * @param city  城市, 不带"市"
		 * @param place 地点 (区县)
		 */
		void setAddress(String city, String place);
	}
}
