/*
 * Binds one notice: the sender's avatar and name, the content and the creation time. For types 201
 * and 202 the whole row opens ClubMessageActivity for the notice's xId. It is started through the
 * adapter's fragment with NoticeListFragment.REQUEST_NOTICE_DETAIL, so the result returns to that
 * fragment. Other types have no row click.
 */
package com.neusoft.core.ui.view.holder.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.message.NoticeEntity;
import com.neusoft.core.ui.activity.message.ClubMessageActivity;
import com.neusoft.core.ui.adapter.message.NoticeAdapter;
import com.neusoft.core.ui.fragment.message.NoticeListFragment;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 通知的一行: 发起人头像和昵称, 内容, 时间. Club notices (types 201, 202) open the club's notices.
 */
public class NoticeHolder extends ViewHolder<NoticeEntity> {

	private ImageView imgHead;
	private TextView txtName;
	private TextView txtContent;
	private TextView txtTime;
	/**
	 * Kept with its concrete type for getFragment. It is assigned after super returns and read
	 * only from click handlers set in setData.
	 */
	private NoticeAdapter noticeAdapter;

	public NoticeHolder(Context context, NoticeAdapter adapter) {
		super(context, adapter);
		noticeAdapter = adapter;
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_message);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtContent = (TextView) findViewById(R.id.txt_content);
		txtTime = (TextView) findViewById(R.id.txt_time);
	}

	@Override
	public void setData(int position, final NoticeEntity notice) {
		ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(notice.getpId(), notice.getAvatarVersion()), "",
				imgHead);
		txtName.setText(notice.getpName());
		txtContent.setText(notice.getContent());
		txtTime.setText(DateUtil.formatDate(notice.getCreateTime(), "MM-dd HH:mm"));
		// The listener is set or cleared on every bind, because a reused row would otherwise still
		// open the club from an earlier notice.
		if (notice.getType() == 201 || notice.getType() == 202) {
			mConverView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ClubMessageActivity.class);
					intent.putExtra(ClubMessageActivity.INTENT_CLUB_ID, notice.getxId());
					// Started from the fragment rather than mContext so that onActivityResult is
					// delivered to that fragment.
					noticeAdapter.getFragment().startActivityForResult(intent,
							NoticeListFragment.REQUEST_NOTICE_DETAIL);
				}
			});
		} else {
			mConverView.setOnClickListener(null);
		}
	}
}
