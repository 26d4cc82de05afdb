package com.neusoft.core.ui.adapter.track;

import android.content.Context;

import com.neusoft.core.entity.track.TrackComment;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.track.CommentViewHolder;

import java.util.List;

/**
 * 评论列表 adapter
 */
public class CommentAdapter extends CommonAdapter<TrackComment> {

	public CommentAdapter(Context context) {
		super(context, CommentViewHolder.class);
	}

	/**
	 * 功能：显示评论. The list is kept by reference, so comments added to it show on the next
	 * notifyDataSetChanged.
	 */
	public void setComments(List<TrackComment> comments) {
		setData(comments);
	}
}
