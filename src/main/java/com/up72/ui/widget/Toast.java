/*
 * Shows a short-duration Android toast with the given text from any caller.
 */
package com.up72.ui.widget;

import android.content.Context;

/**
 * 提示
 */
public class Toast {

    public static void show(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
