package com.priberix.web.blanquilla.loader.utils;

import com.priberix.web.blanquilla.loader.BlanLoader;

/** Events of the offline package loader. */
public interface IBlaner {
    void onDownloadStart(BlanLoader loader);

    void onDownloading(BlanLoader loader, int progress);

    void onDownloadFinish(BlanLoader loader);

    void onDownloadFailure(BlanLoader loader);

    /** An hn:// page whose file is not on the device; true when handled. */
    boolean onLoadHNUrlFail(String loadUrl, BlanLoader loader);
}
