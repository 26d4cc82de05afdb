/*
 * Binds one chat message into a row of the chat list. It picks a text, image or voice layout by
 * content type and wires click handlers that play voice clips or local sound effects. Subclasses
 * supply the layout and fill the shared view fields, then call setContentType from their setData.
 * Voice playback state is shared through the adapter. playVoiceAnin stores a VoiceAnin there and
 * stops the one it replaces, and a delayed callback clears it once the clip's length has passed.
 * sendMessage writes a message over the socket session when it is resent.
 */
package com.neusoft.core.ui.view.holder.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.response.HttpFileResponeListener;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.service.audio.SpeexPlayer;
import com.neusoft.core.ui.activity.common.chat.ChatAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.utils.voice.VoiceLocaUtil;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.ScreenUtil;

import java.io.File;
import java.io.IOException;

public abstract class AbsChatHolder extends
        ViewHolder<ChatMessage> {

    /**
     * The last parsed clip length in seconds, as text. It is a field rather than a local because
     * the click listener reads it. It keeps its value across binds when a voice message has an
     * empty option, and starts as "1".
     */
    String voiceLength = "1";
    TextView txtTime;
    TextView txtName;
    ImageView imgHead;
    TextView txtMsg;
    ImageView imgPhoto;
    ImageView imgAudio;
    TextView txtVoiceTime;
    NeuImageView imgError;
    ProgressBar prbSending;
    ChatAdapter mAdapter;
    TextView txtCTip;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the holder, so
     * playVoiceAnin's timeout runs on that thread and touches views there.
     */
    private Handler mHandler = new Handler();

    public AbsChatHolder(Context context, ChatAdapter adapter) {
        super(context, adapter);
        mAdapter = adapter;
    }




    /**
     * Fills a text-type row. A null or empty option, or "10" or "19", shows plain text. Any other
     * option is split on commas: "14,a,5,Name" shows "5″" beside the audio icon and a tip naming
     * Name, and a tap plays the type 0 local sound and animates for 5 seconds. A first part other
     * than "14" picks the other tip and the type 1 sound. Options without exactly four parts show
     * the whole option as the time, and the tap does nothing.
     */
    public void showTxt(final ChatMessage chat) {
        String option = chat.getOption();
        txtVoiceTime.setText("");
        txtVoiceTime.setVisibility(View.VISIBLE);
        if (ObjectUtil.isNullOrEmpty(option) || "10".equals(option)
                || "19".equals(option)) {
            txtMsg.setVisibility(View.VISIBLE);
            txtMsg.setText(chat.getContent());
            txtCTip.setVisibility(View.GONE);
            imgAudio.setVisibility(View.GONE);
            imgPhoto.setVisibility(View.GONE);
        } else {
            txtCTip.setVisibility(View.VISIBLE);
            imgAudio.setVisibility(View.GONE);
            imgPhoto.setVisibility(View.GONE);
            txtMsg.setVisibility(View.GONE);
            imgAudio.setVisibility(View.VISIBLE);
            // This is final so the click listener below can read the parts.
            final String[] oArr = option.split(",");
            String content = "";
            if (oArr.length == 4) {
                txtVoiceTime.setText(oArr[2]+"″");
                if("14".equals(oArr[0])){
                    content = "我给直播中的\""+oArr[3]+"\"加油啦!";
                }else{
                    content = "我放狗追直播中的\""+oArr[3]+"\"啦!";
                }
            } else {
                txtVoiceTime.setText(option+"″");
            }

            imgAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oArr.length == 4) {
                        if("14".equals(oArr[0])) {
                            playLocRes_1(chat.getChatId(), chat.getCreateId(), oArr[2], 0);
                        }else {
                            playLocRes_1(chat.getChatId(), chat.getCreateId(), oArr[2], 1);
                        }
                    }
                }
            });
            txtCTip.setText(content);
        }
    }

    /**
     * Shows only the image view; a tap hands the message content and creator id to the adapter.
     */
    public void showImg(final ChatMessage chat) {
        txtMsg.setVisibility(View.GONE);
        imgAudio.setVisibility(View.GONE);
        imgPhoto.setVisibility(View.VISIBLE);
        txtCTip.setVisibility(View.GONE);
        txtVoiceTime.setVisibility(View.GONE);
        showPhoto(imgPhoto, chat);
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onClick(chat.getContent(), chat.getCreateId());
            }
        });
    }

    /**
     * Reads the clip length from the option. Four comma parts take the third, so "a,b,7,Name"
     * gives "7" plus a tip naming Name. Any other non-empty option is used whole. An empty option
     * keeps the previous voiceLength.
     */
    public void showVoice(final ChatMessage chat) {
        txtMsg.setVisibility(View.GONE);
        imgAudio.setVisibility(View.VISIBLE);
        imgPhoto.setVisibility(View.GONE);
        if (!ObjectUtil.isNullOrEmpty(chat.getOption())) {
            String[] oArr = chat.getOption().split(",");
            if (oArr.length == 4) {
                txtCTip.setVisibility(View.VISIBLE);
                txtCTip.setText("我给直播中的\"" + oArr[3] + "\"千里传音啦!");
                voiceLength = oArr[2];
            } else {
                txtCTip.setVisibility(View.GONE);
                voiceLength = chat.getOption();
            }
        } else {
            txtCTip.setVisibility(View.GONE);
        }
        txtVoiceTime.setText(voiceLength + "″");
        txtVoiceTime.setVisibility(View.VISIBLE);
        imgAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user's own messages are played with content passed straight to playVoice as
                // a file path. Others' content is a server path, built into a download URL with
                // the app id and user id.
                if (chat.getCreateId() == UserUtil.getUserId()) {
                    playVoice(chat.getChatId(), chat.getCreateId(), voiceLength, chat.getContent());
                } else {
                    final String voiceUrl = URLConst.SERVER_URL + chat.getContent() + "&appId=" + URLConst.APPID + "&userId=" + UserUtil.getUserId() + "&format=original";
                    // Downloads are saved under RUN_CHAT_VOICE_PATH, named by chat id, so a later
                    // tap on the same message plays that file without a new request.
                    if (FileUtil.isExistFile(Config.RUN_CHAT_VOICE_PATH + "/" + chat.getChatId())) {
                        playVoice(chat.getChatId(), chat.getCreateId(), voiceLength, Config.RUN_CHAT_VOICE_PATH + "/" + chat.getChatId());
                    } else {
                        new HttpHomeApi(mContext).downLoadFile(voiceUrl, new HttpFileResponeListener(FileUtil.getFile(Config.RUN_CHAT_VOICE_PATH, chat.getChatId() + "")) {

                            @Override
                            public void responeData(File file) {
                                // On a null file nothing plays and no animation starts.
                                if (file != null) {
                                    playVoice(chat.getChatId(), chat.getCreateId(), voiceLength, file.getAbsolutePath());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Dispatches by content type: 1, 10 and 19 go to showTxt, 2 to showImg and 3 to showVoice. Any
     * other type changes no view, so the row keeps whatever the previous bind left there.
     */
    protected void setContentType(ChatMessage chat) {
        switch (chat.getConType()) {
            case 10:
            case 19:
            case 1:
                showTxt(chat);
                break;
            case 2:// 图片
                showImg(chat);
                break;
            case 3:// 声音
                showVoice(chat);
                break;
            default:
                break;
        }
    }


    /**
     * Sizes the image from an option "a,b", with b as the width in dp. When b is over 100, the
     * width is capped at 100 and a is scaled by the same ratio, so "300,200" gives 100 by 150.
     * Otherwise a is capped at 160, so "120,80" gives 80 by 120. Any exception leaves height at
     * zero, so the layout params stay unchanged.
     */
    private void showPhoto(ImageView imgPhoto, ChatMessage chat) {
        String option = chat.getOption();
        int height = 0;
        int weight = 0;
        try {
            String[] op = option.split(",");
            weight = Integer.parseInt(op[1]);
            if (weight > 100) {
                weight = 100;
                height = Integer.parseInt(op[0]) * 100 / Integer.parseInt(op[1]);
            } else {
                if (Integer.parseInt(op[0]) < 160) {
                    height = Integer.parseInt(op[0]);
                } else {
                    height = 160;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (height != 0 && weight != 0) {
            imgPhoto.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.dp2px(mContext, weight), ScreenUtil.dp2px(mContext, height)));
        }
        // The user's own images load from the local file named by content; others load a thumbnail
        // from the server.
        if (chat.getCreateId() == UserUtil.getUserId()) {
            ImageLoaderUtil.displayCornerImageProgress("file:///" + chat.getContent(), imgPhoto);
        } else {
            ImageLoaderUtil.displayCornerImageProgress(URLConst.SERVER_URL + chat.getContent() + "&appId=" + URLConst.APPID + "&format=thumbnail6060" + "&userId=" + UserUtil.getUserId(), imgPhoto, null, null);
        }
    }

    /**
     * Only one clip animates at a time across the list. The adapter's current VoiceAnin is stopped
     * and reset to its still icon before the new one is stored and started. type 0 marks the
     * user's own message and picks the "mine" drawables.
     */
    private void playVoiceAnin(long chatId, long createId, String timeL) {
        VoiceAnin previousVoiceAnin = mAdapter.getVoiceAnin();
        if (previousVoiceAnin != null) {
            ((AnimationDrawable) previousVoiceAnin.imgVoice.getDrawable()).stop();
            previousVoiceAnin.imgVoice.setImageResource(previousVoiceAnin.type == 0 ? R.drawable.icon_voice_mine_3 : R.drawable.icon_voice_other_3);
            mAdapter.setVoiceAnin(null);
        }
        final VoiceAnin newVoiceAnin = new VoiceAnin(chatId, (createId == UserUtil.getUserId() ? 0 : 1), imgAudio);
        mAdapter.setVoiceAnin(newVoiceAnin);
        newVoiceAnin.imgVoice.setImageResource(newVoiceAnin.type == 0 ? R.drawable.anim_chat_radio_mine : R.drawable.anim_chat_radio_other);
        ((AnimationDrawable) newVoiceAnin.imgVoice.getDrawable()).start();

        // 1 second is the fallback when timeL does not parse as an integer.
        int time = 1;
        try {
            time = Integer.parseInt(timeL);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Delay is seconds times 1000, e.g. "3" becomes 3000 ms. When it fires, the runnable acts
        // only if the animation it started is still current.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A later playVoiceAnin call has replaced this playback and has already stopped
                // its animation, so this timeout must leave the newer one alone.
                if (mAdapter.getVoiceAnin() != newVoiceAnin) {
                    return;
                }
                if (mAdapter.getVoiceAnin() != null) {
                    try {
                        ((AnimationDrawable) mAdapter.getVoiceAnin().imgVoice.getDrawable()).stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAdapter.getVoiceAnin().imgVoice.setImageResource(mAdapter.getVoiceAnin().type == 0 ? R.drawable.icon_voice_mine_3 : R.drawable.icon_voice_other_3);
                }
                mAdapter.setVoiceAnin(null);

            }
        }, time * 1000);
    }

    /**
     * Plays a bundled sound instead of a clip: type 0 calls playLocJiayou and any other type calls
     * playLocDog. It then animates for timeL seconds.
     */
    private void playLocRes_1(long chatId, long createId, String timeL, int type) {
        if (type == 0) {
            VoiceLocaUtil.playLocJiayou(mContext);
        } else {
            VoiceLocaUtil.playLocDog(mContext);
        }
        playVoiceAnin(chatId, createId, timeL);
    }

    /**
     * Starts the clip through the shared SpeexPlayer. The icon animation length comes from timeL
     * in the message, not from the player.
     */
    private void playVoice(long chatId, long createId, String timeL, String file) {
        SpeexPlayer.getInstance().startPlay(file);

        playVoiceAnin(chatId, createId, timeL);
    }

    /**
     * Does nothing when there is no socket session, or when the content type is not 1, 2 or 3. An
     * IOException from building or writing the bytes reaches the caller; ChatMineHolder catches it
     * to mark the message failed.
     */
    public void sendMessage(ChatMessage chat) throws IOException {
        if (SocketService.getSession() != null) {
            switch (chat.getConType()) {
                case 1:// 文字
                    SocketService.getSession().write(ChatClient.getTextMsgByte(chat));
                    break;
                case 2:// 图片
                    SocketService.getSession().write(ChatClient.getImageMsgByte(chat));
                    break;
                case 3:// 声音
                    SocketService.getSession().write(ChatClient.getVoiceMsgByte(chat));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Identifies the row whose icon is animating. chatId lets a rebound holder restore the
     * animation. type is 0 for the user's own message and 1 otherwise, and selects the drawables.
     * imgVoice is the view that was animated.
     */
    public class VoiceAnin {
        long type;
        long chatId;
        ImageView imgVoice;

        public VoiceAnin(long chatId, long type, ImageView anim) {
            this.chatId = chatId;
            this.imgVoice = anim;
            this.type = type;
        }
    }
}
