/*
 * The same attach callback, but for service plugins and their manager.
 */
package com.zenterix.dynamic.internal;

import com.zenterix.dynamic.DLServicePlugin;

public interface DLServiceAttachable {
    void attach(DLServicePlugin plugin, DLPluginManager manager);
}
