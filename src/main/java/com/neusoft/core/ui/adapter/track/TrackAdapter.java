/*
 * Lists track entries, using AbsTrackListViewHolder to build a separate row layout per trace type
 * and to bind each entry. addData formats each entry's time and also publishes the adapter's list
 * as the static TrackUtil.mTrackEntity. setData swaps in new content and refreshes the list;
 * addData does not refresh it, so callers of addData must call notifyDataSetChanged themselves.
 */
package com.neusoft.core.ui.adapter.track;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.track.AbsTrackListViewHolder;
import com.neusoft.core.utils.track.TrackUtil;

import java.util.List;

public class TrackAdapter extends CommonAdapter<TrackEntity> {
    private ImageView imgTrackVoice;
    private boolean isGzone = false;

    public TrackAdapter(Context context) {
        super(context);
    }

    /**
     * Android requires the result to lie in 0..getViewTypeCount()-1, so
     * AbsTrackListViewHolder.VIEW_TYPE must exceed every value getViewType returns.
     */
    @Override
    public int getItemViewType(int position) {
        return AbsTrackListViewHolder.getViewType(mData.get(position)
                .getTraceType());
    }

    @Override
    public int getViewTypeCount() {
        return AbsTrackListViewHolder.VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsTrackListViewHolder holder;
        // Recycled views match this position's view type, so the tagged holder has the right
        // layout. The gzone flag is read only at creation, so setGzone affects only holders
        // created afterwards.
        if (null == convertView) {
        	holder=AbsTrackListViewHolder
                    .createTrackConverView(mContext,
                            getItemViewType(position));
        	holder.setHolderAdapter(this);
        	holder.setGzone(isGzone);
            convertView = holder.getConverView();
            convertView.setTag(holder);
        } else {
            holder = (AbsTrackListViewHolder) convertView.getTag();
        }
        holder.setData(position, mData.get(position));
        return convertView;
    }

    @Override
    public void addData(List<TrackEntity> entities) {
        for (TrackEntity trackEntity : entities) {
            trackEntity.setTimeShow();
            mData.add(trackEntity);
        }
        // Assigns this adapter's own list, so TrackUtil.mTrackEntity and mData are one list from
        // then on.
        TrackUtil.mTrackEntity = mData;
    }

    @Override
    public void setData(List<TrackEntity> entities) {
        mData.clear();
        addData(entities);
        this.notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        TrackUtil.mTrackEntity.clear();
    }

    public ImageView getImgTrackVoice() {
        return imgTrackVoice;
    }

    public void setImgTrackVoice(ImageView imgTrackVoice) {
        this.imgTrackVoice = imgTrackVoice;
    }

	public boolean isGzone() {
		return isGzone;
	}

	public void setGzone(boolean isGzone) {
		this.isGzone = isGzone;
	}

}
