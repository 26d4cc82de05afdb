/*
 * Fills one route-list row from a RouteItem. The row shows the route name, the type text from
 * RouteUtil for the item's tag, the length in kilometres and the distance from the user.
 */
package com.neusoft.core.ui.view.holder.route;

import android.content.Context;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.route.RouteUtil;

/**
 * 路线列表的一行: 名称、类型、长度和离我的距离
 */
public class RouteAllListHolder extends ViewHolder<RouteItem> {

    private TextView txtName;
    private TextView txtType;
    private TextView txtLength;
    private TextView txtDistance;

    public RouteAllListHolder(Context context, CommonAdapter<RouteItem> adapter) {
        super(context, adapter);
    }

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_listitem_route);
    }

    @Override
    protected void initViewHolder() {
        txtName = (TextView) findViewById(R.id.txt_route_name);
        txtType = (TextView) findViewById(R.id.txt_route_type);
        txtLength = (TextView) findViewById(R.id.txt_route_length);
        txtDistance = (TextView) findViewById(R.id.txt_route_distance);
    }

    @Override
    public void setData(int position, RouteItem data) {
        txtName.setText(data.getRouteName());
        txtType.setText(RouteUtil.getRouteType(data.getTag()));
        // 长度以米计, 显示为公里
        txtLength.setText(DecimalUtil.format2decimal(data.getLength() / 1000d) + "公里");
        // Unlike the length, getDist is shown as it stands with no division, so it must already be
        // in kilometres. The 1000d above forces floating-point division, so 12345 m becomes 12.345
        // before two-decimal formatting.
        txtDistance.setText("距我" + DecimalUtil.format2decimal(data.getDist()) + "公里");
    }
}
