/*
 * Declares three enum constants naming printer command sets.
 */
package com.zenterix.wms.rf.printer;

public enum PrinterCommand {
    /**
     * 票据打印指令
     */
    ESC,
    /**
     * 标签打印指令
     */
    TSC,
    /**
     * 热敏打印指令
     */
    CPCL
}
