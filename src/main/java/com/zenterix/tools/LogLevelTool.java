/*
 * Log levels coded 0 to 3. curLevel is a shared, mutable setting that starts at DEBUG.
 */
package com.zenterix.tools;

public enum LogLevelTool {
    DEBUG(0), WARN(1), ERROR(2), NORMAL(3);
    public static LogLevelTool curLevel = DEBUG;

    private int code;

    LogLevelTool(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
