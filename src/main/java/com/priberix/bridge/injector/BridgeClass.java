/*
 * Marks a model class with its bridge name. Runtime retention lets bridgeName read it by
 * reflection, and it applies to types only.
 */
package com.priberix.bridge.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The name the page calls a bridge model by; blank: the class name without "Model". */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BridgeClass {
    String name() default "";
}
