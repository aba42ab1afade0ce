/*
 * Builds homework list rows by reflection and passes the adapter's callback into each row view's
 * constructor. generateConstrutor looks up a constructor that takes a Context and an
 * IHomeworkCallback, and generateBaseAdapterView invokes it with the inherited context and the
 * callback as it stands at that moment.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.widget.ListView;

import com.up72.adapter.refresh.BaseAdapterView;
import com.up72.adapter.refresh.ListDataHolder;
import com.up72.adapter.refresh.Up72Adapter;
import com.up72.sunwow.bean.HomeworkEntity;

public class HomeworkAdapter extends Up72Adapter<HomeworkEntity> {
    private HomeworkUndoneItemView.IHomeworkCallback callback;
    public HomeworkAdapter(ListDataHolder<HomeworkEntity> mHolder, Context context, Class<?> view, ListView listView) {
        super(mHolder, context, view, listView);
    }

    public HomeworkAdapter(ListDataHolder<HomeworkEntity> mHolder, Context context, Class<?> view) {
        super(mHolder, context, view);
    }

    /**
     * The callback is read when each row view is created, so rows made before this call keep a
     * null callback.
     */
    public void setCallback(HomeworkUndoneItemView.IHomeworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public BaseAdapterView<HomeworkEntity> generateBaseAdapterView(BaseAdapterView<HomeworkEntity> view) {
        try {
            // If construction fails the stack trace is printed and the view passed in is returned
            // unchanged.
            view = (BaseAdapterView<HomeworkEntity>) mConstructor.newInstance(this.mContext,callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void generateConstrutor(Class<?> view) {
        try {
            mConstructor = view.getDeclaredConstructor(Context.class,HomeworkUndoneItemView.IHomeworkCallback.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
