package com.neusoft.core.utils.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;

import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.response.HttpFileResponeListener;
import com.neusoft.core.service.audio.AudioPlayer;
import com.neusoft.core.service.audio.SpeexPlayer;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.user.UserUtil;

import java.io.File;
import java.io.IOException;

/**
 * 直播中在本机播放的声音: 加油、放狗的提示音 (assets 中), 和收到的语音消息 (缓存在
 * Config.RUN_CHAT_VOICE_PATH/chatId, 没有时先下载).
 */
public class VoiceLocaUtil {

	/** 为我加油的提示音 */
	private static final String VOICE_JIAYOU = "live_voice/jiayou.mp3";
	/** 召唤铁狗的提示音 */
	private static final String VOICE_DOG = "live_voice/dog.mp3";

	public static void playLocJiayou(Context context) {
		playAsset(context, VOICE_JIAYOU);
	}

	public static void playLocDog(Context context) {
		playAsset(context, VOICE_DOG);
	}

	/**
	 * 播放收到的语音消息. The cached file is played at once; otherwise the voice is downloaded to
	 * that path first and played through the handler when it arrives. A failed download plays
	 * nothing.
	 */
	public static void playLocVoice(Context context, ChatMessage msg, final Handler handler) {
		final String path = Config.RUN_CHAT_VOICE_PATH + "/" + msg.getChatId();
		if (FileUtil.isExistFile(path)) {
			SpeexPlayer.getInstance().startPlay(path);
			return;
		}
		String voiceUrl = URLConst.SERVER_URL + msg.getContent() + "&appId=" + URLConst.APPID
				+ "&userId=" + UserUtil.getUserId() + "&format=original";
		new HttpHomeApi(context).downLoadFile(voiceUrl,
				new HttpFileResponeListener(FileUtil.getFile(Config.RUN_CHAT_VOICE_PATH, msg.getChatId() + "")) {
					@Override
					public void responeData(final File file) {
						if (file != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									SpeexPlayer.getInstance().startPlay(file.getAbsolutePath());
								}
							});
						}
					}
				});
	}

	/**
	 * openFd needs the asset stored uncompressed; a missing asset is printed and nothing plays.
	 */
	private static void playAsset(Context context, String fileName) {
		try {
			AssetFileDescriptor fileDescriptor = context.getAssets().openFd(fileName);
			AudioPlayer.getInstance().play(fileDescriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
