/*
 * Sends network requests for a LoadMoreData loader: requestData takes the URL from the params map,
 * builds an inner engine with the configured parser, params and headers, and sends it. The
 * engine's success, failure and server-failure callbacks each call onRequestFinished before
 * reporting to the LoadMoreData, either with the result object or with an error message. The
 * Context is set to null after each send, so later requests get null unless it is set again.
 */
package com.up72.adapter.refresh;

import android.content.Context;
import android.util.Log;

import com.up72.net.BaseEngine;
import com.up72.net.IHttpClient;
import com.up72.net.parse.IResultParse;
import com.up72.net.parse.NetResult;
import com.up72.utils.Constants;
import com.up72.utils.StringUtil;

import java.util.Map;

/**
 * 网络请求
 */
public class NetRequest extends BaseNetRequest {

    protected IResultParse parse;
    protected boolean autoParse;

    public NetRequest() {
        // Uses the fastjson parser with auto-parse on and no Context.
        this(IHttpClient.ParseType.fastjson.getJsonParse(), true, null);
    }

    public NetRequest(Context context) {
        this(IHttpClient.ParseType.fastjson.getJsonParse(), true, context);
    }

    public NetRequest(IResultParse parse, boolean autoParse, Context context) {
        this.context = context;
        this.parse = parse;
        this.autoParse = autoParse;
    }

    //此构造方法默认返回自动解析
    public NetRequest(IResultParse parse, Context context) {
        this(parse, true, context);
    }

    //此构造方法默认返回自动解析
    public NetRequest(IResultParse parse) {
        this(parse, true, null);
    }

    /**
     * 设置请求结果解析类
     */
    public void setParse(IResultParse parse) {
        this.parse = parse;
    }

    @Override
    public <T> void requestData(Class<T> tClass, Map<String, Object> params,
                                LoadMoreData<T> loadMoreData) {

        // The URL is carried inside the params map under Constants.URL; when StringUtil.isEmpty
        // reports it empty, nothing is sent and loadMoreData gets no callback.
        Object url = params.get(Constants.URL);

        if (!StringUtil.isEmpty(url)) {

            NetEngine<T> netEngine = new NetEngine<T>(tClass, url.toString(), autoParse, loadMoreData);
            netEngine.setParse(parse);
            // The whole params map, the URL entry included, goes to the engine.
            netEngine.putAll(params);
            netEngine.addAllHeader(headers);
            netEngine.sendRequest();

            // The engine already took the Context in its constructor, so clearing the field here
            // does not affect this request.
            context = null;
        }
    }

    @Override
    public LoadMoreData.RequestType getRequestType() {
        return LoadMoreData.RequestType.NET;
    }

    /**
     * 网络请求回调
     */
    private class NetEngine<T> extends BaseEngine<T> {
        private LoadMoreData<T> loadMoreData;

        public NetEngine(Class<T> tClass, String url, boolean autoParse, LoadMoreData<T> loadMoreData) {
            // Reads the outer context when the engine is built, which must happen before
            // requestData clears it.
            super(tClass, NetRequest.this.context, url, autoParse);
            this.loadMoreData = loadMoreData;
        }

        @Override
        protected void onSuccess(Object object) {
            onRequestFinished();
            loadMoreData.handleRequestSuccess(object);
        }

        @Override
        protected void onFailure(NetResult state) {
            onRequestFinished();
            loadMoreData.handleReuqestError(state.getErrorMsg());
        }

        @Override
        protected void onServerFailure(Throwable error) {
            onRequestFinished();
            // Server failures log the throwable and pass the generic Constants.ERROR message to
            // the loader instead of the error details.
            Log.e(getClass().getSimpleName(), error.toString());
            loadMoreData.handleReuqestError(Constants.ERROR);
        }
    }
}
