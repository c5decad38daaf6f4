/*
 * Glide bitmap transformation that scales an image to fill an imageWidth by imageHeight box and
 * shifts it so a chosen position along the overflowing axis stays visible. It then applies rounded
 * corners and a border. All settings come from ImageLoaderOptions at construction, with the crop
 * position stored as the enum's ordinal, and Glide's outWidth and outHeight are ignored in favour
 * of the configured size.
 */
package com.priberix.image.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.Utils;

import java.security.MessageDigest;

public class CropPositionTransformation extends BitmapTransformation {

    private static final int VERSION = 3;
    private static final String ID = "com.priberix.image.glide.transformations.CropPositionTransformation." + VERSION;

    private final int imageWidth;
    private final int imageHeight;
    private final int imageCropPosition;

    private final int radius;
    private final int cornerPos;
    private final int borderColor;
    private final int borderWidth;

    public CropPositionTransformation(ImageLoaderOptions options) {
        this.imageWidth = options.getImageWidth();
        this.imageHeight = options.getImageHeight();
        this.imageCropPosition = options.getImageCropPositionType().ordinal();

        this.radius = options.getImageRadius();
        this.cornerPos = options.getImageCornerType();
        this.borderColor = Utils.checkBorderColor(options.getBorderColor());
        this.borderWidth = options.getBorderWidth();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropPositionTransformation) {
            CropPositionTransformation other = (CropPositionTransformation) o;
            return other.imageWidth == imageWidth
                    && other.imageHeight == imageHeight
                    && other.imageCropPosition == imageCropPosition
                    && other.radius == radius
                    && other.cornerPos == cornerPos
                    && other.borderColor == borderColor
                    && other.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only size and crop position feed the hash; objects that are equal share these fields, so
        // the hash stays consistent with equals.
        return -170726550 + imageWidth * 1000 + imageHeight * 100 + imageCropPosition * 10;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        float ratioScale = 1;
        float translateX = 0;
        float translateY = 0;

        // Maps ordinal 0, 1, 2 to 1.0, 0.0, 0.5, the share of the overflow moved out of view: 0.0
        // keeps the left or top edge, 0.5 centers, 1.0 keeps the right or bottom edge.
        float cropX = (imageCropPosition +2) % 3 * 0.5f;
        // Cross-multiplying compares aspect ratios without division: a wider source scales to the
        // target height and overflows horizontally; otherwise it scales to the target width and
        // overflows vertically.
        if (toTransform.getWidth() * imageHeight > imageWidth * toTransform.getHeight()) {
            ratioScale = imageHeight / (float) toTransform.getHeight();
            // Example: a 200x100 source into 100x100 gives scale 1 and overflow 100 - 200 = -100,
            // so translateX is 0, -50 or -100 for the three positions.
            translateX = cropX * (imageWidth - ratioScale * toTransform.getWidth());
        } else {
            ratioScale = imageWidth / (float) toTransform.getWidth();
            translateY = cropX * (imageHeight - ratioScale * toTransform.getHeight());
        }
        matrix.setScale(ratioScale, ratioScale);
        // The translation is snapped to whole pixels by adding 0.5 and truncating.
        matrix.postTranslate((int)(translateX + 0.5f), (int)(translateY + 0.5f));
        Bitmap bitmap = GATransformationUtils.matrixBitmap(pool, toTransform, imageWidth, imageHeight, matrix);
        return GATransformationUtils.drawRoundRect(pool, bitmap, radius, cornerPos, borderColor, borderWidth);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + imageWidth + imageHeight + imageCropPosition
                + "_" + radius + "_" + cornerPos + "_" + borderColor + "_" + borderWidth).getBytes(CHARSET));
    }

}
