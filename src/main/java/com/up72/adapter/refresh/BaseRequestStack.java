/*
 * Stores the Context passed to setContext in a protected field for subclasses to use.
 */
package com.up72.adapter.refresh;

import android.content.Context;

/**
 * 基类
 */
public abstract class BaseRequestStack implements RequestStack {

    protected Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
