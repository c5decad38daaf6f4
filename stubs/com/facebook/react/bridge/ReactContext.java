// Stand-in for React Native's ReactContext (no JS engine here): the context of one running bundle. The
// events native code emits to JS are kept in order (getEmittedEvents) for the JS side to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<Object[]> emitted = new ArrayList<>();
    private CatalystInstance catalystInstance;
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance instance) {
        catalystInstance = instance;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return catalystInstance != null && !catalystInstance.isDestroyed();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Only stores the activity; React Native's ReactContext also calls its lifecycle listeners'
     * onHostResume.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Only RCTDeviceEventEmitter is served and any other interface throws
     * IllegalArgumentException, where React Native hands out any registered JS module.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no JS module " + jsInterface.getName());
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> {
            if (!hasActiveCatalystInstance()) {
                throw new IllegalStateException("emit " + name + " after the bundle's instance was destroyed");
            }
            synchronized (emitted) {
                emitted.add(new Object[] {name, data});
            }
        };
        return jsInterface.cast(emitter);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return catalystInstance.getNativeModule(moduleInterface);
    }

    /** The events JS has received, oldest first: {name, data}. */
    public List<Object[]> getEmittedEvents() {
        synchronized (emitted) {
            return new ArrayList<>(emitted);
        }
    }
}
