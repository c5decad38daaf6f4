/*
 * Contract for image loading: init once with the application context, then loadImage for each view
 * and URL.
 */
package com.priberix.image.base;

import android.content.Context;
import android.widget.ImageView;

/** What loads images into views (Glide here). */
public interface ImageLoader {
    void init(Context context);

    void loadImage(ImageView view, String url);
}
