/*
 * Declares a callback that links a plugin to its plugin manager.
 */
package com.zenterix.dynamic.internal;

import com.zenterix.dynamic.DLPlugin;

public interface DLAttachable {
    void attach(DLPlugin plugin, DLPluginManager manager);
}
