/*
 * Immutable settings built once through its Builder. The Builder takes the loader up front and
 * leaves debug off unless setOpenDebug(true) is called. The loader may be null, and
 * ImageLoaderManager then skips loading.
 */
package com.priberix.image.base;

/** Which loader the app's images go through, and whether it logs. */
public class ImageLoaderConfig {
    private final ImageLoader imageLoader;
    private final boolean openDebug;

    private ImageLoaderConfig(Builder b) {
        imageLoader = b.imageLoader;
        openDebug = b.openDebug;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isOpenDebug() {
        return openDebug;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean openDebug;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder setOpenDebug(boolean openDebug) {
            this.openDebug = openDebug;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
