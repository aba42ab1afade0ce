/*
 * Bitmap helpers: decoding a file down to a target width, decoding a resource in a 16-bit format,
 * clipping a bitmap to rounded corners, and a shared Volley ImageLoader. The loader lives in a
 * static field and is built once under the class lock, with a disk cache under the given directory
 * and a small memory cache.
 */
package com.up72.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * 图片工具
 */
public class ImageUtil {

    private static ImageLoader imageLoader;

    /**
     * 按宽度解码图片文件，宽度大于 width 时等比缩小到 width
     */
    public static Bitmap decodeFile(File file, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only the dimensions in options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the power-of-two sample size while the halved width still reaches the target.
        // For 1000 px and width 300: 1000/2=500 passes, 1000/4=250 does not, so it decodes at 500
        // px. A width of zero or less keeps size 1.
        while (width > 0 && options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Sampling only gets near the target, so any excess is scaled away exactly with height in
        // proportion: 500x400 to width 300 gives 300x240.
        if (bitmap != null && width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        return bitmap;
    }

    /**
     * 以较省内存的方式解码图片资源（用作背景）
     */
    public static Drawable decodeResourceToDrawable(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel instead of four and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角半径，0为直角
     */
    public static Bitmap createFramedPhoto(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
        // where the mask covers, so the corners become transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Volley 图片加载器，图片缓存在内存和 cacheDir 目录
     */
    public static synchronized ImageLoader getImageLoader(Context context, String cacheDir) {
        // Later calls get this first loader, whatever context and cacheDir they pass.
        if (imageLoader == null) {
            RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(cacheDir, "volley")), new BasicNetwork(new HurlStack()));
            queue.start();
            imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                // LruCache counts entries here, so at most 20 bitmaps stay in memory.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
