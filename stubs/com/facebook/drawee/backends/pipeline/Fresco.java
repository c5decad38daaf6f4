// Stand-in for Facebook Fresco (its image pipeline is native): initialize records the context;
// images are loaded with Glide here.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context context;

    /**
     * Unlike Fresco, this sets up no image pipeline.
     */
    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized boolean hasBeenInitialized() {
        return context != null;
    }
}
