/*
 * Displays a remote image through Universal Image Loader's singleton, which is initialised on
 * first use with the default configuration. The one-argument setImageUrl forwards with 0, so it
 * shows no placeholder. loadMethod and displayMethod are only stored by their setters.
 */
package com.up72.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片
 */
public class NetworkImageView extends ImageView {

    /**
     * 加载方式
     */
    public enum LoadMethod {
        Universal
    }

    /**
     * 显示形状
     */
    public enum DisplayMethod {
        Rectangle
    }

    private LoadMethod loadMethod = LoadMethod.Universal;

    private DisplayMethod displayMethod = DisplayMethod.Rectangle;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMethod(LoadMethod loadMethod) {
        this.loadMethod = loadMethod;
    }

    public void setDisplayMethod(DisplayMethod displayMethod) {
        this.displayMethod = displayMethod;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, 0);
    }

    /**
     * 加载网络图片，加载中及失败时显示defaultResId（为0时不显示）
     */
    public void setImageUrl(String url, int defaultResId) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context is used so the shared loader does not hold on to this view's
            // activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        // The same resource is used while loading, for an empty URL and on failure; images are
        // cached in memory and on disk, so repeated URLs can be served from cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage(url, this, options);
    }
}
