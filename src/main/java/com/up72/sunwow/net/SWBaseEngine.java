/*
 * Fixes the host part for every app engine so each subclass supplies only its relative path. The
 * handler and autoParse flag pass through to BaseEngine unchanged.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.net.BaseEngine;
import com.up72.sunwow.Constants;
import com.up72.thread.Up72Handler;

/**
 * 应用所有请求引擎的基类，请求发往 Constants.Url.hostUrl + url
 */
public abstract class SWBaseEngine<T> extends BaseEngine<T> {

    public SWBaseEngine(Context context, String url, Up72Handler handler, boolean autoParse) {
        super(context, Constants.Url.hostUrl, url, handler, autoParse);
    }

}
