/*
 * Requests the course list filtered by status. setCourseParams adds the session cookie and status,
 * and the parsed result is posted as COURSE_LIST_DATA_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.CourseEntity;
import com.up72.thread.Up72Handler;

/**
 * 课程列表引擎
 */
public class CourseEngine extends SWBaseEngine<CourseEntity> {

    public CourseEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.courseUrl, mHandler, true);
    }

    /**
     * 课程列表参数
     *
     * @param status 0：进行中，1：已完成
     */
    public void setCourseParams(int status) {
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        // The int is put as given; no range check is made here, so any value is sent.
        put("status", status);
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.COURSE_LIST_DATA_SUCCESS);
    }
}
