/*
 * Binds one TrackComment to a list row. setData fills the avatar, nickname, relative time and
 * comment text, then shows or hides the reply block. Text colours are set again on every bind, and
 * a tap on the avatar opens GzoneActivity for the comment's author.
 */
package com.neusoft.core.ui.view.holder.track;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackComment;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 *
 * 评论holder
 *
 */
public class CommentViewHolder extends ViewHolder<TrackComment> {

	private ImageView imgHead;
	private TextView txtName;
	private TextView txtTime;
	private TextView txtComment;
	private TextView txtReplyName;
	private TextView txtReply;
	private TextView txtReplySign;
	private LinearLayout linReply;

	public CommentViewHolder(Context mContext) {
		super(mContext);
	}

	@Override
	protected void preparedHolder() {
		// Inflated with no parent view, so the row is not attached to any container here.
		mConverView = LayoutInflater.from(mContext).inflate(
				R.layout.view_listitem_comment, null);
	}

	@Override
	protected void initViewHolder() {

		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtComment = (TextView) findViewById(R.id.txt_comment);
		txtReplyName = (TextView) findViewById(R.id.txt_reply_name);
		linReply = (LinearLayout) findViewById(R.id.lin_reply);
		txtReply = (TextView) findViewById(R.id.txt_reply);
		txtReplySign = (TextView) findViewById(R.id.txt_reply_sign);
	}

	@Override
	public void setData(int position, final TrackComment data) {

		String url = ImageUrlUtil.getUserHeadUrl(data.getcUserId(),
				data.getcImgVersion());

		// 加载用户头像
		ImageLoaderUtil.displayHeadDefault(url, "", imgHead);
		txtName.setText(data.getcNickName());
		// The reply block shows only when the target nickname is non-empty and the target user id
		// is non-zero. An empty name or an id of 0 hides it, so the row reads as a plain comment.
		linReply
				.setVisibility(TextUtils.isEmpty(data.getcToNickName())
						|| data.getcToUserId() == 0 ? View.GONE : View.VISIBLE);
		txtReplyName.setText(data.getcToNickName());
		txtComment.setText(data.getcContent());
		txtTime.setText(DateUtil.getCustomerTime(data.getcCreateTime()));

		// Colours are set on every bind after the texts. They also cover txtReply and
		// txtReplySign, which get no text in this method.
		setViewBasic();
		// A new listener is attached on each bind and captures this call's data. A reused row
		// therefore opens the profile of the comment it now shows, passing that user id as
		// "user_id".
		imgHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, GzoneActivity.class);
				intent.putExtra("user_id", data.getcUserId());
				mContext.startActivity(intent);
			}
		});
	}

	private void setViewBasic() {
		txtName.setTextColor(mContext.getResources().getColor(R.color.orange_FF6600));
		txtReplyName.setTextColor(mContext.getResources().getColor(R.color.orange_FF6600));
		txtComment.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
		txtReply.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
		txtReplySign.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
	}
}
