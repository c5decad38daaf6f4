/*
 * Retained at run time so reflection can read it on methods; only methods can carry it, and
 * injectJs is true unless set otherwise.
 */
package com.priberix.webview.injector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A bridge method; injectJs: whether a script stub for it is put into the page (the bridge script calls by name). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
    boolean injectJs() default true;
}
