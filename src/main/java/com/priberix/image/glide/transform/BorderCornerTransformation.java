/*
 * Glide bitmap transformation that hands the whole source bitmap to
 * GATransformationUtils.drawRoundRect with a corner radius, a corner-position value, and a border
 * color and width, all captured from ImageLoaderOptions at construction. The outWidth and
 * outHeight that Glide passes in are not used. Equality, hash and disk cache key cover all four
 * values, so Glide reuses a cached result only when every setting matches.
 */
package com.priberix.image.glide.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.Utils;

import java.security.MessageDigest;

public class BorderCornerTransformation extends BitmapTransformation {

    private static final int VERSION = 3;
    private static final String ID = "com.priberix.image.glide.transformations.RoundedCornersTransformation." + VERSION;

    private final int radius;
    private final int cornerPos;
    private final int borderColor;
    private final int borderWidth;

    public BorderCornerTransformation(ImageLoaderOptions options) {
        radius = options.getImageRadius();
        cornerPos = options.getImageCornerType();
        borderColor = Utils.checkBorderColor(options.getBorderColor());
        borderWidth = options.getBorderWidth();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BorderCornerTransformation) {
            BorderCornerTransformation other = (BorderCornerTransformation) o;
            return other.radius == radius
                    && other.cornerPos == cornerPos
                    && other.borderColor == borderColor
                    && other.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field gets its own weight; equal objects always hash alike, and int overflow from
        // the color term just wraps.
        return -1116039134 + radius * 10000 + cornerPos * 1000 + borderColor * 100 + borderWidth * 10;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return GATransformationUtils.drawRoundRect(pool, toTransform, radius, cornerPos, borderColor, borderWidth);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius + cornerPos + borderColor + borderWidth).getBytes(CHARSET));
    }

}
