/*
 * Requests the activity list for one type. setParams adds the session cookie and the type, and a
 * successful parsed result goes to the handler as ACTIVITY_DATA_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.ActivityEntity;
import com.up72.thread.Up72Handler;

/**
 * 活动列表引擎
 */
public class ActivityEngine extends SWBaseEngine<ActivityEntity> {

    public ActivityEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.activityListUrl, mHandler, true);
    }

    /**
     * 活动列表参数
     *
     * @param type 活动类型
     */
    public void setParams(int type) {
        // The header is added here rather than in the constructor, so a request sent without
        // setParams has no cookie.
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("type", type);
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.ACTIVITY_DATA_SUCCESS);
    }
}
