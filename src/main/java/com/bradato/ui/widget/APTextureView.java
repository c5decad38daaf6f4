/*
 * A plain TextureView for the camera preview, with the code and layout-inflation constructors and
 * no behaviour of its own.
 */
package com.bradato.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The texture the camera preview is shown on. */
public class APTextureView extends TextureView {
    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
