/*
 * Glide bitmap transformation that circle-crops an image to the requested output size and then
 * passes the circle to drawCircleBorder with the configured color and width. Both values are read
 * once from ImageLoaderOptions, and an unusable color string becomes transparent. equals, hashCode
 * and the disk cache key all depend on these same two values, so Glide treats instances with equal
 * color and width as the same transformation when caching.
 */
package com.priberix.image.glide.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.Utils;

import java.security.MessageDigest;

public class BorderCircleTransformation extends BitmapTransformation {

    private static final int VERSION = 3;
    private static final String ID = "com.priberix.image.glide.transformations.BorderCircleTransformation." + VERSION;

    private final int borderColor;
    private final int borderWidth;

    public BorderCircleTransformation(ImageLoaderOptions options) {
        borderColor = Utils.checkBorderColor(options.getBorderColor());
        borderWidth = options.getBorderWidth();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BorderCircleTransformation) {
            BorderCircleTransformation other = (BorderCircleTransformation) o;
            return other.borderColor == borderColor && other.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal color and width always give equal hashes; a large ARGB color times 100 simply
        // wraps on int overflow.
        return -1190581843 + borderColor * 100 + borderWidth * 10;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        GATransformationUtils.setDensity(toTransform, circle);
        return GATransformationUtils.drawCircleBorder(circle, borderColor, borderWidth);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key joins the ID, color and width, so a different VERSION in ID yields new keys and
        // earlier cached results are not matched.
        messageDigest.update((ID + borderColor + borderWidth).getBytes(CHARSET));
    }

}
