/*
 * Holder of the state code, message and body text that an IResultParse reads from one reply.
 */
package com.up72.net.parse;

import com.up72.utils.Constants;

/**
 * 返回数据的状态码、提示信息和数据体
 */
public class NetResult {

    private int state;

    private String errorMsg;

    private String body;

    public NetResult(int state, String errorMsg, String body) {
        this.state = state;
        this.errorMsg = errorMsg;
        this.body = body;
    }

    /**
     * 状态码等于 Constants.JSON_STATE_SUCCESS 时成功
     */
    public boolean isSuccess() {
        return state == Constants.JSON_STATE_SUCCESS;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBody() {
        return body;
    }
}
