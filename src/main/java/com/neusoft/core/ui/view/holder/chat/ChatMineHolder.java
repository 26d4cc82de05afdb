/*
 * Row holder for messages on the user's own side, using the "mine" layout and drawables. setData
 * fills the time, name and head, hands content to the base class and shows the send status.
 * Because rows are recycled, it then restores or stops the voice animation depending on whether
 * the adapter's current playback belongs to this message. A message in the failed state gets a
 * retry handler, which resends over the socket or broadcasts a reconnect request when there is no
 * session.
 */
package com.neusoft.core.ui.view.holder.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.constant.Config;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.ui.activity.common.chat.ChatAdapter;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.widget.NeuImageView;

import java.io.IOException;

public class ChatMineHolder extends
        AbsChatHolder {

    public ChatMineHolder(Context context, ChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void preparedHolder() {
        setHolderView(R.layout.view_chat_from_mine);
    }

    /**
     * Unlike the other side, this also binds the error icon and progress bar that msgStatus
     * toggles.
     */
    @Override
    protected void initViewHolder() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtMsg = (TextView) findViewById(R.id.txt_context);
        txtTime = (TextView) findViewById(R.id.txt_time);
        imgError = (NeuImageView) findViewById(R.id.img_error);
        prbSending = (ProgressBar) findViewById(R.id.prb_jdu);
        imgAudio = (ImageView) findViewById(R.id.img_voice);
        imgPhoto = (ImageView) findViewById(R.id.img_photo);
        txtVoiceTime = (TextView) findViewById(R.id.txt_voice_time);
        txtCTip = (TextView) findViewById(R.id.txt_context_tip);
    }

    @Override
    public void setData(int position, final ChatMessage chat) {
        txtTime.setText(chat.getTime());
        txtName.setText(chat.getCreateName());
        // The assistant's head uses the message's image version, with the app icon as fallback.
        // Any other sender's head uses the current user's stored image version.
        if (chat.getCreateId() == Config.ASSISTANT_ID) {
            ImageLoaderUtil.displayHead(
                    ImageUrlUtil.getUserHeadUrl(chat.getCreateId(), chat.getImageVersion()), imgHead,
                    R.drawable.icon);
        } else {
            ImageLoaderUtil.displayHeadDefault(
                    ImageUrlUtil.getUserHeadUrl(chat.getCreateId(), UserUtil.getUserImgVersion()), "",
                    imgHead);
        }

        setContentType(chat);
        msgStatus(chat);
        // Rows are reused, so an animation left by another message must be stopped, and one
        // belonging to this chat id started again.
        if (mAdapter.getVoiceAnin() == null) {
            stopAnin();
        } else if (mAdapter.getVoiceAnin().chatId == chat.getChatId()) {
            // The animation started is the drawable on the view stored in VoiceAnin, which is not
            // necessarily this row's imgAudio.
            imgAudio.setImageResource(R.drawable.anim_chat_radio_mine);
            ((AnimationDrawable) mAdapter.getVoiceAnin().imgVoice.getDrawable()).start();
        } else {
            stopAnin();
        }
        imgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the sender's profile, passing their id as "user_id".
                Intent intent = new Intent(mContext, GzoneActivity.class);
                intent.putExtra("user_id", chat.getCreateId());

                mContext.startActivity(intent);

            }
        });
    }

    /**
     * Reloads the "mine" animation drawable and stops it if it is running.
     */
    public void stopAnin() {
        imgAudio.setImageResource(R.drawable.anim_chat_radio_mine);
        if (((AnimationDrawable) imgAudio.getDrawable()).isRunning()) {
            ((AnimationDrawable) imgAudio.getDrawable()).stop();
        }
    }

    /**
     * Status 0 and any unlisted value hide both indicators. Status 2 shows the progress bar.
     * Status 3 shows the error icon and makes it a retry button.
     */
    protected void msgStatus(final ChatMessage chat) {
        switch (chat.getStatus()) {
            case 0:
                imgError.setVisibility(View.GONE);
                prbSending.setVisibility(View.GONE);
                break;
            case 2:
                imgError.setVisibility(View.GONE);
                prbSending.setVisibility(View.VISIBLE);
                break;
            case 3:
                imgError.setVisibility(View.VISIBLE);
                prbSending.setVisibility(View.GONE);
                imgError.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no session, only a reconnect broadcast is sent; the status stays 3,
                        // so the error icon remains for another tap.
                        if (SocketService.getSession() == null) {
                            mContext.sendBroadcast(new Intent("action_chat_socket_reconnect"));
                        } else {
                            try {
                                // Status is set to 2 and the list refreshed before writing so the
                                // spinner shows. An IOException sets it back to 3.
                                chat.setStatus(2);
                                mAdapter.notifyDataSetChanged();
                                sendMessage(chat);
                            } catch (IOException e) {
                                e.printStackTrace();
                                chat.setStatus(3);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
            default:
                imgError.setVisibility(View.GONE);
                prbSending.setVisibility(View.GONE);
                break;

        }
    }
}
