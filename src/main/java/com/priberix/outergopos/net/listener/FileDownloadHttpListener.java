/*
 * Streams a successful HTTP response body into a local file whose path the subclass supplies, and
 * reports progress, success and network failure by posting runnables to the UI thread. The save
 * path is asked for once per response. Its parent directory is created and any existing file at
 * that path is removed before writing. Subclasses implement onProgress, onError and
 * getSavePathFile.
 */
package com.priberix.outergopos.net.listener;

import android.util.Log;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.http.respone.GAHttpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileDownloadHttpListener extends GAHttpListener<String> {
    private static final String TAG = "DownloadHttpListener";

    @Override
    public void onLoading() {

    }

    @Override
    public void onFailure(Call call, IOException e) {
        ThreadUtils.postOnUIThread(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String filePath = getSavePathFile();
            // A null path stops the download before any stream is opened and reports code -1.
            if (filePath == null) {
                onError("-1", "文件路径不能为空");
                return;
            }
            File savePath_file = new File(filePath);
            byte[] buffer = new byte[1024];
            File dir = new File(savePath_file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (savePath_file.exists()) {
                savePath_file.delete();
            }
            InputStream bis = response.body().byteStream();
            long totalSize = response.body().contentLength();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(savePath_file);
                long downloaded = 0;

                int len;
                while ((len = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    downloaded += len;
                    // Percent of contentLength written so far, computed in float; for example 1024
                    // of 2048 bytes gives 50. One update is posted for each buffer read of up to
                    // 1024 bytes.
                    int progress = (int) (downloaded * 1f / totalSize * 100);
                    Log.v(TAG, "download progress : " + progress);
                    ThreadUtils.postOnUIThread(new ProgressRunnable(this, progress));
                }
                out.flush();
            } finally {
                // The nested finally closes the response stream even when closing the file throws.
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    bis.close();
                }
            }

            Log.v(TAG, "download success");
            // Posted only after both streams are flushed and closed, so the File handed over is
            // fully written.
            ThreadUtils.postOnUIThread(new SuccessRunnable(this, savePath_file));
        } else {
            onError("-1", "未知异常" + response.code());
        }
    }

    protected abstract void onProgress(int progress);

    @Override
    public abstract void onError(String code, String message);

    /**
     * 获取下载的文件路径
     */
    public abstract String getSavePathFile();
}
