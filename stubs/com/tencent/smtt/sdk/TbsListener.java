/* Stand-in for Tencent TBS's TbsListener (see QbSdk): the core download's and install's results. */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}
