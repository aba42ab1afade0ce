/*
 * Receives refresh broadcasts and forwards their payload to the Up72Handler given at construction,
 * turning it back into an android.os.Message.
 */
package com.up72.thread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.up72.thread.bean.Message;
import com.up72.utils.Log;

/**
 * 受理消息核心类
 */
public class RefreshReceiver extends BroadcastReceiver {

    /** 刷新界面 */
    public static final String REFRESH_UITHREAD_ACTION = "refresh_UIThread_By_receiver";

    private Up72Handler handler;

    public RefreshReceiver(Up72Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onReceive(Context context handler");
        // The Serializable wrapper is tried first; when it is absent, the extra is read as a
        // Parcelable Message, matching the two forms the sender uses.
        Message message = (Message) intent.getSerializableExtra("message");

        android.os.Message msg;
        if (message == null) {
            msg = (android.os.Message) intent.getParcelableExtra("message");
        }
        else {
            msg = message.convert2Message();
        }
        // Queuing the message makes the handler's doAfterTask run on that handler's thread.
        handler.sendMessage(msg);
    }

}
