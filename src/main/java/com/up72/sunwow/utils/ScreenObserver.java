/*
 * Forwards screen-on, screen-off and user-present broadcasts to one ScreenStateListener.
 * startObserver stores the listener and registers the receiver on the given context, and
 * shutdownObserver unregisters it. shutdownObserver belongs after a matching startObserver,
 * because Android throws when unregistering a receiver that is not registered.
 */
package com.up72.sunwow.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕状态（亮屏、灭屏、解锁）监听
 */
public class ScreenObserver {

    private Context mContext;
    private ScreenStateListener mListener;

    /**
     * Each of the three actions maps to one listener method; any other action is ignored, though
     * the filter admits only these three.
     */
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    /**
     * 开始监听屏幕状态
     */
    public void startObserver(ScreenStateListener listener) {
        // Stored before registering, so the receiver never runs with a null listener.
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * 停止监听屏幕状态
     */
    public void shutdownObserver() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    public interface ScreenStateListener {
        void onUserPresent();

        void onScreenOn();

        void onScreenOff();
    }
}
