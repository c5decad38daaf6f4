/*
 * Glide bitmap transformation that returns each input bitmap unchanged while giving Glide a fixed
 * identity. The ID string, which includes VERSION, feeds both the disk cache key and the hash
 * code, and equals treats every instance as equal, so results cached for one instance match all
 * others.
 */
package com.priberix.image.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class DefaultTransformation extends BitmapTransformation {

    private static final int VERSION = 1;

    /**
     * Raising VERSION changes ID and therefore the disk cache key, so entries written under the
     * old key no longer match.
     */
    private static final String ID = "com.priberix.image.glide.transformations.DefaultTransformation." + VERSION;


    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The same bitmap object is returned; pool, outWidth and outHeight are not used.
        return toTransform;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
    }

    @Override public boolean equals(Object o) {
        return o instanceof DefaultTransformation;
    }

    @Override public int hashCode() {
        return ID.hashCode();
    }
}
