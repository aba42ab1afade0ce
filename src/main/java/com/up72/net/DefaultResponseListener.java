/*
 * Connects both HTTP libraries to one BaseEngine. Volley calls onResponse and onErrorResponse, and
 * AsyncHttpClient calls onSuccess and onFailure. Both success paths share operatorSuccessResponse,
 * and both failure paths end in engine.onServerFailure.
 */
package com.up72.net;

import android.util.Log;

import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.up72.net.parse.NetResult;
import com.up72.utils.Constants;
import com.up72.utils.StringUtil;

/**
 * 注释:默认的网络请求返回数据监听对象<br/>
 */
public class DefaultResponseListener extends AsyncHttpResponseHandler implements NetResponseListener<String> {

    private static final String TAG = "DefaultResponseListener";
    private BaseEngine<?> engine;

    public DefaultResponseListener(BaseEngine<?> engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(String response) {
        operatorSuccessResponse(response);
    }

    private void operatorSuccessResponse(String response) {
        Log.i(TAG, "url=" + engine.url + "   response :" + response);
        // Substring check: only replies that contain the RESULT_STATE key name get a status parse.
        // A failed status goes to engine.onFailure; other replies are parsed as data.
        if (response.contains(Constants.RESULT_STATE)) {
            NetResult code = engine.parse.parseResultCode(response);
            if (code.isSuccess()) {
                operatorResult(response, code, engine.autoParse);
            } else {
                engine.onFailure(code);
            }
        } else {
            // There is no status object here, so auto parsing is forced off; with it on,
            // code.getBody() would be read from null.
            operatorResult(response, null, false);
        }
    }

    private void operatorResult(String response, NetResult code, boolean autoParser) {
        try {
            if (autoParser) {
                // Parses the body when it is non-empty, otherwise the whole reply, into the
                // engine's bean class. Any parse error becomes a JSON_STATE_FAILURE result passed
                // to onFailure.
                engine.onSuccess(engine.parse.parse(StringUtil.isEmpty(code.getBody()) ? response : code.getBody(), engine.getActualTypeClass()));
            } else {
                engine.onSuccess(engine.parse.parse(response, engine.url));
            }
        } catch (Exception e) {
            e.printStackTrace();
            NetResult result = new NetResult(Constants.JSON_STATE_FAILURE, e.getMessage(), response);
            engine.onFailure(result);
        }
    }


    @Override
    public void onSuccess(String response) {  //AsyncHttpClient
        operatorSuccessResponse(response);
    }

    @Override
    public void onFailure(Throwable error) { //AsyncHttpClient
        engine.onServerFailure(error);
    }

    @Override
    public void onErrorResponse(VolleyError error) { //Volley
        engine.onServerFailure(error);
    }
}
