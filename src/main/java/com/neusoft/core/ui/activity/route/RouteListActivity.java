/*
 * Runs the route list screen, switching one container between an all-routes fragment and a
 * my-routes fragment through a radio group. A search fragment is placed in a second container
 * while a search is open. The all fragment is made in initData and the user fragment on its first
 * selection, and fragment tags let instances be found again after recreation. City picker results
 * update the location label, and edit results clear the shared RouteUtil.mUserRouteList and the
 * all fragment's routes. Back closes an open search first; otherwise it clears the same shared
 * route state and finishes.
 */
package com.neusoft.core.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.route.RouteAllFragment;
import com.neusoft.core.ui.fragment.route.RouteSearchFragment;
import com.neusoft.core.ui.fragment.route.RouteUserFragment;
import com.neusoft.core.utils.route.RouteUtil;

/**
 * 路线列表
 */
public class RouteListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        OnRouteSearchListener {

    //筛选切换
    private RadioGroup rgFilter;

    //城市定位返回码
    private final int ACTIVITY_RESULT_FOR_CITY = 0;

    //路线修改后的返回码
    public static final int ACTIVITY_RESULT_FOR_CHANGE=0x1001;

    //城市定位
    private TextView txtLocation;
    //后退
    private ImageView imgBack;

    //搜索路线fragment
    private RouteSearchFragment mSearchFragment;

    //全部的路线
    private RouteAllFragment mAllFragment;

    //我的路线
    public RouteUserFragment mUserFragment;

    //共享路线的帮助
    private ImageView txtRouteHelp;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_list);
    }

    @Override
    protected void initView() {
        //筛选信息
        rgFilter=(RadioGroup)findViewById(R.id.rg_route_filter);

        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        txtLocation=(TextView)findViewById(R.id.txt_location);
        txtLocation.setOnClickListener(this);

        txtRouteHelp=(ImageView) findViewById(R.id.img_route_help);
        txtRouteHelp.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // Looks fragments up by tag first, so a recreated activity reuses the ones the fragment
        // manager restored instead of adding a second copy.
        mAllFragment = (RouteAllFragment) getSupportFragmentManager().findFragmentByTag("all");
        mUserFragment = (RouteUserFragment) getSupportFragmentManager().findFragmentByTag("user");
        if (mAllFragment == null) {
            mAllFragment=new RouteAllFragment();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_route_container, mAllFragment, "all").show(mAllFragment).commit();
        }
        // The second radio button is clicked before the listener is attached, so this first
        // selection does not call onCheckedChanged; the transaction above has already shown the
        // all fragment.
        rgFilter.getChildAt(1).performClick();
        rgFilter.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_back) {
            onTitleBackPressed();
        } else if (id == R.id.txt_location) {
            startActivityForResult(this,RouteLocationCityActivity.class,ACTIVITY_RESULT_FOR_CITY);
        } else if (id == R.id.img_route_help) {
            startActivity(this,RouteHelpActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any city result that carries data sets the label, and an empty or missing city name
        // shows 全部 ("all").
        if(requestCode==ACTIVITY_RESULT_FOR_CITY&&data!=null){
            String city=data.getStringExtra("location_city_name");
            txtLocation.setText(TextUtils.isEmpty(city)?"全部":city);
        }else if(resultCode==RouteDetailActivity.ACTIVITY_RESULT_FOR_EDIT){
            RouteUtil.mUserRouteList.clear();
            //刷新所有路线
            if(mAllFragment!=null){
                mAllFragment.clearRoute();
            }
        }
    }

    /**
     * For my routes, the user fragment is added with tag "user" only on its first selection and
     * then shown while the all fragment is hidden; the location label is hidden and the help icon
     * shown. Selecting all routes does the reverse.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //选择我的路线
        if (checkedId == R.id.rbtn_route_my) {
            if (mUserFragment == null) {
                mUserFragment = new RouteUserFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_route_container, mUserFragment, "user")
                        .commit();
            }
            getSupportFragmentManager().beginTransaction()
                    .hide(mAllFragment)
                    .show(mUserFragment)
                    .commit();
            txtLocation.setVisibility(View.GONE);
            txtRouteHelp.setVisibility(View.VISIBLE);
        } else if(checkedId==R.id.rbtn_route_all){
            if(mAllFragment==null){
                mAllFragment=new RouteAllFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_route_container,mAllFragment)
                        .commit();
            }
            getSupportFragmentManager().beginTransaction()
                    .hide(mUserFragment)
                    .show(mAllFragment)
                    .commit();
            txtLocation.setVisibility(View.VISIBLE);
            txtRouteHelp.setVisibility(View.GONE);
        }
    }

    /**
     * 重新初始化我的路线数据
     */
    public void reLoadUserRoute(){
        if(mUserFragment!=null){
            RouteUtil.mUserRouteList.clear();
            getSupportFragmentManager().beginTransaction().remove(mUserFragment).commit();
            mUserFragment=null;
        }
    }

    /**
     * Reuses the existing search fragment or creates one, makes the search container visible, and
     * adds the fragment to it.
     */
    @Override
    public void onSearchStart() {
        if(mSearchFragment==null){
            mSearchFragment=new RouteSearchFragment();
        }
        findViewById(R.id.fragment_search_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_search_container,mSearchFragment).show(mSearchFragment).commit();
    }

    /**
     * Removes the fragment, hides its container and drops the reference; onBackPressed uses that
     * null reference to tell that no search is open.
     */
    @Override
    public void onSearchCancel() {
        if(mSearchFragment!=null){
            getSupportFragmentManager().beginTransaction().remove(mSearchFragment).commit();
            findViewById(R.id.fragment_search_container).setVisibility(View.GONE);
            mSearchFragment=null;
        }
    }


    /**
     * Back first closes an open search. Only when no search is open does it clear
     * RouteUtil.mUserRouteList and the all fragment's routes before finishing.
     */
    @Override
    public void onBackPressed() {
        if(mSearchFragment!=null){
            onSearchCancel();
        }else{
            //清除所有的路线显示
            RouteUtil.mUserRouteList.clear();
            if(mAllFragment!=null){
                mAllFragment.clearRoute();
            }
            finish();
        }
    }

    @Override
    protected void onTitleBackPressed() {
        // The title back button and the img_back image both go through onBackPressed.
        onBackPressed();
    }
}
