/*
 * Application subclass that holds process-wide state in static fields the activities read and
 * write: login status, the current user, feature switches and two shared media players. onCreate
 * sets two fields of the library's Constants and builds the players before any activity runs. The
 * "jump out of guide" request is sent with the user's session cookie, and its reply clears isGuide
 * through a static handler.
 */
package com.up72.sunwow;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.webkit.WebView;

import com.up72.BaseApplication;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.net.StringEngine;
import com.up72.sunwow.utils.ScreenObserver;
import com.up72.thread.Up72Handler;
import com.up72.ui.contact.BaseUser;

public class SWApplication extends BaseApplication {
    public static boolean isLogged = false;
    public static UserEntity USER_INFO = null;
    public static WebView webView;

    public static boolean musicSwitch = true;
    public static boolean gamePush = true;
    public static boolean isFrontRuning = false;
    public static boolean isAnswering = false;
    public static boolean isGuide = false;
    public static boolean startClass = true;
    public static boolean startScholarList = true;
    private ScreenObserver mScreenObserver;
    public static MediaPlayer backPlayer;
    public static MediaPlayer buttonPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Tells the shared library that the JSON field "status" carries the result and that 10000
        // means success; it runs before any request is built.
        com.up72.utils.Constants.RESULT_STATE = "status";
        com.up72.utils.Constants.JSON_STATE_SUCCESS = 10000;
        backPlayer = MediaPlayer.create(getApplicationContext(), R.raw.back_music);
        // Looping makes the background track repeat until stopped instead of ending once.
        backPlayer.setLooping(true);
        buttonPlayer = MediaPlayer.create(getApplicationContext(), R.raw.button_music);
    }

    /**
     * Depends on onCreate having created backPlayer; called before that, it would throw a
     * NullPointerException.
     */
    public static void playBackMusic() {
        backPlayer.start();
    }

    @Override
    public BaseUser getCurUser() {
        return null;
    }

    /**
     * Requires USER_INFO to be set, since its session id becomes the JSESSIONID cookie that ties
     * the request to the logged-in session.
     */
    public static void onJumpOutGuide(Context context) {
        StringEngine stringEngine = new StringEngine(context, mHandler, StringEngine.Method.JumpOutGuide);
        stringEngine.addHeader("Cookie", "JSESSIONID=" + USER_INFO.getSessionId());
        stringEngine.sendRequest();
    }

    /**
     * Static, so the reply can still be handled after the Context that sent the request is gone.
     * Only success is handled, so on failure isGuide stays true.
     */
    private static Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Constants.Key.JUMP_OUT_GUIDE_SUCCESS:
                    isGuide = false;
                    break;
            }
        }
    };
}
