/*
 * Download listener that saves the APK under a fixed name in PathUtil's APK folder and, on
 * success, opens the system installer with the saved file; a failure only shows the message as a
 * toast, and progress is ignored.
 */
package com.priberix.outergopos.mvp.presenter;

import android.content.Intent;
import android.net.Uri;

import com.priberix.outergopos.OuterGoApp;
import com.priberix.outergopos.net.listener.FileDownloadHttpListener;
import com.priberix.outergopos.util.PathUtil;
import com.priberix.outergopos.util.ToastUitls;

import java.io.File;

/** The downloaded APK is handed to the system installer. */
class DownloadApkCallback extends FileDownloadHttpListener {
    private final MainPresenter presenter;

    DownloadApkCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getSavePathFile() {
        // Fixed name, so every download uses the same path.
        return PathUtil.getApkPath() + "outergopos.apk";
    }

    @Override
    protected void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String path) {
        // NEW_TASK is needed because the activity is started from the application's context, not
        // from an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Called on the thread that runs onSuccess, which SuccessRunnable drives.
        OuterGoApp.getInstance().getContext().startActivity(intent);
    }

    @Override
    public void onError(String code, String message) {
        ToastUitls.showShortToast(message);
    }
}
