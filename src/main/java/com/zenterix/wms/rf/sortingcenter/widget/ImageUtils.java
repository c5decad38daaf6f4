package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.b.b;
import com.nostra13.universalimageloader.core.b.c;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

public class ImageUtils {
    public static void loadCircleImg(Context context, @DrawableRes int imgUrl, @DrawableRes int defa_error, @ColorRes int main_bg_color, ImageView imageView) {
        // RGB_565 drops alpha and halves memory per pixel against ARGB_8888; EXACTLY_STRETCHED
        // scales the bitmap to the view size.
        c_2 options = new c_2.a_2()
                .a(true)
                .b(true)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565)
                .a(new b())
                .a();
        d_2.a().a("drawable://" + imgUrl, imageView, options);
    }

    public static void loadCircleImg(Context context, @DrawableRes int imgUrl, ImageView imageView) {
        loadCircleImg(context, imgUrl, 0, android.R.color.transparent, imageView);
    }

    /**
     * Same options as loadCircleImg except the display step, which receives pixels.
     */
    public static void loadRadiusImg(Context context, @DrawableRes int imgUrl, int pixels, @DrawableRes int defa_error, @ColorRes int main_bg_color, ImageView imageView) {
        c_2 options = new c_2.a_2()
                .a(true)
                .b(true)
                .a(ImageScaleType.EXACTLY_STRETCHED)
                .a(Bitmap.Config.RGB_565)
                .a(new c(pixels))
                .a();
        d_2.a().a("drawable://" + imgUrl, imageView, options);
    }

    public static void loadRadiusImg(Context context, @DrawableRes int imgUrl, int pixels, ImageView imageView) {
        loadRadiusImg(context, imgUrl, pixels, 0, android.R.color.transparent, imageView);
    }
}
