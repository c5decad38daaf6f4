// Stand-in for React Native's ReactInstanceManagerBuilder (no JS engine here).
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private String jsBundleFile;
    private final List<ReactPackage> packages = new ArrayList<>();

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    /**
     * Ignored: React Native would turn on its developer support, the dev menu and loading from a
     * packager.
     */
    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, jsBundleFile, packages);
    }
}
