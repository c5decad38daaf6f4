/*
 * Holds the paths and injectors that the web views share. hnDir is derived only in setRootDir.
 * Resource injectors are keyed by name, and InjectHolder groups page scripts by load point;
 * InjectJsModule reads both.
 */
package com.priberix.webview;

import com.priberix.webview.injector.IInjector;
import com.priberix.webview.injector.InjectItem;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Where the web resources live and what is injected into the pages. */
public class WebViewConfig {
    /** The key of the bridge script among the resource injectors. */
    public static final String BRIDGE_RES = "bridge";

    public String rootDir;
    public String h5Dir;
    /** The offline web packages, one folder per package: hnDir/<name>/... */
    public String hnDir;
    public final Map<String, IInjector> mResInjectorList = new HashMap<>();
    public final InjectHolder injectHolder = new InjectHolder();

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
        // For example, root /data/x gives hnDir /data/x/hn; assigning rootDir directly leaves
        // hnDir as it was.
        this.hnDir = new File(rootDir, "hn").getAbsolutePath();
    }

    public void addResInjectAll(Map<String, IInjector> list) {
        for (Map.Entry<String, IInjector> e : list.entrySet()) {
            // The first injector under a key wins, so defaults merged after custom injectors never
            // replace them.
            mResInjectorList.putIfAbsent(e.getKey(), e.getValue());
        }
    }

    /** Scripts injected into every page, by when they run. */
    public static class InjectHolder {
        private final Map<IInjector.TYPE, List<InjectItem>> items = new EnumMap<>(IInjector.TYPE.class);

        public void add(IInjector.TYPE type, InjectItem item) {
            items.computeIfAbsent(type, t -> new ArrayList<>()).add(item);
        }

        public List<InjectItem> get(IInjector.TYPE type) {
            List<InjectItem> list = items.get(type);
            // A type with no items gets a fresh empty list that is not stored, so adding to it is
            // lost. A type with items returns the live list.
            return list == null ? new ArrayList<>() : list;
        }
    }
}
