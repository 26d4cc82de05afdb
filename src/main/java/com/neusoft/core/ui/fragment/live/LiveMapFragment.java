package com.neusoft.core.ui.fragment.live;

import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.BaseFragment;

/**
 * 个人直播的地图页: a see-through page over the host's map. A tap on the page asks the host for
 * the full map; the two buttons switch the map type and move to my position.
 */
public class LiveMapFragment extends BaseFragment {

	private OnMapClickListener mListener;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_live_map);
	}

	@Override
	protected void initView() {
		findViewById(R.id.rel_live_map_body).setOnClickListener(this);
		findViewById(R.id.img_live_map_type).setOnClickListener(this);
		findViewById(R.id.img_live_map_location).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.rel_live_map_body) {
			mListener.onBodyClick();
		} else if (id == R.id.img_live_map_type) {
			mListener.onChangeType();
		} else if (id == R.id.img_live_map_location) {
			mListener.onLocation();
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mListener = listener;
	}

	/**
	 * 地图页的点击
	 */
	public interface OnMapClickListener {
		/** 点击页面空白处: 进入全屏地图 */
		void onBodyClick();

		/** 切换普通/卫星地图 */
		void onChangeType();

		/** 定位到自己 */
		void onLocation();
	}
}
