/*
 * Plays one sound resource at a time through a single static MediaPlayer. Each play call releases
 * whatever player was held, creates a new one for the given resource and starts it, and can report
 * completion by resource id. stop halts the current player without releasing it, so the next play
 * call still releases it.
 */
package com.up72.sunwow.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * @function 播放游戏中的音乐
 * <1>提供单例MediaPlayer mPlayer来播放音频
 */
public class AudioPlayer {
    /** MediaPlayer */
    private static MediaPlayer mPlayer;

    /**
     * Only one clip plays at a time: each call releases the previous shared player and replaces it
     * with a fresh one.
     */
    public static void play(Context context,int resMusicId) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(context, resMusicId);
        mPlayer.start();
    }

    /**
     * Same replace-and-start sequence as the two-argument version, but the completion listener is
     * attached before start, so the callback reports the resource id this clip was started with.
     */
    public static void play(Context context, final int resMusicId, final myPlayCompletionListener listener) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(context, resMusicId);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("zjg", "onCompletion");
                // A null listener is allowed; completion is then only logged.
                if (listener != null)
                    listener.onPlayCompletion(resMusicId);
            }
        });
        mPlayer.start();
    }

    public interface myPlayCompletionListener {
        public void onPlayCompletion(int resMusicId);
    }

    public static void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

}
