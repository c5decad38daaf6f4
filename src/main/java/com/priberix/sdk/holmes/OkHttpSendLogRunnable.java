/*
 * Uploads log files one at a time as multipart POST requests through a shared OkHttp client, and
 * reports per-file and overall progress on the main thread. sendLog posts a file and parses the
 * JSON reply, then records the outcome through success, finish or cancel; each of these appends to
 * doneTask and calls checkProgress. The size of doneTask also serves as the position of the file
 * being sent: it selects the dynamic header set and numbers the byte-progress callbacks.
 * setUpLoganModels must run before any upload so that taskCount is set. Once doneTask reaches
 * taskCount, onComplete is delivered once, with a copy of all results.
 */
package com.priberix.sdk.holmes;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.priberix.ganetwork.GAHttpClient;
import com.priberix.sdk.holmes.protocol.SendRunnableConfig;
import com.priberix.sdk.holmes.protocol.UploadTaskResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.Charsets;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpSendLogRunnable extends SendLogRunnable {

    private String TAG = OkHttpSendLogRunnable.class.getSimpleName();
    SendRunnableConfig sendRunnableConfig;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set under sync when the last result arrives; later checkProgress calls then return at once,
     * so onComplete cannot fire twice.
     */
    volatile boolean finishTask = false;
    /**
     * Results in the order uploads end; the size is the count of finished files and doubles as the
     * zero-based position of the file now uploading.
     */
    volatile List<UploadTaskResult> doneTask = new CopyOnWriteArrayList<>();
    Object sync = new Object();
    /**
     * Stays zero until setUpLoganModels runs, in which case the first recorded result already
     * meets the total and completes the batch.
     */
    int taskCount;

    private OkHttpSendLogRunnable() {
    }

    public OkHttpSendLogRunnable(SendRunnableConfig sendRunnableConfig) {
        this.sendRunnableConfig = sendRunnableConfig;
        // putAll replaces any Content-Type or platform entries already present in the common
        // headers with the defaults.
        this.sendRunnableConfig.getCommonHeaders().putAll(getDefaultHeader());
    }

    public void setUpLoganModels(List<LoganModel> loganModels) {
        this.sendRunnableConfig.setLoganModels(loganModels);
        this.taskCount = this.sendRunnableConfig.getLoganModels().size();
    }

    @Override
    protected void success(String date) {
        super.success(date);
        // success records false as the second argument, while finish and cancel record true.
        doneTask.add(new UploadTaskResult(date, false, ""));
        checkProgress();
    }

    @Override
    protected void finish(String date) {
        super.finish(date);
        doneTask.add(new UploadTaskResult(date, true, ""));
        checkProgress();
    }


    @Override
    protected void cancel(String date) {
        super.cancel(date);
        doneTask.add(new UploadTaskResult(date, true, "任务取消"));
        checkProgress();
    }

    /**
     * 检查任务完成情况，任务完成的时候触发progresslistener.oncomplete方法返回全部结果
     */
    private void checkProgress() {
        // count is copied into a local so the posted lambda reports the value seen now. With
        // taskCount 3, the second result posts onProgress(3, 2); the third sets finishTask and
        // posts onProgress(3, 3) followed by onComplete.
        synchronized (sync) {
            if (finishTask) {
                return;
            }
            int count = doneTask.size();
            if (count < taskCount) {
                handler.post(() -> sendRunnableConfig.getProgressListener()
                        .onProgress(taskCount, count));
            } else {
                finishTask = true;
                if (Logan.sDebug) {
                    Log.d(TAG, "checkProgress:" + count + "/" + taskCount);
                }
                handler.post(() -> {
                    sendRunnableConfig.getProgressListener()
                            .onProgress(taskCount, count);
                    // Passes a snapshot so the listener's list is not changed by any later
                    // additions.
                    sendRunnableConfig.getProgressListener().onComplete(new ArrayList<>(doneTask));
                    if (Logan.sDebug) {
                        Log.d(TAG, "checkProgress:" + "onComplete:" + doneTask.toString());
                    }
                });
            }

        }
    }


    @Override
    public void sendLog(File f, String date) {
        // False covers both a failed request and a reply without the expected code, and either
        // case is recorded through finish.
        boolean success = this.doSendFileByAction(f);
        if (success) {
            this.success(date);
        } else {
            this.finish(date);
        }
        // temporary copies are removed after the upload attempt
        if (f.getName().contains(".copy")) {
            f.delete();
        }
    }

    private HashMap<String, String> getDefaultHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "multipart/form-data");
        header.put("platform", "android");
        return header;
    }


    private boolean doSendFileByAction(File file) {
        boolean success = false;
        
        // Starts empty so that, if the request throws, the reply parses as an empty string and the
        // upload counts as failed.
        byte[] data = new byte[]{};
        try {

            HashMap<String, String> header = new HashMap<>(sendRunnableConfig.getCommonHeaders());
            synchronized (sync) {
                // Header sets are matched to files by position. With two results already recorded,
                // entry 2 is merged over the common headers; if the list is shorter, only the
                // common headers are sent.
                int index = doneTask.size();
                List<Map<String, String>> dynamicHeaders =
                        sendRunnableConfig
                                .getDynamicHeaders();
                if (dynamicHeaders.size() > index) {
                    header.putAll(dynamicHeaders.get(index));
                }
            }
            data = doPostRequest(sendRunnableConfig.getMUploadLogUrl(), file, header);
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {
            if (Logan.sDebug) {
                Log.d(TAG, "handleSendLogBackData data:" + new String(data));
            }
            success = handleSendLogBackData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;

    }

    private static String encodeHeadInfo(String headerInfo) {
        try {
            // Keys and values are URL-encoded as UTF-8; the escaping loop below runs only if that
            // charset is rejected.
            return URLEncoder.encode(headerInfo, String.valueOf(Charsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = headerInfo.length(); i < length; i++) {

            char c = headerInfo.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    private byte[] doPostRequest(String url, File file, HashMap<String, String> header) throws IOException {
        GAHttpClient client = GAHttpClient.getHttpClient();
        OkHttpClient httpClient = client.getOkhttp3Client();
        Request.Builder builder = new Request.Builder()
                .url(url);
        if (header != null && !header.isEmpty()) {
            for (String key : header.keySet()) {
                builder.addHeader(encodeHeadInfo(key), encodeHeadInfo(header.get(key)));
            }
        }

        ProgressListener progressListener = (totalBytes, remainingBytes, done) -> {
            synchronized (sync) {
                // One-based, since the file being sent is not yet in doneTask: the first file
                // reports index 1.
                int index = doneTask.size() + 1;
                handler.post(() -> sendRunnableConfig.getProgressListener()
                        .onSingleProgress(taskCount, index, totalBytes, remainingBytes,done));
                if (Logan.sDebug) {
                    Log.d(TAG, "doPostRequest:" + index + "/" + taskCount + "(" + file.getName() + "日志上传进度：" + remainingBytes + "/" + totalBytes + ")(" + done + ")");
                }
            }
        };

        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
        if (file != null) {
            //添加文件
            requestBuilder.addFormDataPart("file", file.getName(),
                    createCustomRequestBody(MediaType.parse("application/octet-stream; charset=utf-8"),
                            file,
                            progressListener));
        }
        //创建RequestBody
        RequestBody requestBody = requestBuilder.build();
        //注入RequestBody
        builder.post(requestBody);

        Request request = builder.build();
        Call call = httpClient.newCall(request);
        // execute blocks the calling thread, so sendLog must run off the main thread. The body is
        // read whatever the HTTP status is.
        Response response = call.execute();
        return response.body().bytes();

    }

    public interface ProgressListener {

        /**
         * remainingBytes counts down from totalBytes, and done is true once it reaches zero.
         */
        void onProgress(long totalBytes, long remainingBytes, boolean done);
    }

    private boolean handleSendLogBackData(byte[] body) throws JSONException {
        boolean success = false;
        if (body != null) {
            String bodyStr = new String(body);
            if (!TextUtils.isEmpty(bodyStr)) {
                JSONObject json = new JSONObject(bodyStr);
                // Success needs a "code" string equal to "0000". Non-JSON text or a missing key
                // throws JSONException, which the caller turns into failure.
                success = "0000".equals(json.getString("code"));
            }
        }
        return success;
    }

    public static RequestBody createCustomRequestBody(final MediaType contentType,
            final File file,
            final ProgressListener listener) {
        final File finalFile = file;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return finalFile.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {

                    source = Okio.source(finalFile);
                    Buffer buf = new Buffer();
                    // Starts at the file length and drops by each read of at most 2048 bytes. For
                    // a 5000-byte file, the reads are 2048, 2048 and 904, leaving 2952, 904 and 0.
                    Long remaining = contentLength();
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        // Arguments are evaluated left to right, so the done flag tests remaining
                        // after this read has been subtracted.
                        listener.onProgress(contentLength(), remaining -= readCount, remaining == 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }

    /**
     * Caller-facing callbacks: onProgress gives files done out of the total, onComplete gives
     * every result, and onSingleProgress gives byte progress for the file at a one-based index.
     */
    public interface MutiFileUpLoadListener {


        void onProgress(int total, int curent);

        void onComplete(List<UploadTaskResult> uploadTaskResults);

        void onSingleProgress(int total, int index, long totalBytes, long remainingBytes,
                boolean done);
    }

}
