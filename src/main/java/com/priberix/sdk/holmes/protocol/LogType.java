/*
 * Enum of log types, each carrying the string that getValue returns.
 */
package com.priberix.sdk.holmes.protocol;

public enum LogType {
    all("all"),
    performanceDuration("performance_duration"),
    errorH5("error_h5");
    String value;

    public String getValue() {
        return value;
    }

    LogType(String value) {
        this.value = value;
    }

}
