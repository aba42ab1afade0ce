/*
 * Avatar view that inherits all image loading from NetworkImageView and adds no behaviour.
 */
package com.up72.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头像
 */
public class HeadImageView extends NetworkImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
