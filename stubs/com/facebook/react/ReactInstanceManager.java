// Stand-in for React Native's ReactInstanceManager (its JS engine can't run on this JVM): one bundle's
// instance. Creating its context reads the bundle file (a missing file fails, as in React Native), takes
// the application names the bundle registers (AppRegistry.registerComponent('<name>', ...)) without
// running the JS, and makes the native modules of the given packages, reachable through the context's
// CatalystInstance as the JS side would reach them.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReactInstanceManager {
    private static final Pattern REGISTER = Pattern.compile("registerComponent\\(\\s*['\"]([^'\"]+)['\"]");
    private final Application application;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private final Set<String> applications = new LinkedHashSet<>();
    private ReactApplicationContext currentContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private boolean destroyed;

    ReactInstanceManager(Application application, String jsBundleFile, List<ReactPackage> packages) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    /**
     * True only once the context exists, whereas React Native reports true as soon as creation
     * starts, before the background load ends.
     */
    public boolean hasStartedCreatingInitialContext() {
        return currentContext != null;
    }

    /** Loads the bundle and makes the native modules (React Native does this on a background thread). */
    public synchronized void createReactContextInBackground() {
        if (destroyed) throw new IllegalStateException("instance destroyed");
        if (currentContext != null) return;
        String js;
        try {
            js = new String(Files.readAllBytes(new File(jsBundleFile).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException("Unable to load script. Make sure the bundle is packaged: " + jsBundleFile, e);
        }
        Matcher m = REGISTER.matcher(js);
        while (m.find()) applications.add(m.group(1));
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage p : packages) modules.addAll(p.createNativeModules(context));
        context.initializeWithInstance(new CatalystInstance(modules));
        for (NativeModule module : modules) module.initialize();
        currentContext = context;
    }

    /** Runs an application of the bundle in a root view; one the bundle does not register fails. */
    synchronized void attachRootView(String moduleName) {
        createReactContextInBackground();
        if (!applications.contains(moduleName)) {
            throw new IllegalStateException("Invariant Violation: \"" + moduleName + "\" has not been registered");
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backBtnHandler = defaultBackButtonImpl;
        if (currentContext != null) currentContext.onHostResume(activity);
    }

    /**
     * Empty: React Native moves the context to paused and tells its lifecycle listeners, but here
     * nothing is told.
     */
    public void onHostPause() {
    }

    /**
     * Only drops the back handler, whereas React Native also tells the context's lifecycle
     * listeners that the host is destroyed.
     */
    public void onHostDestroy() {
        backBtnHandler = null;
    }

    /** No JS back handler runs here, so the default one does. */
    public void onBackPressed() {
        if (backBtnHandler != null) backBtnHandler.invokeDefaultOnBackPressed();
    }

    public synchronized void destroy() {
        destroyed = true;
        if (currentContext != null) currentContext.getCatalystInstance().destroy();
        currentContext = null;
    }
}
