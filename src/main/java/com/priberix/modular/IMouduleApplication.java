/*
 * Declares five callbacks whose names and parameters match Android's Application lifecycle
 * methods, including the trim level and the new configuration.
 */
package com.priberix.modular;

import android.content.res.Configuration;

/**
 * Application 生命周期回调，子模块实现该接口
 * 为了解决组件中各个module需要重写application中的某些方法
 */
public interface IMouduleApplication {

    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);

    void onConfigurationChanged(Configuration newConfig);
}
