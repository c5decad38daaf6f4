/*
 * Streams a URL's response body into a file under dir, using GAHttpClient's shared okhttp3 client,
 * and works on okhttp's callback thread. The listener hears progress as whole percentages, each
 * value once, then either onSuccess with the file or onFailed with the error. Any failure after a
 * response arrives deletes whatever file is at the target path.
 */
package com.priberix.ganetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into dir/fileName through GAHttpClient's okhttp3 client, reporting progress in percent.
 */
public class GADownloadManager {

    public interface DownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onFailed(Exception e);
    }

    private static final GADownloadManager INSTANCE = new GADownloadManager();

    public static GADownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, DownloadListener listener) {
        download(url, null, dir, fileName, listener);
    }

    public void download(String url, Map<String, String> headers, String dir, String fileName, DownloadListener listener) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // Null keys or values are skipped; header() keeps only the last value for a name.
                if (e.getKey() != null && e.getValue() != null) b.header(e.getKey(), e.getValue());
            }
        }
        GAHttpClient.getHttpClient().getOkhttp3Client().newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures arrive on okhttp's thread before any file has been touched.
                listener.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                // Try-with-resources closes the response, and with it the body, on every path.
                try (Response r = response) {
                    ResponseBody body = r.body();
                    // A non-2xx status becomes an exception, so it takes the same failure path and
                    // the file is deleted.
                    if (!r.isSuccessful() || body == null) throw new IOException("HTTP " + r.code() + " " + url);
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // at 0 until success.
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // done * 100 is computed as a long before dividing; e.g. 4096 of 10000
                            // bytes gives 40.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only a changed percentage is reported, so onProgress is called at
                            // most 101 times.
                            if (progress != last) listener.onProgress(last = progress);
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete on disk.
                    listener.onSuccess(file);
                } catch (Exception e) {
                    // Any exception in the try lands here, including one thrown by the listener's
                    // onProgress or onSuccess.
                    file.delete();
                    listener.onFailed(e);
                }
            }
        });
    }
}
