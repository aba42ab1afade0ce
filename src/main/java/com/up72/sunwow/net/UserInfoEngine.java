/*
 * Fetches the current user's profile from a fixed URL. The session cookie is read from USER_INFO
 * when the engine is constructed, and onSuccess posts the response under USER_INFO_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserInfoEntity;
import com.up72.thread.Up72Handler;

/**
 * 获取个人信息引擎
 */
public class UserInfoEngine extends SWBaseEngine<UserInfoEntity> {
    public UserInfoEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.userInfoUrl, mHandler,
                true);
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.USER_INFO_SUCCESS);
    }
}
