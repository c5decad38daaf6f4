// Stand-in for Tencent MMKV's log levels (see MMKV.java here).
package com.tencent.mmkv;

public enum MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }
