/*
 * Reads the common result envelope and converts body text into objects with fastjson.
 */
package com.up72.net.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up72.net.IHttpClient;
import com.up72.utils.Constants;

/**
 * fastjson 解析
 */
public class FastJSonParse implements IResultParse {

    @Override
    public NetResult parseResultCode(String result) {
        try {
            JSONObject obj = JSON.parseObject(result);
            // A reply without the state key counts as a failure; if the text is not a JSON object,
            // the exception message becomes the error and the raw text the body.
            return new NetResult(obj.containsKey(Constants.RESULT_STATE) ? obj.getIntValue(Constants.RESULT_STATE) : Constants.JSON_STATE_FAILURE,
                    obj.getString(Constants.RESULT_ERRORMSG),
                    obj.getString(Constants.RESULT_BODY));
        } catch (Exception e) {
            return new NetResult(Constants.JSON_STATE_FAILURE, e.getMessage(), result);
        }
    }

    @Override
    public Object parse(String result, String url) {
        return result;
    }

    @Override
    public Object parse(String response, Class<?> clazz) throws Exception {
        if (clazz == null || clazz == String.class) {
            return response;
        }
        // A body starting with [ after trimming becomes a List of clazz; anything else becomes a
        // single clazz object.
        if (response.trim().startsWith("[")) {
            return JSON.parseArray(response, clazz);
        }
        return JSON.parseObject(response, clazz);
    }

    @Override
    public IHttpClient.ParseType getParseType() {
        return IHttpClient.ParseType.fastjson;
    }
}
