/*
 * Fetches or updates upgrade info for the logged-in user, with the URL chosen by Method. The
 * session cookie is added in the constructor, so USER_INFO must be set before construction.
 * onSuccess posts the result only for Init.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.UpgradeEntity;
import com.up72.thread.Up72Handler;

/**
 * 检测升级接口请求引擎
 */
public class UpgradeEngine extends SWBaseEngine<UpgradeEntity> {

    public enum Method { Init, Update }     //初始化,更新

    private Method method;

    public UpgradeEngine(Context ctx, Up72Handler up72Handler, Method method) {
        super(ctx, null, up72Handler, true);

        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());

        this.method = method;
        switch (method) {
            case Init:
                setUrl(Constants.Url.upgradeInfoUrl);
                break;
            case Update:
                setUrl(Constants.Url.updateUpgradeInfoUrl);
                break;
        }
    }

    /**
     * This empty override replaces the superclass pre-request step, which therefore does not run
     * for this engine.
     */
    @Override
    protected void onRequestBefore() {

    }

    @Override
    protected void onSuccess(Object msg) {
        switch (method) {
            case Init:
                sendMessage(msg, Constants.Key.INIT_UPGRADE_INFO_SUCCESS);
                break;
        }
    }

}
