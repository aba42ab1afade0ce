/*
 * Every subclass activity opens the preferences file named by Constants.FILE_CACHE_NAME before its
 * layout is set, so findViewById, init and setListeners can all use mSp. The no-argument
 * findViewById hook is separate from Activity.findViewById(int), which subclasses still call
 * inside it.
 */
package com.up72.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.up72.utils.Constants;

/**
 * Activity基类：setContentView后依次调用findViewById、init、setListeners
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSp = getSharedPreferences(Constants.FILE_CACHE_NAME, Context.MODE_PRIVATE);
        setContentView(getContentViewId());
        findViewById();
        init();
        setListeners();
    }

    /**
     * 布局id
     */
    protected abstract int getContentViewId();

    /**
     * 初始化控件
     */
    protected abstract void findViewById();

    /**
     * 初始化数据
     */
    protected abstract void init();

    /**
     * 设置监听
     */
    protected abstract void setListeners();

    /**
     * 保存到mSp
     */
    protected void put(String key, int value) {
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        mSp.edit().putInt(key, value).commit();
    }

    /**
     * 标题左侧点击
     */
    protected void onClickTitleLeft(View v) {
    }

    /**
     * 标题右侧点击
     */
    protected void onClickTitleRight(View v) {
    }
}
