/*
 * Requests one course's detail. setCourseDetailParams adds the session cookie and course id, and a
 * successful parsed result reaches the handler as COURSE_DETAIL_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.CourseDetailEntity;
import com.up72.thread.Up72Handler;

/**
 * 课程详情引擎
 */
public class CourseDetailEngine extends SWBaseEngine<CourseDetailEntity> {

    public CourseDetailEngine(Context mContext, Up72Handler mHandler) {
        super(mContext, Constants.Url.courseDetailUrl, mHandler, true);
    }

    /**
     * 课程详情参数
     *
     * @param courseId 课程id
     */
    public void setCourseDetailParams(String courseId) {
        // Without this call the request has neither the id nor the cookie, as the constructor adds
        // no header.
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("courseId", courseId);
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.COURSE_DETAIL_SUCCESS);
    }
}
