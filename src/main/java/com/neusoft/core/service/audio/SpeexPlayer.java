package com.neusoft.core.service.audio;

/**
 * 聊天语音播放器(单例)，与跑步提示音各用一个播放器。
 * <p>
 * 注意：这里没有 speex 解码库，语音文件直接交给 MediaPlayer 播放，
 * 只能播放 MediaPlayer 支持的格式(如 amr/aac/wav)，speex 编码的文件会播放失败(只打印错误)。
 */
public class SpeexPlayer extends AudioPlayer {

    private static SpeexPlayer mInstance;

    private SpeexPlayer() {
    }

    public static synchronized SpeexPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new SpeexPlayer();
        }
        return mInstance;
    }

    /**
     * 播放语音文件
     *
     * @param file 本地文件路径
     */
    public void startPlay(String file) {
        play(file);
    }
}
