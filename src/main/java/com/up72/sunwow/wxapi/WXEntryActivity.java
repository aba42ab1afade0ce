package com.up72.sunwow.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Inherits all WeChat callback handling from Umeng's WXCallbackActivity unchanged.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
