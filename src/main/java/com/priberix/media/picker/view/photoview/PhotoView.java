/*
 * An ImageView that scales the picture to fit inside the view, keeping its aspect and centring it;
 * both constructors set this.
 */
package com.priberix.media.picker.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture shown in the picker's preview, fitted to the view. */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
