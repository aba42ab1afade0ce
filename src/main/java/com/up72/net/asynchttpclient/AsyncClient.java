/*
 * Adapts the loopj AsyncHttpClient to IHttpClient: send turns a parameter map and a header map
 * into one GET or POST, handing the listener to the client as its response handler. Parameters are
 * staged in the params field, either set directly by setParams or built by setParamters. send
 * builds from its own map only when nothing is staged. Both exits of send clear the field, so
 * staged parameters serve one request.
 */
package com.up72.net.asynchttpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.up72.net.IHttpClient;
import com.up72.net.NetResponseListener;
import com.up72.utils.StringUtil;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AsyncClient implements IHttpClient {

	protected AsyncHttpClient client = new AsyncHttpClient();
	
	protected RequestParams params;
	
	
	public AsyncClient(){
		client.setTimeout(30*1000);//默认30秒  
	}
	
	
	@Override
	public void setParamters(Map<String, ? extends Object> params) {
		// A null or empty map leaves the field untouched; otherwise entries merge into any
		// existing RequestParams, so repeated calls accumulate keys.
		if(params != null && params.size()>0){
			if(this.params == null){
				this.params = new RequestParams();
			}
			for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
				// File values go as a stream part named after the file; the map key becomes the
				// part name.
				if(entry.getValue() instanceof File){
					File file  = (File) entry.getValue();
					InputStream in = null;
					try {
						in = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					this.params.put(entry.getKey(), in,file.getName());
				}else{
					// Other values are sent as their toString text, and a null value stays null.
					this.params.put(entry.getKey(), entry.getValue() ==null ? null: entry.getValue().toString());
				}
			}
		}
	}

	@Override
	public void send(String url, RequestMethod method,
			Map<String, ? extends Object> params, Map<String, String> heads,
			NetResponseListener<? extends Object> listener) {
		// The listener is passed straight to the client, so it must also be an
		// AsyncHttpResponseHandler; otherwise the request is dropped and staged parameters are
		// discarded.
		if(StringUtil.isEmpty(url) || listener == null || !(listener instanceof AsyncHttpResponseHandler)){
			this.params = null;
			return;
		}
		// Parameters staged by setParams win, and the map argument is then ignored.
		if(this.params == null){
			setParamters(params);
		}
		// Headers go with this request only, so none is left on the shared client for the next one.
		List<Header> headers = new ArrayList<Header>();
		if(heads != null && heads.size() > 0){
			for (Map.Entry<String, String> entry : heads.entrySet()) {
				// Entries with an empty key or value are skipped rather than sent as blank
				// headers.
				if(!StringUtil.isEmpty(entry.getKey() ) && !StringUtil.isEmpty(entry.getValue())){
					headers.add(new BasicHeader(entry.getKey(), entry.getValue()));
				}
			}
		}
		// Only GET and POST issue a request; any other method sends nothing, but parameters are
		// still cleared below.
		switch (method) {
		case GET:
			client.get(null,url,headers.toArray(new Header[0]),this.params,(AsyncHttpResponseHandler) listener);
			break;
		case POST:
			client.post(null,url,headers.toArray(new Header[0]),this.params,null,(AsyncHttpResponseHandler) listener);
			break;
		}
		this.params = null;
	}
	
	/**
	 * Staged parameters replace the map argument of the next send only.
	 */
	public void setParams(RequestParams params){
		this.params = params;
	}
	
}
