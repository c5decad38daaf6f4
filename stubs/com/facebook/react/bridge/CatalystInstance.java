// Stand-in for React Native's CatalystInstance (no JS engine here): the bridge of one running bundle.
// It holds the native modules that the instance's packages made, by name, and invoke() is the call the
// JS side makes on NativeModules.<name>.<method>(...): JSON-like arguments (maps, lists, numbers,
// strings, booleans, Callback functions) are turned into the method's parameter types, and a method
// whose last parameter is a Promise gets one, which invoke returns.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private boolean destroyed;

    public CatalystInstance(List<NativeModule> nativeModules) {
        for (NativeModule m : nativeModules) {
            modules.put(m.getName(), m);
        }
    }

    public NativeModule getNativeModule(String moduleName) {
        return modules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule m : modules.values()) {
            if (moduleInterface.isInstance(m)) return moduleInterface.cast(m);
        }
        return null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        for (NativeModule m : modules.values()) m.onCatalystInstanceDestroy();
    }

    /** NativeModules.moduleName.methodName(jsArgs...) as JS calls it; returns the promise, if any. */
    public PromiseImpl invoke(String moduleName, String methodName, Object... jsArgs) throws Throwable {
        NativeModule module = modules.get(moduleName);
        if (module == null || destroyed) {
            throw new IllegalArgumentException("NativeModules." + moduleName + " is undefined");
        }
        Method method = null;
        for (Method m : module.getClass().getMethods()) {
            // The last annotated method of that name wins, whereas React Native rejects a module
            // that has two @ReactMethod methods of one name.
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) method = m;
        }
        if (method == null) {
            throw new IllegalArgumentException(moduleName + "." + methodName + " is not a function");
        }
        Class<?>[] types = method.getParameterTypes();
        boolean hasPromise = types.length > 0 && types[types.length - 1] == Promise.class;
        int jsCount = hasPromise ? types.length - 1 : types.length;
        if (jsArgs.length != jsCount) {
            throw new IllegalArgumentException(moduleName + "." + methodName + " got " + jsArgs.length
                + " arguments, expected " + jsCount);
        }
        Object[] args = new Object[types.length];
        for (int i = 0; i < jsCount; i++) args[i] = toJava(types[i], jsArgs[i]);
        PromiseImpl promise = hasPromise ? new PromiseImpl() : null;
        if (hasPromise) args[jsCount] = promise;
        // Runs on the caller's thread and rethrows the method's exception, whereas React Native
        // queues the call to its native-modules thread and reports errors there.
        try {
            method.invoke(module, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return promise;
    }

    private static Object toJava(Class<?> type, Object v) {
        if (v == null) return null;
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        if (type == boolean.class || type == Boolean.class) return v;
        if (type == ReadableMap.class && v instanceof Map) return JavaOnlyMap.from((Map<String, ?>) v);
        if (type == ReadableArray.class && v instanceof List) return JavaOnlyArray.from((List<?>) v);
        // A Callback passes through unchanged, so a second invoke is not stopped, whereas React
        // Native's callbacks throw when invoked twice.
        return type.cast(v);
    }
}
