/*
 * Picks one of two row holders per message, based on whether the message's creator is the current
 * user. Each row's holder is stored in the row view's tag for reuse. Row holders reach back
 * through this adapter for the image click listener and for the one voice animation shared by all
 * rows. addHistory puts older messages at the start of the list.
 */
package com.neusoft.core.ui.activity.common.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.chat.AbsChatHolder;
import com.neusoft.core.ui.view.holder.chat.ChatMineHolder;
import com.neusoft.core.ui.view.holder.chat.ChatOtherHolder;
import com.neusoft.core.utils.user.UserUtil;

import java.util.List;

/**
 * 聊天消息列表: the current user's messages use ChatMineHolder, others' ChatOtherHolder. Keeps
 * the one voice animation that plays across all rows.
 */
public class ChatAdapter extends CommonAdapter<ChatMessage> {

	/** 长按他人头像时回调, 把昵称交给输入框 */
	public interface AccessUser {
		void onAccessUser(String userName);
	}

	/** 点击图片消息 */
	public interface OnImageClickListener {
		void onImageClick(String url, long createId);
	}

	public AccessUser mAccessUser;
	private OnImageClickListener mImageClick;
	private AbsChatHolder.VoiceAnin mVoiceAnin;

	public ChatAdapter(Context context) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		// The ListView recycles a row only into a row of the same type. Mine rows and others' rows
		// therefore never swap layouts.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must return 0 or 1, below getViewTypeCount(). 0 means the current user's message.
		return getItem(position).getCreateId() == UserUtil.getUserId() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbsChatHolder holder;
		if (convertView == null) {
			// Only same-type views come back as convertView. The holder kept in the tag is
			// therefore always the right class for the cast below.
			holder = getItemViewType(position) == 0 ? new ChatMineHolder(mContext, this)
					: new ChatOtherHolder(mContext, this);
			convertView = holder.getConverView();
			convertView.setTag(holder);
		} else {
			holder = (AbsChatHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a reused view always shows the current message.
		holder.setData(position, getItem(position));
		return convertView;
	}

	/**
	 * 更早的消息加到列表前面
	 */
	public void addHistory(List<ChatMessage> history) {
		// Index 0 keeps the list oldest-first, provided history is itself in time order.
		mData.addAll(0, history);
		notifyDataSetChanged();
	}

	public void setAccessUserListener(AccessUser accessUser) {
		mAccessUser = accessUser;
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		mImageClick = listener;
	}

	/**
	 * 图片消息被点击 (from a row holder)
	 */
	public void onClick(String url, long createId) {
		// Does nothing when no listener is set.
		if (mImageClick != null) {
			mImageClick.onImageClick(url, createId);
		}
	}

	public AbsChatHolder.VoiceAnin getVoiceAnin() {
		return mVoiceAnin;
	}

	/**
	 * One animation for the whole list. A row holder can read it to stop the one playing before
	 * starting its own.
	 */
	public void setVoiceAnin(AbsChatHolder.VoiceAnin voiceAnin) {
		mVoiceAnin = voiceAnin;
	}
}
