/*
 * Requests the invited ranking list. The session cookie is added in the constructor, reading the
 * session id at that moment, so no parameter call is needed before sending; the parsed result goes
 * to the handler with what-code 7.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.ChampionEntity;
import com.up72.thread.Up72Handler;

/**
 * 特邀排行（状元榜）列表引擎
 */
public class ChampionEngine extends SWBaseEngine<ChampionEntity> {

    public ChampionEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.championUrl, mHandler, true);
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, 7);
    }
}
