/*
 * Requests one activity's detail. The caller sets the activity id with setActivityDetailParams,
 * which also adds the session cookie, then sends; the parsed result is posted to the handler as
 * ACTIVITY_DETAIL_DATA_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.ActivityDetailEntity;
import com.up72.thread.Up72Handler;

/**
 * 活动详情引擎
 */
public class ActivityDetailEngine extends SWBaseEngine<ActivityDetailEntity> {

    public ActivityDetailEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.activityDetailUrl, mHandler, true);
    }

    /**
     * 活动详情参数
     *
     * @param activityId 活动id
     */
    public void setActivityDetailParams(String activityId) {
        // The constructor adds no header, so without this call the request carries no cookie.
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("activityId", activityId);
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.ACTIVITY_DETAIL_DATA_SUCCESS);
    }
}
