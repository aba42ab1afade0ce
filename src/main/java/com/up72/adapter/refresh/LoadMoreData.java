/*
 * Callback through which a request stack hands back one page of rows, or an error message.
 */
package com.up72.adapter.refresh;

/**
 * 接收一页数据的请求结果
 */
public interface LoadMoreData<T> {

    /**
     * 请求类型
     */
    enum RequestType {
        NET, SQLITE
    }

    /**
     * 请求成功, object 为一页数据(List)或一条数据
     */
    void handleRequestSuccess(Object object);

    /**
     * 请求失败
     */
    void handleReuqestError(String msg);
}
