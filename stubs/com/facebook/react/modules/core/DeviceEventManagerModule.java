// Stand-in for React Native's DeviceEventManagerModule (no JS engine here): its emitter hands events to
// the JS side, which this stand-in keeps in the ReactContext (ReactContext.getEmittedEvents).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Holds only the emitter interface; React Native's is a native module that also emits back-button
 * presses and new intents.
 */
public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
