/*
 * Contract for starting, restarting, stopping and destroying a scanner, and switching its light.
 */
package com.bradato.ui.control.abs;

public interface IScanner {
    void start();

    void reStart();

    void stop();

    void destroy();

    void lightOn();

    void lightOff();
}
