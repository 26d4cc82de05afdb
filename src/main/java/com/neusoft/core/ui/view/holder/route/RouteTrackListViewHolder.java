/*
 * Reuses RunViewHolder unchanged for run tracks in route details; the constructor only passes the
 * context on and adds nothing.
 */
package com.neusoft.core.ui.view.holder.route;

import android.content.Context;

import com.neusoft.core.ui.view.holder.track.RunViewHolder;

/**
 * 路线详情里的跑迹: 在这条路线上跑步的动态, 按动态列表的跑步样式显示（点赞、评论、分享同动态列表）
 */
public class RouteTrackListViewHolder extends RunViewHolder {

    public RouteTrackListViewHolder(Context context) {
        super(context);
    }
}
