/*
 * Shows the answer page in a WebView and publishes it through SWApplication.webView and
 * isAnswering while the screen lives, so static code elsewhere can act on it. onDestroy clears
 * both before destroying the view. playAnswerMusic is the static hook that asks the page to resume
 * its music when the music switch is on.
 */
package com.up72.sunwow.activities;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;

/**
 * 挑战（答题）：学习网站的答题页面，音乐由页面自己播放
 */
public class AnswerActivity extends SWBaseActicity {
    private WebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void findViewById() {
        mWebView = (WebView) findViewById(R.id.wv_answer);
    }

    /**
     * The page is kept in SWApplication.webView, so that MainActivity and PhoneBroadcastReceiver can
     * mute it. It opens at the user's grade, course and progress, in the user's session.
     */
    @Override
    protected void init() {
        initTitle(0, 0, getString(R.string.screen_back), getString(R.string.answer_title), null);
        SWApplication.isAnswering = true;
        SWApplication.webView = mWebView;
        // The page plays its own music in place of the background track.
        if (SWApplication.backPlayer.isPlaying()) {
            SWApplication.backPlayer.stop();
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        UserEntity user = SWApplication.USER_INFO;
        // The cookie carries the logged-in session to the page's host and is set before loadUrl so
        // the first request already has it; USER_INFO must be set here or this line throws.
        CookieManager.getInstance().setCookie(Constants.Url.hostUrl, "JSESSIONID=" + user.getSessionId());
        mWebView.loadUrl(Constants.Url.hostUrl + Constants.Url.answerUrl + "?gradeId=" + user.getGradeId()
                + "&courseId=" + user.getCourseId() + "&episodeIndex=" + user.getEpisodeIndex()
                + "&suitIndex=" + user.getSuitIndex() + "&questionIndex=" + user.getQuestionIndex());
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        SWApplication.isAnswering = false;
        // Cleared before destroy so playAnswerMusic, which checks for null, skips the page once
        // this screen is gone.
        SWApplication.webView = null;
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 播放答题音乐：音乐开关打开时让页面恢复它的音乐
     */
    public static void playAnswerMusic() {
        if (SWApplication.musicSwitch && SWApplication.webView != null) {
            SWApplication.webView.loadUrl("javascript:setMusicStatus('1')");
        }
    }
}
