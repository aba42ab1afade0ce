/*
 * Requests the grade and course list with the session cookie added at construction, so it can be
 * sent right away. The parsed result reaches the handler as GRADE_AND_COURSE_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.GradeEntity;
import com.up72.thread.Up72Handler;

/**
 * 年级和课程列表引擎
 */
public class GradeEngine extends SWBaseEngine<GradeEntity> {

    public GradeEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.gradeAndCourseUrl, mHandler, true);
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.GRADE_AND_COURSE_SUCCESS);
    }
}
