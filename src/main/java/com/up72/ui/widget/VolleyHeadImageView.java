/*
 * A Volley network image view for profile pictures that frames every non-null bitmap through
 * ImageUtil.createFramedPhoto. The radius comes from R.dimen.radius, or is zero with a white
 * background and 5px padding when rounding is off. Null bitmaps and empty URLs fall back to the
 * man drawable when sex is 1, and to the woman drawable otherwise. setImageUrl picks one entry
 * from a comma-separated list by level, strips backslashes and passes it to the inherited Volley
 * loader.
 */
package com.up72.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.up72.android.R;
import com.up72.utils.ImageUtil;
import com.up72.utils.StringUtil;

/**
 * 头像
 */
public class VolleyHeadImageView extends NetworkImageView {

    /**
     * A value of 1 selects the man drawable; any other value selects the woman drawable.
     */
    private int sex = 1;

    private boolean isRadius = true;

    private Resources mResources;

    private int radius;

    public VolleyHeadImageView(Context context) {
        super(context);
        this.mResources = context.getResources();
        // The dimension is truncated to whole pixels for the framing radius.
        radius = (int) mResources.getDimension(R.dimen.radius);
        this.context = context;
        setErrorImage();
    }

    public VolleyHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mResources = context.getResources();
        radius = (int) mResources.getDimension(R.dimen.radius);
        this.context = context;
        // The context is kept because setImageUrl needs its cache directory to build the
        // ImageLoader.
        setErrorImage();
    }

    public VolleyHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mResources = context.getResources();
        radius = (int) mResources.getDimension(R.dimen.radius);
        this.context = context;
        setErrorImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            if (isRadius) {
                super.setImageBitmap(ImageUtil.createFramedPhoto(bm, radius));
            } else {
                // The white background shows through the 5px padding as a plain border around the
                // unrounded frame.
                this.setBackgroundColor(Color.WHITE);
                this.setPadding(5, 5, 5, 5);
                super.setImageBitmap(ImageUtil.createFramedPhoto(bm, 0));
            }
        } else {
            if (sex == 1) {
                setImageResource(R.drawable.man);
            } else {
                setImageResource(R.drawable.woman);
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Decoding here sends drawables through setImageBitmap, so fallback images are framed like
        // downloaded ones.
        Bitmap bitmap = BitmapFactory.decodeResource(mResources, resId);
        setImageBitmap(bitmap);
    }

    /**
     * This only affects bitmaps set after the call.
     */
    public void setRadius(boolean isRadius) {
        this.isRadius = isRadius;
    }

    private Context context;

    /**
     * 设置头像图片的地址
     *
     * @param path 图片地址，多个地址以逗号分隔
     */
    public void setImageUrl(String path) {
        if (StringUtil.isEmpty(path)) {
            if (sex == 1) {
                setImageResource(R.drawable.man);
            } else {
                setImageResource(R.drawable.woman);
            }
        } else {
            String[] urls = path.split(",");
            // For example, "a,b,c" with level 2 loads "c", while "a,b" falls back to "a".
            setImageUrl(deleteEscape(urls.length > level ? urls[level] : urls[0]), ImageUtil.getImageLoader(context, context.getCacheDir().getAbsolutePath()));
        }
    }

    /**
     * 去掉字符串中的反斜杠
     */
    public String deleteEscape(String str) {
        char[] chartmp = str.toCharArray();
        String temp = "";
        for (char aChartmp : chartmp) {
            // Char 92 is the backslash, so "a\/b" becomes "a/b".
            if (aChartmp != 92)
                temp += aChartmp;
        }
        return temp;
    }

    /**
     * 设置错误的图片
     */
    private void setErrorImage() {
        // This runs only from the constructors, while sex still holds its default, and setSex does
        // not call it again.
        if (sex == 1) {
            this.setErrorImageResId(R.drawable.man);
        } else {
            this.setErrorImageResId(R.drawable.woman);
        }
    }

    private int level = 2;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
