/*
 * Android test case exercising BaseEngine. test sends one "method" parameter to a fixed server and
 * prints the raw reply. testNet chooses between an SHBaseEngine example and a fully parameterised
 * BaseEngine construction by checking startTime. The shared handler prints the time elapsed since
 * startTime when a SUCCESS message arrives.
 */
package com.up72.net.example;

import android.os.Message;
import android.test.AndroidTestCase;

import com.android.volley.VolleyError;
import com.up72.net.BaseEngine;
import com.up72.net.IHttpClient;
import com.up72.net.NetResponseListener;
import com.up72.net.asynchttpclient.AsyncClient;
import com.up72.net.parse.IResultParse;
import com.up72.net.parse.NetResult;
import com.up72.net.parse.Up72JSONParse;
import com.up72.thread.Up72Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class Test extends AndroidTestCase{
	long startTime;
	/**
	 * Shared by the testNet engines; super runs before the timing check.
	 */
	private Up72Handler handler = new Up72Handler(this.getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// SUCCESS is the what code testNet posts with its parsed result.
				case Up72Handler.SUCCESS:
					long endTime = System.currentTimeMillis();
					// Elapsed milliseconds since testNet started, e.g. startTime 1000 and endTime
					// 1250 print 250.
					System.out.println("一共耗时===="+(endTime-startTime));
					break;

				default:
					break;
			}
		}
	};
	
	public void test() {
		String url = "http://192.168.1.48:8080/TestServer/userAction";
		BaseEngine<String> engine = new BaseEngine<String>(url, false) {
			
			@Override
			protected void onSuccess(Object object) {
				System.out.println(object.toString());
			}
		};
		// Parameters must be put before sendRequest; here the only one is method=test2.
		engine.put("method", "test2");
		engine.sendRequest();
	}
	
	
	public void testNet(){
		startTime = System.currentTimeMillis();
		// currentTimeMillis is positive for any current clock, so this branch is skipped and the
		// startTime > 0 branch below runs.
		if(startTime == 0){
			//SHBaseEngine示例
			SHBaseEngine baseEngine = new SHBaseEngine(this.getContext(), "URL", IHttpClient.ClientType.AsyncHttpClient, handler) {
				@Override
				protected void onSuccess(String code, JSONObject jsonObject) {//只对返回的data数据进行解析
					Up72JSONParse parse = new Up72JSONParse();
					try {
						// The data object's text is parsed as an SHBaseEnty array and posted with
						// SUCCESS, which triggers the timing print in the handler.
						handler.sendMessage(parse.parseArray(jsonObject.toString(), SHBaseEnty.class), Up72Handler.SUCCESS);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			baseEngine.put("", "");
			baseEngine.sendRequest(IHttpClient.RequestMethod.POST);
		}
		if(startTime > 0){
			@SuppressWarnings("unused")
			BaseEngine<SHBaseEnty> shBaseEntityEngine = new BaseEngine<SHBaseEnty>(SHBaseEnty.class,this.getContext(), "baseIP", "url", new AsyncClient(), new NetResponseListener<SHBaseEnty>() {

				@Override
				public void onSuccess(SHBaseEnty response) {
					
				}

				@Override
				public void onFailure(Throwable throwable) {
					
				}

				@Override
				public void onResponse(SHBaseEnty response) {
					
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					
				}
			}, handler, IHttpClient.ClientType.AsyncHttpClient, true, new IResultParse() {
				
				@Override
				public NetResult parseResultCode(String result) {
					return null;
				}
				
				@Override
				public Object parse(String result, String url) {
					return null;
				}
				
				@Override
				public Object parse(String response, Class<?> clazz) {
					return null;
				}

				@Override
				public IHttpClient.ParseType getParseType() {
					return null;
				}
			}, IHttpClient.ParseType.gson
			){
				
				@Override
				protected void onSuccess(Object object) {
					
				}
			};
		}
	}
	
}
