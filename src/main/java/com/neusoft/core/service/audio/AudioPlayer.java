/*
 * Keeps at most one MediaPlayer, held in mPlayer. Each play call stops and releases the current
 * player, creates a new one with this object as its completion and error listener, prepares it
 * synchronously on the calling thread and starts it. When playback ends or fails, the callback
 * releases that player. If the player is no longer mPlayer, only that instance is released, so
 * newer playback continues. A subclass such as SpeexPlayer keeps its own static instance and
 * therefore its own player.
 */
package com.neusoft.core.service.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 跑步语音提示播放器(单例)，用 MediaPlayer 播放 assets 里的提示音或拼接好的语音文件。
 * 同一时间只播一段：新的提示会停掉正在播的那段；播完释放 MediaPlayer。
 * RunSpeecher 会在后台线程调用 play(String)，所以方法都加了同步。
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static AudioPlayer mInstance;
    private MediaPlayer mPlayer;

    /**
     * Protected rather than private, so a subclass can create its own instance.
     */
    protected AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (mInstance == null) {
            mInstance = new AudioPlayer();
        }
        return mInstance;
    }

    /**
     * 播放 assets 中的声音文件，设置数据源后关闭 fileDescriptor
     */
    public synchronized void play(AssetFileDescriptor fileDescriptor) {
        // Stopping first means a new prompt always cuts off the one still playing, and only one
        // native player is held at a time.
        stop();
        mPlayer = createPlayer();
        try {
            try {
                mPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } finally {
                // Closed in finally, so it is closed whether or not setDataSource throws. Android
                // allows closing the descriptor as soon as setDataSource returns.
                fileDescriptor.close();
            }
            // prepare() blocks until the source is ready. This happens inside the synchronized
            // method, so other calls on this player wait during that time.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the half-initialised player so mPlayer goes back to null. stop() catches
            // the IllegalStateException from a player that was never prepared.
            stop();
        }
    }

    /**
     * 播放本地声音文件
     *
     * @param filePath 文件路径
     */
    public synchronized void play(String filePath) {
        stop();
        mPlayer = createPlayer();
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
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
                // stop() throws IllegalStateException in states such as idle or error. It is
                // caught here so release() still runs.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        return player;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        // A callback for a player that has already been replaced releases only that one. It must
        // not stop the newer playback held in mPlayer.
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
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion for
        // it as well.
        return true;
    }
}
