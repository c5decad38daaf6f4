/*
 * Lifecycle contract of a module: one init call and one onDestroy call.
 */
package com.priberix.module;

/**
 * 组件模块化标准的生命周期
 *
 */

public interface ModuleLifeCycle {
    void init();

    void onDestroy();
}
