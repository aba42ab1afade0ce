/*
 * Reports a network change by sending a message with what 0 and Constants.CONNECT_STATE as its
 * object to an Up72Handler.
 */
package com.up72.receiver.listener;

import android.os.Message;

import com.up72.thread.Up72Handler;
import com.up72.utils.Constants;

/**
 * 默认的网络接收者
 */
public class DefaultNetWorkListener implements ReceiverResponseListener {
	private Up72Handler handler;

	public DefaultNetWorkListener() {
	}

	public DefaultNetWorkListener(Up72Handler handler) {
		this.handler = handler;
	}

	@Override
	public void response(Up72Handler handler) {
		// A handler given to the constructor takes precedence. The argument is used only when none
		// was set, and it is then kept for later calls.
		if (this.handler == null)
			this.handler = handler;
		Message msg = Message.obtain();
		msg.obj = Constants.CONNECT_STATE;
		msg.what = 0;
		this.handler.sendMessage(msg);
	}
}
