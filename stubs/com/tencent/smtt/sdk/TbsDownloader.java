/*
 * Stand-in for Tencent TBS's TbsDownloader (see QbSdk): the X5 core comes from Tencent's download
 * service, which is not reachable here, so a download always ends failed (a result above 100, as the
 * SDK reports failures, and later, as the SDK reports from its download) and no core is installed;
 * with no core, a download is always needed.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TbsDownloader {
    public static final int DOWNLOAD_OVERSEA_TBS = 1;
    /** The download result when the core service can't be reached. */
    public static final int DOWNLOAD_FAILED = 110;

    public static boolean needDownload(Context context, int type) {
        return QbSdk.getTbsVersion(context) == 0;
    }

    public static void startDownload(Context context) {
        TbsListener listener = QbSdk.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDownloadFinish(DOWNLOAD_FAILED));
        }
    }
}
