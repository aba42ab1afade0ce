/*
 * Logs at error level under a fixed tag unless one is given; a null message prints as "null".
 */
package com.up72.utils;

/**
 * 日志
 */
public class Log {

    private static final String TAG = "up72";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
