package com.neusoft.core.service.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 聊天语音播放器(单例)。
 * <p>
 * 注意：这里没有 speex 解码库，语音文件直接交给 MediaPlayer 播放，
 * 只能播放 MediaPlayer 支持的格式(如 amr/aac/wav)，speex 编码的文件会播放失败(只打印错误)。
 * 同一时间只播一条：新的语音会停掉正在播的；播完(或出错)时释放 MediaPlayer。
 */
public class SpeexPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static SpeexPlayer mInstance;
    private MediaPlayer mPlayer;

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
    public synchronized void startPlay(String file) {
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(file);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * 停止并释放当前播放
     */
    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        if (mp == mPlayer) {
            stop();
        } else {
            mp.release();
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer) {
            stop();
        } else {
            mp.release();
        }
        return true;
    }
}
