/*
 * Process-wide holder for the image loading callback the picker uses. The callback is null until
 * setImageLoadFrame runs, and each call replaces the previous frame, so callers of
 * getImageLoadFrame must allow for null.
 */
package com.priberix.media.picker;

import android.widget.ImageView;

/** Photo picking; the picker's thumbnails are drawn by the frame the app sets. */
public class GAMediaPick {
    private static final GAMediaPick INSTANCE = new GAMediaPick();
    private ImageLoadFrame imageLoadFrame;

    /** Draws a picked image (a file path or URL) into a view. */
    public interface ImageLoadFrame {
        void loadImage(ImageView view, String path);
    }

    public static GAMediaPick getInstance() {
        return INSTANCE;
    }

    public void setImageLoadFrame(ImageLoadFrame frame) {
        imageLoadFrame = frame;
    }

    public ImageLoadFrame getImageLoadFrame() {
        return imageLoadFrame;
    }
}
