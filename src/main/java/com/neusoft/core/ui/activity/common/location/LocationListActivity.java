/*
 * Hosts a location list and a map picker as two fragments of one layout, toggles which one is
 * visible, and returns the chosen location to the caller. isShowMap starts true and initData flips
 * it, so the list shows first; each switch animates, shows one fragment, hides the other and sets
 * the title's right label to name the view that is hidden. Public helpers show and dismiss a
 * loading dialog, jump to the list with a search key, and finish with a chosen LocationListEntity.
 */
package com.neusoft.core.ui.activity.common.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.neusoft.R;
import com.neusoft.core.entity.location.LocationListEntity;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.common.location.LocationListFragment;
import com.neusoft.core.ui.fragment.common.location.LocationMapChooseFragment;
import com.neusoft.library.ui.loading.LoadDataDialog;

/**
 * 列表
 */
public class LocationListActivity extends BaseActivity {
    /**
     * Used as the result code itself instead of RESULT_OK, so callers must compare against 1002.
     */
    public static final int    LOCATION_RESULT_CODE   = 1002;

    public static final String LOCATION_RESULI_DATA_KEY = "location";

    private LocationListFragment      listFragment;

    private LocationMapChooseFragment mapFragment;

    private LoadDataDialog            loading;

    public AMapLocation               mLocation;

    /**
     * True while the map is showing; starting true makes the first switchFragment call from
     * initData land on the list.
     */
    private boolean                   isShowMap           = true;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_location_list);
    }

    @Override
    protected void initView() {
        listFragment = (LocationListFragment) findFragmentById(R.id.fragment_location_list);
        mapFragment = (LocationMapChooseFragment) findFragmentById(R.id.fragment_location_map);

    }

    @Override
    protected void initData(Bundle savedInstance) {
        switchFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's right button toggles between list and map.
        if (v.getId() == R.id.lin_title_right) {
            switchFragment();
        } else if (v.getId() == R.id.btn_title_back) {
            finish();
        }
    }

    // 切换列表或者地图
    public void switchFragment() {
        isShowMap = !isShowMap;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isShowMap) {
            initTitle("选择地点", "列表");
            ft.setCustomAnimations(R.anim.animation_right_in, R.anim.animation_left_out);
            ft.show(mapFragment);
            ft.hide(listFragment);
        } else {
            ft.setCustomAnimations(R.anim.animation_left_in, R.anim.animation_right_out);
            initTitle("选择地点", "地图");
            ft.show(listFragment);
            ft.hide(mapFragment);
        }
        ft.commit();
    }

    public void switchFragmentWithKey(String key) {
        // Shows the list whatever the flag was, and hands key to the list fragment before the
        // transaction commits.
        isShowMap = !isShowMap;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.animation_left_in, R.anim.animation_right_out);
        initTitle("选择地点", "地图");
        ft.show(listFragment);
        ft.hide(mapFragment);
        listFragment.onShowListFromMap(key);
        ft.commit();
    }

    public void showDiolag() {
        // Created lazily and reused until dismissDialog drops it, after which the next show builds
        // a new dialog.
        if (loading == null) {
            loading = new LoadDataDialog(this);
        }
        loading.show();
    }

    public void dismissDialog() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * Overloads setResult with an entity: it packs the entity under LOCATION_RESULI_DATA_KEY, sets
     * result code 1002 and closes the screen.
     */
    public void setResult(LocationListEntity le) {
        Intent data = new Intent();
        data.putExtra(LOCATION_RESULI_DATA_KEY, le);
        setResult(LOCATION_RESULT_CODE, data);
        finish();
    }

}
