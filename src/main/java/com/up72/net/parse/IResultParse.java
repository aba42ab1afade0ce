package com.up72.net.parse;

import com.up72.net.IHttpClient;

/**
 * 返回数据解析
 */
public interface IResultParse {

    /**
     * 读取状态码(Constants.RESULT_STATE)、提示信息(RESULT_ERRORMSG)和数据体(RESULT_BODY)
     */
    NetResult parseResultCode(String result);

    /**
     * 不自动解析时，返回原文
     */
    Object parse(String result, String url);

    /**
     * 解析为 clazz 的对象；JSON 数组时为 clazz 的 List；clazz 为 String 时返回原文
     */
    Object parse(String response, Class<?> clazz) throws Exception;

    IHttpClient.ParseType getParseType();
}
