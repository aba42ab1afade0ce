/*
 * Loads the URL from the "url" extra into a WebView with JavaScript enabled. Back presses walk the
 * page history first and only then leave, calling BaseApplication.clearActivitys beforehand when
 * isNeedExitApp is true.
 */
package com.up72.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.up72.BaseApplication;

/**
 * 显示"url"参数指定网页的WebView
 */
public class WebViewActivity extends Activity {

    /**
     * 网页无法后退时，返回键是否关闭整个应用
     */
    protected boolean isNeedExitApp = true;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Subclasses can override init to build the page differently; onCreate calls it right after
     * super.onCreate.
     */
    protected void init() {
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        if (isNeedExitApp) {
            BaseApplication.clearActivitys();
        }
        super.onBackPressed();
    }
}
