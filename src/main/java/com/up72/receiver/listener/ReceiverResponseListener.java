/*
 * A callback that receives the Up72Handler it should report to.
 */
package com.up72.receiver.listener;

import com.up72.thread.Up72Handler;

public interface ReceiverResponseListener {
	public void response(Up72Handler handler);
}
