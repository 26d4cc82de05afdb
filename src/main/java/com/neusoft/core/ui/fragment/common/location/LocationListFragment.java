/*
 * Builds the list half of the place picker: a search box and a list of at most two rows, the typed
 * key and the current position. The rows live in mLocations and are mirrored as display strings in
 * mAdapter. refreshList rebuilds both from scratch whenever the key changes (search action or
 * onShowListFromMap) or a location fix arrives. The fix is read from and written to the host
 * LocationListActivity's mLocation, so the host must be that activity. A tap passes the matching
 * entity to the activity's setResult.
 */
package com.neusoft.core.ui.fragment.common.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.neusoft.R;
import com.neusoft.core.entity.location.LocationListEntity;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.ui.activity.common.location.LocationListActivity;
import com.neusoft.core.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点: 列表. The list offers the place typed in the search box and the place of the current
 * position (located once when the page is built; the fix is also kept in the activity's mLocation).
 * Tapping a row hands it to the activity as the result.
 */
public class LocationListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private EditText edtSearch;
	private ListView lvLocation;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Entities behind the adapter rows, in the same order, so onItemClick can map a row position
	 * back to its entity.
	 */
	private List<LocationListEntity> mLocations = new ArrayList<LocationListEntity>();
	/**
	 * Current search key, always trimmed; while it is empty, no key row is listed.
	 */
	private String mKey = "";

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_location_list);
	}

	@Override
	protected void initView() {
		edtSearch = (EditText) findViewById(R.id.edt_location_search);
		lvLocation = (ListView) findViewById(R.id.lv_location);
		lvLocation.setOnItemClickListener(this);
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mKey = v.getText().toString().trim();
					refreshList();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The adapter holds only display strings, and each goes into txt_location_name of the item
		// layout.
		mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_listitem_location, R.id.txt_location_name);
		lvLocation.setAdapter(mAdapter);
		// Fills the list at once from any fix the activity already holds, before the new location
		// request answers.
		refreshList();
		LocationService.getInstance(getActivity()).requestLocation(new LocationService.ILocationListener() {

			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// null when locating failed
				if (aMapLocation != null && getActivity() != null) {
					((LocationListActivity) getActivity()).mLocation = aMapLocation;
					// refreshList reads the fix back from the activity, so it has to be stored
					// there first; the getActivity check skips a callback that arrives after the
					// fragment has left its activity.
					refreshList();
				}
			}
		});
	}

	/**
	 * 从地图页带着搜索词切换过来
	 */
	public void onShowListFromMap(String key) {
		mKey = key == null ? "" : key.trim();
		edtSearch.setText(mKey);
		refreshList();
	}

	/**
	 * Example: key "park" and a fix in Beijing with an empty address give two rows, "park
	 * (Beijing)" and "当前位置 (Beijing)"; with no fix the city is empty and only "park" is listed.
	 */
	private void refreshList() {
		mLocations.clear();
		AMapLocation location = ((LocationListActivity) getActivity()).mLocation;
		String city = location != null ? location.getCity() : "";
		if (!TextUtils.isEmpty(mKey)) {
			LocationListEntity le = new LocationListEntity();
			le.setCity(city);
			le.setName(mKey);
			mLocations.add(le);
		}
		if (location != null) {
			LocationListEntity le = new LocationListEntity();
			le.setCity(city);
			le.setName(TextUtils.isEmpty(location.getAddress()) ? "当前位置" : location.getAddress());
			mLocations.add(le);
		}
		mAdapter.clear();
		for (LocationListEntity le : mLocations) {
			// A row without a city shows the bare name, with no brackets.
			mAdapter.add(TextUtils.isEmpty(le.getCity()) ? le.getName() : le.getName() + " (" + le.getCity() + ")");
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((LocationListActivity) getActivity()).setResult(mLocations.get(position));
	}
}
