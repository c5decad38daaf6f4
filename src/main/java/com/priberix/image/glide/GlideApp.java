/*
 * Static entry points that return Glide's request manager for a context, fragment or view. The
 * fragment and view forms tie requests to that host's lifecycle. The private constructor keeps the
 * class from being instantiated.
 */
package com.priberix.image.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import androidx.fragment.app.Fragment;

/** The app's entry to Glide's requests (what Glide's annotation processor would generate for the app module). */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
