/*
 * Asks the server to send a verification code by email or to a phone. The constructor picks the
 * endpoint from CodeMethod, the caller adds the matching email or mobile parameter, and success
 * posts only SEND_CODE_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.thread.Up72Handler;

/**
 * 获取手机或邮箱验证码引擎
 */
public class CodeEngine extends SWBaseEngine<String> {

    public enum CodeMethod {Email, Moblie}

    public CodeEngine(Context mContext, Up72Handler mHandler, CodeMethod method) {
        // The URL starts as null and is set just below from the method; no session cookie is added
        // for these requests.
        super(mContext, null, mHandler, true);
        switch (method) {
            case Email:
                setUrl(Constants.Url.gainEmailCodeUrl);
                break;
            case Moblie:
                setUrl(Constants.Url.gainPhoneCodeUrl);
                break;
        }
    }

    /**
     * 邮箱验证码参数
     *
     * @param email 邮箱
     */
    public void setEmailCodeParams(String email) {
        put("email", email);
    }

    /**
     * 手机验证码参数
     *
     * @param mobile 手机号
     */
    public void setMobileCodeParams(String mobile) {
        put("mobile", mobile);
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        // The response body is not forwarded; the handler learns only that the send succeeded.
        sendEmptyMessage(Constants.Key.SEND_CODE_SUCCESS);
    }
}
