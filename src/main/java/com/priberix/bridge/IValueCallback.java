/*
 * Callback that carries a script's evaluated value back as a string.
 */
package com.priberix.bridge;

/** The value a script evaluated in the page gave back. */
public interface IValueCallback {
    void onReceiveValue(String value);
}
