/*
 * Subclass fragments build their views in onCreateView through the three hooks, so init runs each
 * time the view is created, not once per fragment instance.
 */
package com.up72.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局后依次调用findViewById、init、setListeners
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        findViewById(view);
        init();
        setListeners();
        return view;
    }

    /**
     * 布局id
     */
    protected abstract int getContentViewId();

    /**
     * 初始化控件
     */
    protected abstract void findViewById(View view);

    /**
     * 初始化数据
     */
    protected abstract void init();

    /**
     * 设置监听
     */
    protected abstract void setListeners();

    /**
     * An empty default, so subclasses that register themselves as click listener override only
     * what they handle.
     */
    @Override
    public void onClick(View v) {
    }
}
