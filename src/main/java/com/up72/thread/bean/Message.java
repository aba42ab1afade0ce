/*
 * Copies what, arg1 and obj between an android.os.Message and this Serializable form; other fields
 * such as arg2 and data are not carried in either direction.
 */
package com.up72.thread.bean;

import java.io.Serializable;

/**
 * android.os.Message 的可序列化形式，用于广播传递（Up72Handler 发出，RefreshReceiver 还原）
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private int what;

    private int arg1;

    /** 可序列化的消息内容 */
    private Object obj;

    public static Message getInstance(android.os.Message msg) {
        Message message = new Message();
        message.what = msg.what;
        message.arg1 = msg.arg1;
        message.obj = msg.obj;
        return message;
    }

    public android.os.Message convert2Message() {
        // obtain() takes a message from Android's pool instead of allocating a new one.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        return msg;
    }
}
