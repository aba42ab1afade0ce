/*
 * Returns the display metrics of the context's resources: screen width, height and density.
 */
package com.up72.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备属性
 */
public class DevicePropertyUtil {

    /**
     * 屏幕尺寸（像素）
     */
    public static DisplayMetrics getScreenPixel(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
