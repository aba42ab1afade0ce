/*
 * Pauses and resumes the app's shared background music around phone calls. An outgoing-call
 * broadcast stops the player at once, and any other broadcast registers a call-state listener.
 * That listener stops the music and tells the web page music is off while a call rings or is
 * active. On hang-up it restores either the answer music or the background player, depending on
 * the shared application flags.
 */
package com.up72.sunwow.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.up72.sunwow.SWApplication;
import com.up72.sunwow.activities.AnswerActivity;

import java.io.IOException;

/**
 * 拨打电话监听的广播
 * <p/>
 *
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            // 如果是去电（拨出）

            SWApplication.backPlayer.stop();
        } else {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Each such broadcast calls listen with this same listener field, so call-state
            // callbacks arrive through one listener object per receiver instance.
            tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    PhoneStateListener listener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:    //挂断
                    Log.i("zjg", "挂断");
                    // On hang-up nothing resumes unless the app is flagged as running in the
                    // foreground.
                    if (SWApplication.isFrontRuning) {
                        if (SWApplication.isAnswering) {    //正在答题时恢复答题音乐
                            AnswerActivity.playAnswerMusic();
                        } else {
                            // Background music restarts only when the music switch is on and the
                            // player is not already playing; prepare comes first because a stopped
                            // MediaPlayer must be prepared again before start.
                            if (SWApplication.musicSwitch && !SWApplication.backPlayer.isPlaying()) {
                                try {
                                    SWApplication.backPlayer.prepare();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                SWApplication.backPlayer.start();
                            }
                        }

                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:    //通话
                    SWApplication.backPlayer.stop();
                    if (SWApplication.webView != null) {
                        // The page's setMusicStatus function is told '0' so its music state
                        // matches the stopped player; this is skipped when no web view is held.
                        SWApplication.webView.loadUrl("javascript:setMusicStatus('0')");
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //响铃:来电
                    SWApplication.backPlayer.stop();
                    if (SWApplication.webView != null) {
                        SWApplication.webView.loadUrl("javascript:setMusicStatus('0')");
                    }
                    break;

            }
        }
    };

}
