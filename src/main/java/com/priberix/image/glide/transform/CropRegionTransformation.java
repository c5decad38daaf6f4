/*
 * Glide bitmap transformation that scales an image up when it is smaller than imageWidth by
 * imageHeight, then hands it to ratioCropBitmap with the crop-region ordinal, and finally applies
 * rounded corners and a border. Settings are read once from ImageLoaderOptions, and Glide's
 * outWidth and outHeight are ignored.
 */
package com.priberix.image.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.Utils;

import java.security.MessageDigest;

public class CropRegionTransformation extends BitmapTransformation {

    private static final int VERSION = 3;
    private static final String ID = "com.priberix.image.glide.transformations.CropRegionTransformation." + VERSION;

    private final int imageWidth;
    private final int imageHeight;
    private final int imageCropRegion;

    private final int radius;
    private final int cornerPos;
    private final int borderColor;
    private final int borderWidth;

    public CropRegionTransformation(ImageLoaderOptions options) {
        this.imageWidth = options.getImageWidth();
        this.imageHeight = options.getImageHeight();
        this.imageCropRegion = options.getImageCropRegionType().ordinal();

        this.radius = options.getImageRadius();
        this.cornerPos = options.getImageCornerType();
        this.borderColor = Utils.checkBorderColor(options.getBorderColor());
        this.borderWidth = options.getBorderWidth();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropRegionTransformation) {
            CropRegionTransformation other = (CropRegionTransformation) o;
            return other.imageWidth == imageWidth
                    && other.imageHeight == imageHeight
                    && other.imageCropRegion == imageCropRegion
                    && other.radius == radius
                    && other.cornerPos == cornerPos
                    && other.borderColor == borderColor
                    && other.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses only size and region; corner and border values affect equals and the cache
        // key but not the hash.
        return -501494795 + imageWidth * 1000 + imageHeight * 100 + imageCropRegion * 10;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // result starts as the source, so a bitmap already large enough in both dimensions skips
        // scaling entirely.
        Bitmap result = toTransform;
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Scaling runs when either dimension falls short of the target; getBestScale supplies the
        // factor, and matrixBitmap draws the result into an imageWidth by imageHeight bitmap.
        if (width < imageWidth || height < imageHeight) {
            float scale = GATransformationUtils.getBestScale(width, height, imageWidth, imageHeight);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            result = GATransformationUtils.matrixBitmap(pool, toTransform, imageWidth, imageHeight, matrix);
        }
        // The region crop gets either the scaled bitmap or the untouched source, together with the
        // target size.
        result = GATransformationUtils.ratioCropBitmap(result, imageWidth, imageHeight, imageCropRegion);
        return GATransformationUtils.drawRoundRect(pool, result, radius, cornerPos, borderColor, borderWidth);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Underscores keep the values apart, so width 12 with height 3 and width 1 with height 23
        // give different keys.
        messageDigest.update((ID + imageWidth + "_" + imageHeight + "_" + imageCropRegion + "_" + radius
                + "_" + cornerPos + "_" + borderColor + "_" + borderWidth).getBytes(CHARSET));
    }

}
