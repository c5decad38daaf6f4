/*
 * Immutable description of one load, built by the nested Builder. Only the view and URL are
 * required. The rest default to radius 0, all corners, no drawables (0) and no listener. build
 * copies the builder's values, so changing the builder afterwards leaves built options untouched.
 * GAImageView reads the radius, URL and placeholder from it.
 */
package com.priberix.image.base;

import android.view.View;

/**
 * One image load: the view and URL, the corner radius and which corners it rounds, the drawables shown
 * while loading and on failure, and a listener for the result.
 */
public class ImageLoaderOptions {
    private final View view;
    private final String url;
    private int radius;
    /**
     * The constructor always overwrites this initialiser with the builder's value, which is ALL
     * unless radius() set another.
     */
    private ImageCornerType imageCornerType = ImageCornerType.ALL;
    private int holderDrawable;
    private int errorDrawable;
    private OnImageStateListener<?> listener;

    private ImageLoaderOptions(Builder b) {
        view = b.view;
        url = b.url;
        radius = b.radius;
        imageCornerType = b.imageCornerType;
        holderDrawable = b.holderDrawable;
        errorDrawable = b.errorDrawable;
        listener = b.listener;
    }

    public View getView() { return view; }
    public String getUrl() { return url; }
    public int getRadius() { return radius; }
    public ImageCornerType getImageCornerType() { return imageCornerType; }
    public int getHolderDrawable() { return holderDrawable; }
    public int getErrorDrawable() { return errorDrawable; }
    public OnImageStateListener<?> getOnImageLoaderListener() { return listener; }

    public static class Builder {
        private final View view;
        private final String url;
        private int radius;
        private ImageCornerType imageCornerType = ImageCornerType.ALL;
        private int holderDrawable;
        private int errorDrawable;
        private OnImageStateListener<?> listener;

        public Builder(View view, String url) {
            this.view = view;
            this.url = url;
        }

        /**
         * Radius and corner set are given together. A null type is stored as is and replaces the
         * ALL default.
         */
        public Builder radius(int radius, ImageCornerType type) {
            this.radius = radius;
            this.imageCornerType = type;
            return this;
        }

        /**
         * These are drawable resource ids where 0 stands for none, as GAImageView's load skips a 0
         * placeholder.
         */
        public Builder holderDrawable(int res) {
            holderDrawable = res;
            return this;
        }

        public Builder errorDrawable(int res) {
            errorDrawable = res;
            return this;
        }

        public Builder setOnImageLoaderListener(OnImageStateListener<?> listener) {
            this.listener = listener;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
