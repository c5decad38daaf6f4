package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtils {
    /** The shared loader, set up on first use (nothing else in the app configures it). */
    private static ImageLoader loader(Context context) {
        // init runs only while isInited is false, so later calls reuse the first configuration.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context is passed so the process-wide singleton holds no Activity.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public static void loadCircleImg(Context context, @DrawableRes int imgUrl, @DrawableRes int defa_error, @ColorRes int main_bg_color, ImageView imageView) {
        // Images are cached in memory and on disk, stretched to the view's exact size and decoded
        // as RGB_565, which uses two bytes per pixel and has no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer())
                .build();
        loader(context).displayImage("drawable://" + imgUrl, imageView, options);
    }

    /**
     * Delegates with 0 and a transparent color for the two extra arguments.
     */
    public static void loadCircleImg(Context context, @DrawableRes int imgUrl, ImageView imageView) {
        loadCircleImg(context, imgUrl, 0, android.R.color.transparent, imageView);
    }

    /**
     * pixels is the corner radius handed to RoundedBitmapDisplayer; the other options match
     * loadCircleImg.
     */
    public static void loadRadiusImg(Context context, @DrawableRes int imgUrl, int pixels, @DrawableRes int defa_error, @ColorRes int main_bg_color, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(pixels))
                .build();
        loader(context).displayImage("drawable://" + imgUrl, imageView, options);
    }

    public static void loadRadiusImg(Context context, @DrawableRes int imgUrl, int pixels, ImageView imageView) {
        loadRadiusImg(context, imgUrl, pixels, 0, android.R.color.transparent, imageView);
    }
}
