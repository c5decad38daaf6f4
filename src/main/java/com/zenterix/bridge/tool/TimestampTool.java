/*
 * A single static offset, shared by every reader in the process.
 */
package com.zenterix.bridge.tool;

/** Server time minus local time in ms, as the last response envelope gave it (MasterParser2). */
public class TimestampTool {
    public static long timeOffset;
}
