/*
 * Requests ranking information with the session cookie added in the constructor, needing no
 * further parameters. The parsed result reaches the handler as SORT_DATA_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.RankEntity;
import com.up72.thread.Up72Handler;

/**
 * 排行信息引擎
 */
public class SortEngine extends SWBaseEngine<RankEntity> {

    public SortEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.sortUrl, mHandler, true);
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.SORT_DATA_SUCCESS);
    }
}
