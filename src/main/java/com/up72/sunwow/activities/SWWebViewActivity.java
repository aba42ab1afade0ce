/*
 * Runs the inherited web view screen with isNeedExitApp cleared before inherited initialisation.
 */
package com.up72.sunwow.activities;

import com.up72.ui.webview.WebViewActivity;

/**
 * 自己的WebView
 */
public class SWWebViewActivity extends WebViewActivity {

	@Override
	protected void init() {
		isNeedExitApp = false;
		super.init();
	}
}
