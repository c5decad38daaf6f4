/*
 * Immutable settings read by compressImage: quality is clamped there to 10..100, a null config
 * keeps the decoder's default format, and a maxSide or maxSizeKb of zero or less also means no
 * limit.
 */
package com.priberix.compress.image.config.impl;

import android.graphics.Bitmap;

/**
 * How a picture is compressed: JPEG quality to start from, the pixel format it is decoded to, the
 * longest side in pixels and the largest file in KB it may end with (-1: no limit).
 */
public class SimpleCompressOption {
    public final int quality;
    public final Bitmap.Config config;
    public final int maxSide;
    public final long maxSizeKb;

    public SimpleCompressOption(int quality, Bitmap.Config config, int maxSide, long maxSizeKb) {
        this.quality = quality;
        this.config = config;
        this.maxSide = maxSide;
        this.maxSizeKb = maxSizeKb;
    }
}
