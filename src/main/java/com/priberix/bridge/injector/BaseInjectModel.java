/*
 * Base for bridge models: bridgeName gives the name the page calls, isModel matches a call to it,
 * bridgeMethod finds the annotated method to invoke, and onCallback takes the rest. Subclasses
 * override onCallback and onActivityResult; the defaults handle nothing.
 */
package com.priberix.bridge.injector;

import android.content.Intent;

import com.priberix.bridge.IBridgeCallback;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * A model the page's script calls through the bridge: by its class name, a method name and a JSON
 * string. Methods marked with BridgeMethod are called directly; any other call reaches onCallback
 * with the message {"method": ..., "data": ...}.
 */
public class BaseInjectModel {
    /** The called method, when a message is read into a model. */
    public String method;

    /** The name the page uses: BridgeClass's name, else the class name without "Model". */
    public String bridgeName() {
        BridgeClass anno = getClass().getAnnotation(BridgeClass.class);
        // A BridgeClass name is returned as written, without the lowercasing below.
        if (anno != null && !anno.name().trim().isEmpty()) {
            return anno.name();
        }
        String name = getClass().getSimpleName();
        // Example: ScanModel gives scan, while a class named just Model keeps its name and gives
        // model.
        if (name.endsWith("Model") && name.length() > 5) {
            name = name.substring(0, name.length() - 5);
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** Whether a call to className answers here. */
    public boolean isModel(String className, String method) {
        // The match ignores case, so scan, Scan and SCAN all reach the model named scan.
        return className != null && className.toLowerCase(Locale.ROOT).equals(bridgeName().toLowerCase(Locale.ROOT));
    }

    /** The BridgeMethod of this name, or null. */
    public Method bridgeMethod(String name) {
        // getMethods includes inherited public methods but no non-public ones, so a BridgeMethod
        // must be public; among overloads, the first one returned wins.
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(BridgeMethod.class)) {
                return m;
            }
        }
        return null;
    }

    /** A message no BridgeMethod takes; true when handled. */
    public boolean onCallback(String value, IBridgeCallback.IResult result) {
        return false;
    }

    /** An activity result the page received. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
