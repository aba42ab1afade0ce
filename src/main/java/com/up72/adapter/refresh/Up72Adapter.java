/*
 * Adapts a ListDataHolder's rows to a list. getView builds rows by reflection through the item
 * class's (Context) constructor, reuses recycled rows, and binds each one with its data and
 * whether images should load. The constructor attaches the adapter to the holder so that loads
 * refresh it. When given a ListView, it also installs a scroll listener that turns off image
 * loading during flings and calls loadMore when scrolling stops at the loading end.
 */
package com.up72.adapter.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Constructor;

/**
 * 列表适配器: 数据来自 ListDataHolder, 每行由列表项类(BaseAdapterView 子类)的 (Context) 构造方法创建
 * <br/>
 * 传入 ListView 时, 列表滑到加载的一端(见 ListDataHolder.LoadMoreMode)停下后加载下一页
 */
public class Up72Adapter<T> extends BaseAdapter {

    protected Context mContext;
    protected Constructor<?> mConstructor;
    protected ListDataHolder<T> mHolder;
    /** 列表快速滑动时为 false */
    private boolean isLoadImage = true;

    public Up72Adapter(ListDataHolder<T> holder, Context context, Class<?> viewClass) {
        this(holder, context, viewClass, null);
    }

    public Up72Adapter(ListDataHolder<T> holder, Context context, Class<?> viewClass, ListView listView) {
        this.mHolder = holder;
        this.mContext = context;
        generateConstrutor(viewClass);
        // Attaching also hands this context to the holder, replacing any context set by an earlier
        // adapter.
        holder.attach(this, context);
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    isLoadImage = scrollState != SCROLL_STATE_FLING;
                    // Checked only when scrolling stops: in Header mode the first row must be
                    // visible, in Footer mode the last; an empty list never triggers loadMore.
                    if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                            && (mHolder.getMode() == ListDataHolder.LoadMoreMode.Header ? view.getFirstVisiblePosition() == 0
                            : view.getLastVisiblePosition() >= getCount() - 1)) {
                        mHolder.loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    /**
     * 取得列表项类的 (Context) 构造方法
     */
    public void generateConstrutor(Class<?> viewClass) {
        try {
            // When no (Context) constructor exists, the error is only printed and mConstructor
            // keeps its previous value.
            mConstructor = viewClass.getDeclaredConstructor(Context.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建列表项, 失败时返回传入的 view
     */
    @SuppressWarnings("unchecked")
    public BaseAdapterView<T> generateBaseAdapterView(BaseAdapterView<T> view) {
        try {
            view = (BaseAdapterView<T>) mConstructor.newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getCount() {
        return mHolder.getDatas().size();
    }

    @Override
    public T getItem(int position) {
        return mHolder.getDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is one of this adapter's earlier rows, so it is a
        // BaseAdapterView, and bindData overwrites its previous content.
        BaseAdapterView<T> view = (BaseAdapterView<T>) convertView;
        if (view == null) {
            view = generateBaseAdapterView(null);
        }
        view.bindData(getItem(position), position, isLoadImage);
        return view;
    }
}
