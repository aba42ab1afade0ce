/*
 * Stand-in for the umeng social SDK's WeChat callback Activity (the WeChat sign-in/share SDK is not
 * rebuilt here). WeChat would call back com.up72.sunwow.wxapi.WXEntryActivity, which extends this;
 * with no WeChat on the machine the Activity has nothing to hand on and finishes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
