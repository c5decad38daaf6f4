/*
 * Stand-in for Tencent TBS's QbSdk (X5 core control; not on Maven Central). The X5 browser core is a
 * native download from Tencent's service, which can't be had here: no core is ever installed, so the
 * version is 0 and X5 can't load; settings asked for are kept, and the listener is handed to
 * TbsDownloader, which reports its downloads to it.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    static TbsListener listener;
    static final Map<String, Object> settings = new HashMap<>();
    static boolean downloadWithoutWifi;

    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static boolean canLoadX5(Context context) {
        return getTbsVersion(context) != 0;
    }

    public static boolean getIsInitX5Environment() {
        return false;
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static boolean getIsSysWebViewForcedByOuter() {
        return false;
    }

    /** Drops the installed core and its state: there is none here. */
    public static void reset(Context context) {
    }

    public static void setTbsListener(TbsListener l) {
        listener = l;
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }
}
