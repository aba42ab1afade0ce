/*
 * Transport abstraction used by BaseEngine: send performs one request, and three nested enums pick
 * the JSON parser, the HTTP verb and the client implementation.
 */
package com.up72.net;

import android.content.Context;

import com.up72.net.asynchttpclient.AsyncClient;
import com.up72.net.parse.FastJSonParse;
import com.up72.net.parse.GsonParse;
import com.up72.net.parse.IResultParse;
import com.up72.net.parse.Up72JSONParse;
import com.up72.net.volley.VolleyClient;

import java.util.Map;

public interface IHttpClient {

	public enum ParseType {
		fastjson, gson, up72Json;

		/**
		 * Builds a new parser on each call.
		 */
		public IResultParse getJsonParse() {
			IResultParse parse = null;
			switch (this) {
			case fastjson:
				parse = new FastJSonParse();
				break;
			case gson:
				parse = new GsonParse();
				break;
			case up72Json:
				parse = new Up72JSONParse();
				break;
			default:
				break;
			}
			return parse;
		}
	}

	public enum RequestMethod {
		/**
		 * getMethod returns 0 for GET and 1 for POST.
		 */
		GET(0), POST(1);
		private int method;

		private RequestMethod(int method) {
			this.method = method;
		}

		public int getMethod() {
			return method;
		}
	}

	public enum ClientType {
		Volley, AsyncHttpClient;

		/**
		 * Each enum constant is a single instance, so this field holds the last client that
		 * constant built and is shared by every caller.
		 */
		private IHttpClient client;

		/**
		 * Each call creates a new client; only the Volley client uses the context.
		 */
		public IHttpClient getClient(Context context) {

			switch (this) {
			case Volley:
				client = new VolleyClient(context);
				break;
			case AsyncHttpClient:
				client = new AsyncClient();
				break;
			}
			return client;
		}

		/**
		 * instanceof check that BaseEngine uses to decide whether the shared client must be
		 * replaced.
		 */
		public boolean isCorrectClient(IHttpClient client) {
			boolean result = false;
			switch (this) {
			case Volley:
				if (client instanceof VolleyClient) {
					result = true;
				}
				break;
			case AsyncHttpClient:
				if (client instanceof AsyncClient) {
					result = true;
				}
				break;
			}
			return result;
		}
	}

	/**
	 * 发送网络请求
	 * 
	 * @param url
	 *            网络请求的接口
	 * @param method
	 *            请求方式
	 * @param params
	 *            请求参数
	 * @param headers
	 *            请求头
	 * @param responseListener
	 *            返回参数数据监听器
	 */
	void send(String url, RequestMethod method, Map<String, ? extends Object> params, Map<String, String> headers, NetResponseListener<? extends Object> responseListener);

	void setParamters(Map<String, ? extends Object> params);

}
