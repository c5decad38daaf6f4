/*
 * Runtime-retained so the bridge can find marked methods by reflection at run time; isAsync
 * chooses between the two call forms described below.
 */
package com.priberix.bridge.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method the page may call. Sync: (String data) returning the answer. Async: (String data,
 * IBridgeCallback.IResult) answering through the callback.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    boolean isAsync() default false;
}
