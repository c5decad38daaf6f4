package com.priberix.partner.framework.util.fresco;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Starts Fresco once for the app. */
public class FrescoUtils {
    private static final FrescoUtils INSTANCE = new FrescoUtils();

    public static FrescoUtils getInstance() {
        return INSTANCE;
    }

    public void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }
}
