/*
 * Requests version info with a fixed osType parameter set in the setParamters override, and posts
 * the response to the handler under VERSION_INFO_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.bean.VersionEntity;
import com.up72.thread.Up72Handler;

public class VersionEngine extends SWBaseEngine<VersionEntity> {

    public VersionEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.versionUrl, mHandler, true);
    }

    @Override
    protected void setParamters() {
        put("osType", "0");
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.VERSION_INFO_SUCCESS);
    }

}
