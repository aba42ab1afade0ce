/*
 * Base for one kind of network request whose reply is parsed into bean type T. Callers put
 * parameters and headers into maps that are created on demand, then call sendRequest. sendRequest
 * passes the maps, with mServerIp + url, to a static IHttpClient shared by all engines, and then
 * drops them for the next request. Replies come back through responseListener, by default a
 * DefaultResponseListener, which calls onSuccess, onFailure or onServerFailure here. Subclasses
 * override these and forward results to mHandler through sendMessage, tagged with the what stored
 * at send time.
 */
package com.up72.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.up72.android.R;
import com.up72.net.parse.IResultParse;
import com.up72.net.parse.NetResult;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.LoadingDialog;
import com.up72.ui.widget.Toast;
import com.up72.utils.Constants;
import com.up72.utils.Log;
import com.up72.utils.StringUtil;
import com.up72.utils.security.SecurityType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public abstract class BaseEngine<T> {

    /**
     * Static, so every engine shares one client; the constructors, setClientType and setHttpClient
     * replace it for all instances.
     */
    protected static IHttpClient HTTPCLIENT;

    protected Map<String, Object> params;

    protected Map<String, String> headers;

    protected NetResponseListener<? extends Object> responseListener;

    protected IHttpClient.ParseType parseType;
    protected IResultParse parse;

    protected Up72Handler mHandler;

    protected SharedPreferences mSp;

    protected String mServerIp;

    protected String url;

    protected IHttpClient.ClientType clientType;

    /**
     * Message tag given to sendRequest; the sendMessage and sendEmptyMessage methods use it and
     * reset it to 0 once they send.
     */
    protected int what;

    protected SecurityType security;



    /**
     * When true, the reply body is parsed into getActualTypeClass(); when false, the reply is
     * parsed together with the url.
     */
    protected boolean autoParse;

    /**
     * Kept across requests: a later sendRequest with a null method reuses it.
     */
    protected IHttpClient.RequestMethod method;

    protected Class<?> clazz;

    protected Context context;


    public BaseEngine(Class<?> clazz, String url, boolean autoParse) {
        this(clazz, null, null, url, null, null, null, null, autoParse, null, null);
    }

    public BaseEngine(Class<?> clazz, Context context, String url, boolean autoParse) {
        this(clazz, context, null, url, null, null, null, null, autoParse, null, null);
    }

    public BaseEngine(String url, boolean autoParse) {
        this(null, null, null, url, null, null, null, null, autoParse, null, null);
    }

    public BaseEngine(Context context, String mServerIp, String url, Up72Handler handler, boolean autoParse) {
        this(null, context, mServerIp, url, null, null, handler, null, autoParse, null, null);
    }

    public BaseEngine(Context context, String mServerIp, String url, Up72Handler handler, IHttpClient.ClientType clientType, boolean autoParse) {
        this(null, context, mServerIp, url, null, null, handler, clientType, autoParse, null, null);
    }

    /**
     * Main constructor; the others pass null for what they lack, and each null gets a default
     * below.
     */
    public BaseEngine(Class<?> clazz, Context context, String mServerIp, String url,
                      IHttpClient httpClient, NetResponseListener<? extends Object> responseListener,
                      Up72Handler handler, IHttpClient.ClientType clientType, boolean autoParse, IResultParse parse, IHttpClient.ParseType type) {

        this.clazz = clazz;
        this.context = context;

        this.mServerIp = mServerIp;
        // context is assigned first because getSharedPreferences reads it; mSp stays null when
        // there is no context.
        this.mSp = getSharedPreferences();

        // An empty server address falls back to the saved "serverIp" preference, or to "" when
        // there is no context to read it from.
        if (StringUtil.isEmpty(this.mServerIp)) {
            if (this.context != null) {
                this.mServerIp = mSp.getString("serverIp", "");
            } else {
                this.mServerIp = "";
            }
        }

        if (StringUtil.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = url;
        }

        this.mHandler = handler;
        this.clientType = clientType;
        // With no context, the AsyncHttpClient type is chosen; with a context, Volley is chosen,
        // and its client is built from that context.
        if (this.clientType == null) {//默认
            if (this.context == null) {
                this.clientType = IHttpClient.ClientType.AsyncHttpClient;
            } else {
                this.clientType = IHttpClient.ClientType.Volley;
            }
        }

        if (httpClient != null) {
            HTTPCLIENT = httpClient;
        }
        // The shared client is rebuilt only when it is missing or of the wrong type. Example: an
        // engine with a context installs a Volley client. A later engine without a context finds
        // that client is not an AsyncClient and replaces it for every engine.
        if (HTTPCLIENT == null || !this.clientType.isCorrectClient(HTTPCLIENT)) {
            HTTPCLIENT = this.clientType.getClient(context);
        }

        this.responseListener = responseListener;

        // The default listener routes replies back into this engine's callbacks.
        if (this.responseListener == null) {
            this.responseListener = new DefaultResponseListener(this);
        }

        this.autoParse = autoParse;

        this.parseType = type;
        // The default parser type is fastjson; an explicit parse overrides the parser but leaves
        // parseType as set here.
        if (this.parseType == null) {
            this.parseType = IHttpClient.ParseType.fastjson;
        }

        this.parse = parse;
        if (this.parse == null) {
            this.parse = this.parseType.getJsonParse();
        }

    }

    /**
     * A null or empty map is ignored; keys that already exist are overwritten.
     */
    public void putAll(Map<String, Object> paramter) {
        if (paramter != null && paramter.size() > 0) {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            params.putAll(paramter);
        }
    }

    /**
     * 添加参数
     *
     * @param key   KEY
     * @param value 值
     */
    public void put(String key, Object value) {

        // A null key or value is dropped silently, so no parameter ever maps to null.
        if (value != null && key != null) {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            params.put(key, value);
        }
    }

    /**
     * 添加默认安全参数
     *
     * @param value 需要加密的值
     */
    public void putSecurityParameter(Object value) {
        putSecurityParameter(Constants.HEADER_ENCRYPT_KEY, Constants.ENCRYPT_KEY, value);
    }

    /**
     * 添加默认安全参数
     *
     * @param encryptKey 加密的密钥
     * @param value      需要加密的值
     */
    public void putSecurityParameter(String encryptKey, Object value) {
        putSecurityParameter(Constants.HEADER_ENCRYPT_KEY, encryptKey, value);
    }

    /**
     * 添加默认安全参数
     *
     * @param headerKey  加密后值的存放参数关键字
     * @param encryptKey 加密的密钥
     * @param value      需要加密的值
     */
    public void putSecurityParameter(String headerKey, String encryptKey, Object value) {
        // Keys shorter than 24 characters add nothing. DES is used unless setSecurity chose
        // another type, and an encryption failure is printed and skips the parameter.
        if (encryptKey != null && encryptKey.length() >= 24) {
            try {
                if (security == null) {
                    security = SecurityType.DES;
                }
                put(headerKey, security.getSecurityString(encryptKey, value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除指定KEY的参数
     *
     * @param key KEY
     * @return 如果为null表示移除失败
     */
    public Object remove(String key) {
        // Returns null both when nothing was removed and when no parameter map exists yet.
        Object object = null;
        if (key != null && params != null) {
            object = params.remove(key);
        }
        return object;
    }

    public void removeAll() {
        if (params != null && params.size() > 0) {
            params.clear();
        }
    }

    public Object removeHeader(String key) {
        Object object = null;
        if (key != null && headers != null) {
            object = headers.remove(key);
        }
        return object;
    }

    public void removeAllHeader() {
        if (headers != null && headers.size() > 0) {
            headers.clear();
        }
    }

    public void addAllHeader(Map<String, String> header) {
        if (header != null && header.size() > 0) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.putAll(header);
        }
    }

    public void addHeader(String key, String value) {
        // The map is created even when the pair is rejected below, so headers can be empty rather
        // than null.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        if (value != null && key != null) {
            headers.put(key, value);
        }
    }

    /**
     * 添加默认安全参数到header
     *
     * @param headerKey  加密后值的存放参数关键字
     * @param encryptKey 加密的密钥
     * @param value      需要加密的值
     */
    public void addSecurityHeader(String headerKey, String encryptKey, Object value) {
        // Same rules as putSecurityParameter, but the encrypted value goes into the headers.
        if (encryptKey != null && encryptKey.length() >= 24) {
            try {
                if (security == null) {
                    security = SecurityType.DES;
                }
                addHeader(headerKey, security.getSecurityString(encryptKey, value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加默认安全参数到header
     *
     * @param encryptKey 加密的密钥
     * @param value      需要加密的值
     */
    public void addSecurityHeader(String encryptKey, Object value) {
        addSecurityHeader(Constants.HEADER_ENCRYPT_KEY, encryptKey, value);
    }

    /**
     * 添加默认安全参数到header
     *
     * @param value 需要加密的值
     */
    public void addSecurityHeader(Object value) {
        addSecurityHeader(Constants.HEADER_ENCRYPT_KEY, Constants.ENCRYPT_KEY, value);
    }

    /**
     * 发送请求
     */
    public void sendRequest() {
        sendRequest(null, 0);
    }

    /**
     * 发送请求
     *
     * @param what 消息标识
     */
    public void sendRequest(int what) {
        sendRequest(null, what);
    }

    /**
     * 发送请求
     *
     * @param method 请求方式
     */
    public void sendRequest(IHttpClient.RequestMethod method) {
        sendRequest(method, 0);
    }

    /**
     * 发请求请求
     */
    public void sendRequest(IHttpClient.RequestMethod method, int what) {
        onRequestBefore();

        this.what = what;

        // The request is sent only if the server address or the url is non-empty; the final
        // address is the plain concatenation of the two.
        if (!StringUtil.isEmpty(mServerIp) || !StringUtil.isEmpty(url)) {

            // Subclasses supply default parameters through setParamters, but only when the caller
            // put nothing; any earlier put skips the hook.
            if (params == null) {
                setParamters();
            }

            if (method != null) {
                this.method = method;
            }
            // POST is used when no method has ever been given.
            if (this.method == null) {
                this.method = IHttpClient.RequestMethod.POST;
            }
            HTTPCLIENT.send(mServerIp + url, this.method, params, headers, responseListener);

            Log.e(mServerIp + url + "        params==" + params + "       header==" + headers);
            Log.e("METHOD==" + this.method + "====clientType==" + this.clientType);
            // Reassigning the fields leaves the maps already handed to send untouched; the next
            // request starts with no parameters or headers.
            params = null;
            headers = null;

        }
    }

    /**
     * Sends with the what stored by sendRequest and then resets it, so a later message does not
     * reuse the tag. Without a handler, nothing is sent or reset.
     */
    protected void sendMessage(Object object) {
        if (mHandler != null) {
            mHandler.sendMessage(object, what);
            what = 0;
        }
    }

    protected void sendMessage(Object object, int what) {
        if (mHandler != null) {
            // A what of 0 means the stored tag is used. Example: after sendRequest(5),
            // sendMessage(obj, 0) sends with 5 and leaves the stored what at 0.
            what = what == 0 ? this.what : what;
            mHandler.sendMessage(object, what);
            this.what = 0;
        }
    }

    /**
     * 无参数发送
     *
     * @param what
     */
    protected void sendEmptyMessage(int what) {
        if (mHandler != null) {
            what = what == 0 ? this.what : what;
            mHandler.sendEmptyMessage(what);
            this.what = 0;
        }
    }

    /**
     * 无参数发送
     */
    protected void sendEmptyMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
            what = 0;
        }
    }


    /**
     * Opens the Constants.FILE_CACHE_NAME preferences once and caches them; returns null when
     * there is no context.
     */
    protected SharedPreferences getSharedPreferences() {
        if (mSp == null && context != null) {
            mSp = context.getSharedPreferences(Constants.FILE_CACHE_NAME, Context.MODE_PRIVATE);
        }
        return mSp;
    }

    /**
     * Hook for subclasses to fill params; sendRequest calls it only while params is null.
     */
    protected void setParamters() {
    }

    protected void onSuccess(Object obj) {
        onRequestFinished();
    }

    /**
     * Dismisses the dialog, then shows the server's error message when a context is available.
     */
    protected void onFailure(NetResult state) {
        onRequestFinished();
        if (context != null) {
            Toast.show(context, state.getErrorMsg());
        }
    }

    /**
     * Network-level failure: dismisses the dialog, shows the error text when a context is
     * available, and always logs it.
     */
    protected void onServerFailure(Throwable error) {
        onRequestFinished();
        if (context != null) {
            Toast.show(context, error.toString());
        }
        Log.e(BaseEngine.class.getSimpleName(), error.toString());
    }

    protected void onRequestBefore() {
        if (context != null) {
            LoadingDialog.showLoadingDialog(context, context.getString(R.string.text_net_loading));
        }
    }

    protected void onRequestFinished() {
        LoadingDialog.dismissLoadingDialog();
    }

    /**
     * 获取bean的class类型
     */
    @SuppressWarnings("unchecked")
    protected Class<?> getActualTypeClass() {
        // An explicit clazz wins; otherwise the first type argument of the subclass's generic
        // superclass is read and cached. Example: NewsEngine extends BaseEngine<News> yields News.
        // If that argument is not a plain Class, such as List<News>, the cast fails, the error is
        // printed and null is returned.
        if (this.clazz != null) {
            return this.clazz;
        } else {
            Class<?> engineClass = getClass();
            ParameterizedType pt;
            if (engineClass == BaseEngine.class) {
                pt = (ParameterizedType) engineClass.getGenericInterfaces()[0];
            } else {
                pt = (ParameterizedType) engineClass.getGenericSuperclass();
            }
            Type type = pt.getActualTypeArguments()[0];
            try {
                this.clazz = (Class<?>) type;
            } catch (Exception e) {
                this.clazz = null;
                e.printStackTrace();
            }
            return this.clazz;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponseListener(NetResponseListener<? extends Object> responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Also replaces the shared client for every engine, not only this one.
     */
    public void setClientType(IHttpClient.ClientType clientType) {
        this.clientType = clientType;
        HTTPCLIENT = clientType.getClient(context);
    }

    /**
     * Keeps parseType in step with the given parser; parse must not be null here.
     */
    public void setParse(IResultParse parse) {
        this.parse = parse;
        this.parseType = parse.getParseType();
    }

    public void setAutoParse(boolean autoParse) {
        this.autoParse = autoParse;
    }

    public IHttpClient getHttpClient() {
        return HTTPCLIENT;
    }

    public void setHttpClient(IHttpClient httpClient) {
        HTTPCLIENT = httpClient;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setSecurity(SecurityType security) {
        this.security = security;
    }
}
