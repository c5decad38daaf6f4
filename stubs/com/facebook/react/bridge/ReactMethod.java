// Stand-in for React Native's @ReactMethod (React Native's JS engine and renderer can't run on this JVM):
// marks a native module method that the JS side may call through CatalystInstance.invoke.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    boolean isBlockingSynchronousMethod() default false;
}
