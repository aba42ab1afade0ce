/*
 * Each play call shows one frame and posts the next call on the view's queue after mDuration;
 * three frames at 100 ms show at 0, 100 and 200 ms.
 */
package com.up72.sunwow.utils;

import android.widget.ImageView;

/**
 * 逐帧动画：在 ImageView 上依次显示各帧图片，每帧停留 duration 毫秒，播放一遍后停在最后一帧。
 * 构造后立即开始播放。
 */
public class SceneAnimation {
    private ImageView mView;
    private int[] mFrames;
    private int mDuration;

    public SceneAnimation(ImageView view, int[] frames, int duration) {
        mView = view;
        mFrames = frames;
        mDuration = duration;
        play(0);
    }

    private void play(final int index) {
        // frames needs at least one id, since index 0 is read during construction.
        mView.setImageResource(mFrames[index]);
        if (index + 1 < mFrames.length) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play(index + 1);
                }
            }, mDuration);
        }
    }
}
