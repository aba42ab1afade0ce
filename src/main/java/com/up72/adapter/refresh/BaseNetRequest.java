package com.up72.adapter.refresh;

import java.util.Map;

/**
 * 网络请求基类
 */
public abstract class BaseNetRequest extends BaseRequestStack {

    /**
     * 请求头, ListDataHolder 在每次请求前交给它
     */
    protected Map<String, String> headers;
}
