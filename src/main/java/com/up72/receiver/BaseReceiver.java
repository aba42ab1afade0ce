/*
 * Turns broadcasts carrying the action "com.up72.wikiword" into messages on the Up72Handler passed
 * in at construction. The "what" extra becomes the message code, with -1 when it is absent. The
 * "hasOtherData" extra names the type of "extraData", and that name decides how the payload is
 * read.
 */
package com.up72.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.up72.thread.Up72Handler;
import com.up72.utils.StringUtil;

/**
 * 
 * 基础接收者用于接收到消息之后，传递给Up72Handler
 */
public class BaseReceiver extends BroadcastReceiver {
	private Up72Handler mHandler;

	public BaseReceiver(Up72Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("com.up72.wikiword")) {
			int what = intent.getIntExtra("what", -1);
			String hasOtherData = intent.getStringExtra("hasOtherData");
			// With no type name, only the code is sent. Any name other than String or Integer is
			// read as a Serializable extra.
			if (StringUtil.isEmpty(hasOtherData)) {
				mHandler.sendEmptyMessage(what);
			} else if (hasOtherData.equals("java.lang.String")) {
				mHandler.sendMessage(intent.getStringExtra("extraData"), what);
			} else if (hasOtherData.equals("java.lang.Integer")) {
				mHandler.sendMessage(
						intent.getIntExtra("extraData", -1),
						what);
			} else {
				mHandler.sendMessage(intent.getSerializableExtra("extraData"),
						what);
			}
		}
	}
}
