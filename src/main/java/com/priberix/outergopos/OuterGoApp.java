/*
 * Module entry whose onCreate records the instance and starts the sound notices with the
 * application context; the other lifecycle callbacks do nothing. getInstance returns null until
 * onCreate has run. getContext always answers with the application from AndroidUtils.
 */
package com.priberix.outergopos;

import android.content.Context;
import android.content.res.Configuration;

import com.priberix.gacommon.base.AndroidUtils;
import com.priberix.modular.IMouduleApplication;
import com.priberix.outergopos.util.SoundNoticeService;

/**
 * The point-of-sale module's start: the platform creates it through ServiceLoader
 * (META-INF/services) and calls onCreate once the application starts.
 */
public class OuterGoApp implements IMouduleApplication {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;

    private static OuterGoApp instance;

    public static OuterGoApp getInstance() {
        return instance;
    }

    public Context getContext() {
        return AndroidUtils.getApplication();
    }

    @Override
    public void onCreate() {
        // Set first, so getInstance() is already non-null when SoundNoticeService.init runs.
        instance = this;
        SoundNoticeService.init(getContext());
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
