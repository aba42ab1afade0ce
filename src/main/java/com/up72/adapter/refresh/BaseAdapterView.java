package com.up72.adapter.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Up72Adapter 的列表项, 同一个实例在多次 bindData 中复用
 */
public abstract class BaseAdapterView<T> extends FrameLayout {

    protected Context context;

    public BaseAdapterView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 绑定数据
     *
     * @param entity      该行数据
     * @param position    位置
     * @param isLoadImage 列表不在快速滑动时为 true
     */
    public abstract void bindData(T entity, int position, boolean isLoadImage);

    /**
     * 设置显示的内容
     */
    public void setView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
