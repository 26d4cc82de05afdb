/*
 * Fetches the detail of a route library and fills a grid with the avatars from its runner list,
 * setting the title to the run count. Until a usable reply arrives, the title stays "跑过的人" and the
 * grid is empty. Tapping an avatar opens that runner's user zone through UserUtil. UserHeadHolder
 * builds each cell from the runner's id and image version.
 */
package com.neusoft.core.ui.activity.route;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteDetail;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 跑过这条路线（"route_lib_id"）的人: 头像网格, 点头像进个人空间。
 */
public class RouteSelectedListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gvUser;
    private CommonAdapter<RouteDetail.RList> mUserAdapter;
    /**
     * 0 when the "route_lib_id" extra is missing.
     */
    private long mRouteLibId;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_selected_list);
    }

    @Override
    protected void initView() {
        initTitle("跑过的人");
        gvUser = (GridView) findViewById(R.id.gv_user_selected);
        mUserAdapter = new CommonAdapter<RouteDetail.RList>(this, UserHeadHolder.class);
        gvUser.setAdapter(mUserAdapter);
        gvUser.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mRouteLibId = getIntent().getLongExtra("route_lib_id", 0);
        // Only the runner list and the run count are used from the detail.
        new HttpRouteApi(this).getDetailRouteLib(mRouteLibId, true, new HttpResponeListener<RouteDetail>() {
            @Override
            public void responeData(RouteDetail routeDetail) {
                // A null detail or null runner list leaves the default title and the empty grid.
                if (routeDetail != null && routeDetail.getmRLibList() != null) {
                    // The title uses the server's run count, not the list size; a count of 12
                    // shows "12人跑过".
                    initTitle(String.format("%d人跑过", routeDetail.getRunCount()));
                    mUserAdapter.setData(routeDetail.getmRLibList());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter data, so the tapped cell's runner id is used.
        UserUtil.gotoUserZone(this, mUserAdapter.getItem(position).getmUserId());
    }

    /**
     * 一个跑过的人的头像
     */
    public static class UserHeadHolder extends ViewHolder<RouteDetail.RList> {

        private ImageView imgHead;

        public UserHeadHolder(Context context, CommonAdapter<RouteDetail.RList> adapter) {
            super(context, adapter);
        }

        @Override
        protected void preparedHolder() {
            // The same single-image cell layout as the album grid.
            setHolderView(R.layout.view_griditem_img);
        }

        @Override
        protected void initViewHolder() {
            imgHead = (ImageView) findViewById(R.id.img);
        }

        @Override
        public void setData(int position, RouteDetail.RList data) {
            // The avatar URL is built from the runner's id and image version.
            String url = ImageUrlUtil.getUserHeadUrl(data.getmUserId(), data.getmImgVer());
            ImageLoaderUtil.displayHeadDefault(url, "", imgHead);
        }
    }
}
