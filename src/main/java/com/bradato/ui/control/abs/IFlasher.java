/*
 * Contract with two calls, one switching a flash on and one off.
 */
package com.bradato.ui.control.abs;

public interface IFlasher {
    void openFlash();
    void closeFlash();
}
