/*
 * Holds one process-wide config. Until init replaces it, the default config has no loader, so
 * loadImage does nothing. init hands the loader the application context. A later init swaps the
 * config and initialises the new loader.
 */
package com.priberix.image.base;

import android.content.Context;
import android.widget.ImageView;

/** The app's image loading, through the loader that init was given. */
public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private ImageLoaderConfig config = new ImageLoaderConfig.Builder(null).build();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ImageLoaderConfig config) {
        this.config = config;
        if (config.getImageLoader() != null) {
            config.getImageLoader().init(context.getApplicationContext());
        }
    }

    public ImageLoaderConfig getImageLoaderConfig() {
        return config;
    }

    public void loadImage(ImageView view, String url) {
        if (config.getImageLoader() != null) {
            config.getImageLoader().loadImage(view, url);
        }
    }
}
