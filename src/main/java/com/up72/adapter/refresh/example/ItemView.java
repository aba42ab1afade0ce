/*
 * Sample row that shows a News item's name in a TextView.
 */
package com.up72.adapter.refresh.example;

import android.content.Context;
import android.widget.TextView;

import com.up72.adapter.refresh.BaseAdapterView;

/**
 * 示例列表项: 显示 News 的名称
 */
public class ItemView extends BaseAdapterView<News> {

    public ItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(News entity, int position, boolean isLoadImage) {
        // The TextView is kept in the view's tag, so it is created once and a reused row only
        // updates its text.
        TextView textView = (TextView) getTag();
        if (textView == null) {
            textView = new TextView(context);
            setTag(textView);
            setView(textView);
        }
        textView.setText(entity.getName());
    }
}
