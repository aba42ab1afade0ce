/*
 * Places a top-up order. The constructor adds the session cookie and the money amount as a string,
 * so the engine is ready to send, and the parsed result goes to the handler as ORDER_SUCCESS.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.sunwow.Constants;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.bean.OrderEntity;
import com.up72.thread.Up72Handler;

/**
 * 充值下单引擎
 */
public class OrderEngine extends SWBaseEngine<OrderEntity> {

    public OrderEngine(Context mContext, Up72Handler mHandler, String money) {
        super(mContext, Constants.Url.orderUrl, mHandler, true);
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("money", money);
    }

    @Override
    protected void onSuccess(Object msg) {
        super.onSuccess(msg);
        sendMessage(msg, Constants.Key.ORDER_SUCCESS);
    }
}
