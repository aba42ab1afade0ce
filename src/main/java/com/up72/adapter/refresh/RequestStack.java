package com.up72.adapter.refresh;

import android.content.Context;

import java.util.Map;

/**
 * Contract for a source that takes a Context, fetches typed data for a LoadMoreData from a
 * parameter map, and reports its request type.
 */
public interface RequestStack {

    /**
     * 设置 Context
     */
    void setContext(Context context);

    /**
     * 请求数据
     */
    <T> void requestData(Class<T> tClass, Map<String,Object> params, LoadMoreData<T> loadMoreData);

    /**
     * 获取请求类型
     */
    LoadMoreData.RequestType getRequestType();

}
