/*
 * Row holder for messages from other users, using the "other" layout and drawables. Beyond what
 * the base class binds, it restores or stops the voice animation for recycled rows and opens the
 * sender's profile on tap. A long press forwards the sender's name to the adapter's mAccessUser
 * callback. A live badge appears on the sender's latest message when preferences mark them as
 * live, and tapping it opens the live screen for that sender and group.
 */
package com.neusoft.core.ui.view.holder.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.ui.activity.common.chat.ChatAdapter;
import com.neusoft.core.ui.activity.live.room.LivePersonActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

public class ChatOtherHolder extends
        AbsChatHolder {

    /**
     * The live badge view, which exists only in this layout.
     */
    private ImageView imgLive;

    public ChatOtherHolder(Context context, ChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_chat_from_other);
    }

    @Override
    protected void initViewHolder() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtMsg = (TextView) findViewById(R.id.txt_context);
        txtTime = (TextView) findViewById(R.id.txt_time);
        imgAudio = (ImageView) findViewById(R.id.img_voice);
        imgPhoto = (ImageView) findViewById(R.id.img_photo);
        txtVoiceTime = (TextView) findViewById(R.id.txt_voice_time);
        txtCTip = (TextView) findViewById(R.id.txt_context_tip);
        imgLive = (ImageView) findViewById(R.id.img_live);
    }

    @Override
    public void setData(int position, final ChatMessage chat) {
        txtTime.setText(chat.getTime());
        txtName.setText(chat.getCreateName());
        // Unlike the own-side holder, both branches build the head URL from the message's own
        // image version.
        if (chat.getCreateId() == Config.ASSISTANT_ID) {
            ImageLoaderUtil.displayHead(
                    ImageUrlUtil.getUserHeadUrl(chat.getCreateId(), chat.getImageVersion()), imgHead,
                    R.drawable.icon);
        } else {
            ImageLoaderUtil.displayHeadDefault(
                    ImageUrlUtil.getUserHeadUrl(chat.getCreateId(), chat.getImageVersion()), "",
                    imgHead);
        }

        setContentType(chat);
        // This follows the same recycling rule as the own-side holder: only the row whose chat id
        // matches the adapter's current playback restarts its animation.
        if (mAdapter.getVoiceAnin() == null) {
            stopAnin();
        } else if (mAdapter.getVoiceAnin().chatId == chat.getChatId()) {
            imgAudio.setImageResource(R.drawable.anim_chat_radio_other);
            ((AnimationDrawable) mAdapter.getVoiceAnin().imgVoice.getDrawable()).start();
        } else {
            stopAnin();
        }
        imgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GzoneActivity.class);
                intent.putExtra("user_id", chat.getCreateId());
                mContext.startActivity(intent);
            }
        });

        imgHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取系统震动服务
                Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(new long[] { 0, 0 }, -1);

                // mAccessUser may be null, in which case it is skipped. Returning true consumes
                // the long press, so no normal click follows it.
                if (mAdapter.mAccessUser != null) {
                    mAdapter.mAccessUser.onAccessUser(chat.getCreateName());
                }
                return true;
            }
        });

        // The badge needs all four conditions: type 2, an option starting with "10", a true
        // "<createId>_is_live" preference, and this message being the last stored one from the
        // sender, compared by _id. An older message from a live sender therefore shows no badge.
        if (chat.getType() == 2 && !TextUtils.isEmpty(chat.getOption()) && chat.getOption().startsWith("10")) {
            if (AppContext.getPreUtils().getBoolean(chat.getCreateId() + "_is_live", false)) {
                ChatMessage msg = ChatDBHelper.getChatMessageDao().loadLastMessage(chat.getCreateId());
                if (msg.get_id().equals(chat.get_id())) {
                    imgLive.setVisibility(View.VISIBLE);
                } else {
                    imgLive.setVisibility(View.GONE);
                }
            } else {
                imgLive.setVisibility(View.GONE);
            }
        } else {
            imgLive.setVisibility(View.GONE);
        }

        // The listener is set on every bind, but only a visible badge can be tapped. Extras carry
        // the sender id, name, head version, group id and the room name looked up for that group.
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing live screen in the task.
        imgLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LivePersonActivity.class);
                intent.putExtra("resId", chat.getCreateId());
                intent.putExtra("resName", chat.getCreateName());
                intent.putExtra("clubid", chat.getGroupId());
                intent.putExtra("headversion", chat.getImageVersion());
                String clubName = ChatDBHelper.getChatRoomDao().queryRoomNameByRecieverId(chat.getGroupId());
                intent.putExtra("clubName", clubName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Reloads the "other" animation drawable and stops it if it is running.
     */
    public void stopAnin() {
        imgAudio.setImageResource(R.drawable.anim_chat_radio_other);
        if (((AnimationDrawable) imgAudio.getDrawable()).isRunning()) {
            ((AnimationDrawable) imgAudio.getDrawable()).stop();
        }
    }

    /**
     * Starts the current icon animation only when it is not already running.
     */
    public void startAnin() {
        if (!((AnimationDrawable) imgAudio.getDrawable()).isRunning()) {
            ((AnimationDrawable) imgAudio.getDrawable()).start();
        }
    }
}
