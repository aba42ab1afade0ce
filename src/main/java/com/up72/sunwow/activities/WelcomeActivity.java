/*
 * Plays an intro sequence. init runs three firework frame animations one after another through a
 * single handler, then plays the welcome audio. When that audio completes, the confirm button
 * appears and clicks are allowed. A click swaps the images and plays a second clip, and that
 * clip's completion opens GradeSelectActivity with isNewUser set to true. onDestroy drops any
 * handler posts still pending.
 */
package com.up72.sunwow.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.up72.sunwow.R;
import com.up72.sunwow.utils.AudioPlayer;
import com.up72.thread.Up72Handler;
import com.up72.utils.ActivityUtil;

/**
 * 欢迎页面
 * 
 */
public class WelcomeActivity extends SWBaseActicity implements AudioPlayer.myPlayCompletionListener{

    private ImageView ivConfirm;
    private ImageView ivGirl;
    private ImageView ivMeiYa;
    private Up72Handler mHandler = new Up72Handler();
    /**
     * False until the welcome audio completes; reset on the first accepted click so further taps
     * cannot replay the second clip.
     */
    private boolean couldClick = false;
    
    private ImageView mIvFireworkLeft;
    private ImageView mIvFireworkRight;
    private ImageView mIvFireworkTop;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void findViewById() {
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivMeiYa = (ImageView) findViewById(R.id.iv_meiya);
        ivGirl = (ImageView) findViewById(R.id.iv_girl);
        mIvFireworkLeft = (ImageView) findViewById(R.id.iv_firework_left);
        mIvFireworkRight = (ImageView) findViewById(R.id.iv_firework_right);
        mIvFireworkTop = (ImageView) findViewById(R.id.iv_firework_top);
    }

    @Override
    protected void init() {
        fireworkAnim();
    }

    @Override
    protected void setListeners() {
        ivConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                if(couldClick){
                    couldClick = false;
                    ivGirl.setVisibility(View.GONE);
                    ivConfirm.setVisibility(View.GONE);
                    ivMeiYa.setVisibility(View.VISIBLE);
                    AudioPlayer.play(this, R.raw.welcome_meiya, this);
                }
                break;
        }
    }

    @Override
    public void onPlayCompletion(int resMusicId) {
        switch (resMusicId) {
            case R.raw.welcome:
                couldClick = true;
                ivConfirm.setVisibility(View.VISIBLE);
                break;
            case R.raw.welcome_meiya:
                Bundle data = new Bundle();
                // Tells GradeSelectActivity it is opened for a new user.
                data.putBoolean("isNewUser", true);
                put("s1", 1);
                ActivityUtil.startActivity(this, GradeSelectActivity.class, data);
                break;
            default:
                break;
        }
    }
    
    /**
     * 烟花效果
     */
    public void fireworkAnim() {
        
        // Each view gets its own drawable loaded from the same resource, so the three durations
        // summed below come out equal.
        final AnimationDrawable fireworkLeftAnim = (AnimationDrawable) this.getResources().getDrawable(R.drawable.firework_anim);
        final AnimationDrawable fireworkRightAnim = (AnimationDrawable) this.getResources().getDrawable(R.drawable.firework_anim);
        final AnimationDrawable fireworkTopAnim = (AnimationDrawable) this.getResources().getDrawable(R.drawable.firework_anim);
        
        mIvFireworkLeft.setBackgroundDrawable(fireworkLeftAnim);
        mIvFireworkRight.setBackgroundDrawable(fireworkRightAnim);
        mIvFireworkTop.setBackgroundDrawable(fireworkTopAnim);
        
        // Only the left firework starts visible; the posts below hand visibility to the next view
        // in turn.
        mIvFireworkLeft.setVisibility(View.VISIBLE);
        mIvFireworkRight.setVisibility(View.GONE);
        mIvFireworkTop.setVisibility(View.GONE);
        
        fireworkLeftAnim.start();
        
        // Each total is the sum of that animation's frame durations in milliseconds; it is used as
        // the delay before the next stage.
        int leftDuration = 0;
        int rightDuration = 0;
        int topDuration = 0;
        
        for(int i=0; i<fireworkLeftAnim.getNumberOfFrames();i++){
            leftDuration = leftDuration + fireworkLeftAnim.getDuration(i);
        }
        
        for(int i=0; i<fireworkRightAnim.getNumberOfFrames();i++){
            rightDuration = rightDuration + fireworkRightAnim.getDuration(i);
        }
        
        for(int i=0; i<fireworkTopAnim.getNumberOfFrames();i++){
            topDuration = topDuration + fireworkTopAnim.getDuration(i);
        }
        
        // Delays are measured from now, so the stages are cumulative: with 10 frames of 100 ms
        // each, the right firework starts at 1000 ms, the top one at 2000 ms and the audio at 3000
        // ms.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIvFireworkLeft.setVisibility(View.GONE);
                mIvFireworkRight.setVisibility(View.VISIBLE);
                mIvFireworkTop.setVisibility(View.GONE);
                fireworkRightAnim.start();
            }
        }, leftDuration);
        
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIvFireworkLeft.setVisibility(View.GONE);
                mIvFireworkRight.setVisibility(View.GONE);
                mIvFireworkTop.setVisibility(View.VISIBLE);
                fireworkTopAnim.start();
            }
        }, leftDuration+rightDuration);
        
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mIvFireworkTop.setVisibility(View.GONE);
                // This clip's completion makes the confirm button clickable through
                // onPlayCompletion.
                AudioPlayer.play(WelcomeActivity.this, R.raw.welcome, WelcomeActivity.this);
            }
        }, leftDuration+rightDuration+topDuration);
    }

    @Override
    protected void onDestroy() {
        // The firework and audio posts still waiting are dropped with the page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
