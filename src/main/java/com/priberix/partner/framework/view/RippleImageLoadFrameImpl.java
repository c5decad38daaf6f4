package com.priberix.partner.framework.view;

import android.widget.ImageView;

import com.priberix.image.base.ImageLoaderManager;
import com.priberix.media.picker.GAMediaPick;

/** The picker's thumbnails through the app's image loader. */
public class RippleImageLoadFrameImpl implements GAMediaPick.ImageLoadFrame {
    @Override
    public void loadImage(ImageView view, String path) {
        ImageLoaderManager.getInstance().loadImage(view, path);
    }
}
