/*
 * ImageLoader backed by Glide. init builds Glide's singleton early, and each load is bound to the
 * view's host lifecycle. A new load into the same view replaces the previous request.
 */
package com.priberix.image.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priberix.image.base.ImageLoader;

/** Loads images with Glide. */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void init(Context context) {
        Glide.get(context);
    }

    @Override
    public void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
