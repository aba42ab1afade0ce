/*
 * Merges Volley's success and error callbacks with library-neutral onSuccess and onFailure
 * methods.
 */
package com.up72.net;

import com.android.volley.Response;

/**
 * 注释:网络请求返回数据监听对象<br/>
 */
public interface NetResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {

	void onSuccess(T data);

	void onFailure(Throwable error);

}
