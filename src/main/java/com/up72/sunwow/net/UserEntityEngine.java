/*
 * Sends login, registration or grade/course update requests whose results are UserEntity objects.
 * The constructor picks the URL from RequestMethod. The caller then calls the matching setter,
 * which adds an encryptValue header (3DES-ECB over some of the parameters) and the form fields.
 * onSuccess posts the response under a key for each method.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.EncryptUtil;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UserEntity;
import com.up72.thread.Up72Handler;
import com.up72.utils.StringUtil;

public class UserEntityEngine extends SWBaseEngine<UserEntity> {

    /**
     * Fixed at construction; it selects both the URL and the success key.
     */
    private RequestMethod method;

    public static enum RequestMethod {Login, Register, UpdateGradeCourse}

    public UserEntityEngine(Context mContext, Up72Handler mHandler, RequestMethod method) {
        super(mContext, null, mHandler, true);
        this.method = method;
        switch (method) {
            case Login:
                setUrl(Constants.Url.loginUrl);
                break;
            case Register:
                setUrl(Constants.Url.registerUrl);
                break;
            case UpdateGradeCourse:
                setUrl(Constants.Url.updateGradeCourseUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 设置登录参数
     *
     * @param username   用户名
     * @param password   密码
     * @param resolution 分辨率
     */
    public void setLoginParamters(String username, String password, String resolution) {
        try {
            // The header encrypts the username joined with the password's MD5 hash, the same hash
            // sent in the password field. If encryption throws, the trace is printed and the
            // fields are still added.
            addHeader("encryptValue", EncryptUtil.encryptThreeDESECB(username + StringUtil.getMD5Str(password)
                    , "YOUR_3DES_KEY_HERE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("loginName", username);
        put("password", StringUtil.getMD5Str(password));
        put("resolution", resolution);
    }

    /**
     * 设置注册参数
     *
     * @param username 用户名
     * @param password 密码
     * @param code     验证码
     */
    public void setRegisterParamters(String username, String password, String code) {
        try {
            // Unlike login, the registration header covers the username and verification code, not
            // the password.
            addHeader("encryptValue", EncryptUtil.encryptThreeDESECB(username + code, "YOUR_3DES_KEY_HERE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("loginName", username);
        put("password", StringUtil.getMD5Str(password));
        put("code", code);
    }

    /**
     * 更新年级和课程
     *
     * @param gradeId  年级id
     * @param courseId 课程id
     */
    public void setUpdateGradeAndCourseParams(String gradeId, String courseId) {
        // Of the three setters, only this one adds the session cookie, so SWApplication.USER_INFO
        // must already hold a session when it is called.
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        try {
            addHeader("encryptValue", EncryptUtil.encryptThreeDESECB(gradeId + courseId, "YOUR_3DES_KEY_HERE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("gradeId", gradeId);
        put("courseId", courseId);
    }


    @Override
    protected void onSuccess(Object msg) {
        // The parsed response is forwarded as the payload for each method; only the result key
        // differs.
        super.onSuccess(msg);
        switch (method) {
            case Login:
                sendMessage(msg, Constants.Key.LOGIN_SUCCESS);
                break;
            case Register:
                sendMessage(msg, Constants.Key.REGISTER_SUCCESS);
                break;
            case UpdateGradeCourse:
                sendMessage(msg, Constants.Key.UPDATE_GRADE_COURSE_SUCCESS);
                break;
            default:
                break;
        }
    }

}
