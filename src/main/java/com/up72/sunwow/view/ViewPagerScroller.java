/*
 * Gives a ViewPager a fixed page-scroll duration. initViewPagerScroll swaps this instance into the
 * pager's private mScroller field by reflection; from then on both startScroll overloads ignore
 * any duration passed in and use mScrollDuration, which is 250 ms unless set.
 */
package com.up72.sunwow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页速度的 Scroller：每次翻页都用 setScrollDuration 设定的时长
 */
public class ViewPagerScroller extends Scroller {
    private int mScrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    /**
     * 设置翻页时长（毫秒）
     */
    public void setScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager computed is dropped here; a smaller setScrollDuration value makes
        // paging faster.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 用反射把本 Scroller 换进 ViewPager 的 mScroller
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            // If the field cannot be found or set, the pager keeps its own scroller and speed.
            e.printStackTrace();
        }
    }
}
