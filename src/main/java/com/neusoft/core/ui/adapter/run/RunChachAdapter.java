/*
 * Shows the cached records that wait for upload in one list with two row layouts. An entry that
 * has a day record gets a day holder, and any other entry gets a route holder. getView builds a
 * holder only for a new row and afterwards reuses the holder stored in the view's tag.
 */
package com.neusoft.core.ui.adapter.run;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.core.entity.run.RunCacheEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.ui.view.holder.run.RunChachHolder;
import com.neusoft.core.ui.view.holder.run.RunDayChachHolder;

/**
 * 待上传记录列表: 跑步记录一行用 RunChachHolder, 计步日记录一行用 RunDayChachHolder.
 */
public class RunChachAdapter extends CommonAdapter<RunCacheEntity> {

    private static final int TYPE_ROUTE = 0;
    private static final int TYPE_DAY = 1;

    public RunChachAdapter(Context context) {
        super(context);
    }

    /**
     * 条目数
     */
    public int getNum() {
        return getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The list keeps a separate recycle pool per type, so a day row is never handed a view
        // built for a route row.
        return getItem(position).getDayRecord() != null ? TYPE_DAY : TYPE_ROUTE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<RunCacheEntity> holder;
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_DAY) {
                // The day holder gets the adapter after construction, while the route holder takes
                // it in its constructor.
                holder = new RunDayChachHolder(mContext);
                holder.setHolderAdapter(this);
            } else {
                holder = new RunChachHolder(mContext, this);
            }
            convertView = holder.getConverView();
            convertView.setTag(holder);
        } else {
            // The tag holds a holder of the matching type, because the two view types keep the
            // recycled views apart.
            holder = (ViewHolder<RunCacheEntity>) convertView.getTag();
        }
        holder.setData(position, getItem(position));
        return convertView;
    }
}
