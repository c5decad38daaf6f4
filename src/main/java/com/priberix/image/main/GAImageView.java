/*
 * Shows URL or resource images inside a clip chosen per call. Each setter first installs an
 * outline, a circle for radius -1 and a rounded rectangle otherwise. It then sets an optional
 * placeholder and hands non-empty URLs to ImageLoaderManager. Border variants paint an oval ring
 * as the background and pad the image inward by the border width. A clip stays until another
 * setter replaces it.
 */
package com.priberix.image.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.priberix.image.base.ImageLoaderManager;

/**
 * An image view that loads URLs through the app's ImageLoader, clipped to a circle or to rounded
 * corners; a placeholder shows until the image arrives or when there is no URL.
 */
public class GAImageView extends AppCompatImageView {
    public GAImageView(Context context) {
        super(context);
    }

    public GAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves any clip set earlier in place and shows no placeholder.
     */
    public void setImageUrl(String url) {
        load(url, 0);
    }

    public void setCircleImageUrl(String url) {
        setCircleImageUrl(url, 0);
    }

    public void setCircleImageUrl(String url, int placeholder) {
        clip(-1);
        load(url, placeholder);
    }

    /** A circle with a border of the given colour (0: none) and width (px), showing placeholder until loaded. */
    public void setCircleImageUrl(String url, int borderColor, int borderWidth, int placeholder) {
        // The ring is drawn only when both a width and a non-zero colour are given; otherwise the
        // view's current background and padding stay.
        if (borderWidth > 0 && borderColor != 0) {
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.OVAL);
            border.setStroke(borderWidth, borderColor);
            setBackground(border);
            // Padding by the border width keeps the image inside the ring. The oval clip covers
            // the whole view, ring included.
            setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        }
        setCircleImageUrl(url, placeholder);
    }

    /** A circle with a border of the given colour and width (px). */
    public void setCircleImageUrl(String url, String borderColor, int borderWidth) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.OVAL);
        // parseColor throws IllegalArgumentException for a string it cannot read. The ring and
        // padding are applied here even at width 0.
        border.setStroke(borderWidth, Color.parseColor(borderColor));
        setBackground(border);
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        setCircleImageUrl(url, 0);
    }

    public void setCornerImageUrl(String url, int radius) {
        clip(radius);
        load(url, 0);
    }

    public void setLocalImageUrl(int res, int radius) {
        clip(radius);
        // A local resource skips the loader and shows at once.
        setImageResource(res);
    }

    /** The options' URL, shown over its placeholder with rounded corners. */
    public void setImageUrl(com.priberix.image.base.ImageLoaderOptions options) {
        // The default radius of 0 gives a plain rectangular clip, and -1 gives a circle.
        clip(options.getRadius());
        load(options.getUrl(), options.getHolderDrawable());
    }

    /** radius -1 clips to a circle. */
    private void clip(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read when the outline is requested, not when clip is called, so
                // clipping works even before layout.
                int w = view.getWidth(), h = view.getHeight();
                if (radius < 0) {
                    int d = Math.min(w, h);
                    // Example: a 200×100 view gives d = 100 and an oval from (50, 0) to (150,
                    // 100), a circle centred along the wider side.
                    outline.setOval((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
                } else {
                    outline.setRoundRect(0, 0, w, h, radius);
                }
            }
        });
        setClipToOutline(true);
    }

    private void load(String url, int placeholder) {
        // Placeholder 0 leaves the current drawable. A null or empty URL loads nothing, so the
        // placeholder or the previous image stays.
        if (placeholder != 0) setImageResource(placeholder);
        if (url != null && !url.isEmpty()) ImageLoaderManager.getInstance().loadImage(this, url);
    }
}
