/*
 * Downloads a new APK to the public Downloads folder while showing a progress dialog, then
 * launches the system installer. onPreExecute builds the dialog and doInBackground streams the
 * file while counting bytes. On an exception, downContinue resumes with a Range request from the
 * byte offset reached. The counters these steps share (mEndPosition, mProgressNumber, mLength)
 * decide in onPostExecute whether the file is complete. UI work goes through mHandler messages for
 * progress, install, and exit when the user leaves.
 */
package com.zenterix.wms.rf.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.xue.support.view.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeVersionTask extends UpdateBaseAsyncTask<Integer, Void> {

    private static final int UPDATE_DIALOG_PROGRESS = 0;
    private static final int DOWNLOAD_FINISH_INSTALL = 1;
    private static final int EXIT_UPGRADE_TASK = 2;

    /**
     * Fixed file name, so each download replaces the previous APK in the same folder.
     */
    private final String mAppName = "Lsh_Shop.apk";
    private Activity mActivity;

    private ProgressDialog mProgressDialog;

    private String mDownLoadUrl;

    private String mNewVersion;
    /**
     * Byte offset the first download starts counting from; the shown code leaves it at 0.
     */
    public int mStartPosition = 0;
    /**
     * Bytes written so far; a resume requests the range starting here and seeks the file to the
     * same offset.
     */
    public int mEndPosition = 0;
    /**
     * Content length reported by the server, or -1 when unknown; after a full read without a
     * length it is set to the byte count.
     */
    public int mLength = 0;
    /**
     * Bytes received, shown on the progress bar and compared with mLength to judge success.
     */
    public int mProgressNumber;
    private boolean mIsForceUpgrade = false;
    private File mAppFile;

    /**
     * Counts downContinue calls for this run; reset in onPreExecute so each run gets up to three
     * resumes.
     */
    private int retryNum = 0;

    /**
     * Last value sent to the dialog, used to drop repeated updates.
     */
    private int mLastProgressNumber;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DIALOG_PROGRESS:
                    mProgressDialog.setProgress(mProgressNumber);
                    break;
                case DOWNLOAD_FINISH_INSTALL:
                    mProgressDialog.dismiss();
                    Intent installApkIntent = new Intent();
                    installApkIntent.setAction(Intent.ACTION_VIEW);
                    installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    String type;
                    // From Android N a file URI handed to another app can throw, so the APK is
                    // shared through a FileProvider content URI with a read grant and the MIME
                    // type the provider reports; older versions use a plain file URI with the APK
                    // type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(mActivity,
                                "com.priberix.partner.platform.dev.fileprovider", mAppFile);
                        type = mActivity.getContentResolver().getType(uri);
                        installApkIntent.setDataAndType(uri, type);
                    } else {
                        installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = Uri.fromFile(mAppFile);
                        type = "application/vnd.android.package-archive";
                        installApkIntent.setDataAndType(uri, type);
                    }
                    try {
                        mActivity.startActivityForResult(installApkIntent, UpgradeManager.REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case EXIT_UPGRADE_TASK:
                    // Stops the task; a forced upgrade also finishes the activity through exitApp.
                    cancel();
                    if (mIsForceUpgrade) {
                        UpgradeManager.exitApp(mActivity);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    public UpgradeVersionTask(Activity context, String downLoadUrl, String newVersion, boolean isForceUpgrade) {
        this.mActivity = context;
        this.mDownLoadUrl = downLoadUrl;
        this.mNewVersion = newVersion;
        this.mIsForceUpgrade = isForceUpgrade;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        retryNum = 0;
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("");
        // horizontal progress bar
        mProgressDialog.setProgressStyle(1);
        if (!TextUtils.isEmpty(mNewVersion)) {
            mProgressDialog.setMessage(mActivity.getString(R.string.updatedownloadasynctask_download, mNewVersion));
        } else {
            mProgressDialog.setMessage("正在下载:");
        }

        // The exit button posts EXIT_UPGRADE_TASK instead of acting directly, so cancelling and
        // finishing happen in the handler.
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                mActivity.getString(R.string.udpate_version_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.sendEmptyMessage(EXIT_UPGRADE_TASK);
                        dialog.cancel();
                    }
                });
        mProgressDialog.show();
    }

    @Override
    protected Void doInBackground() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        if (downloadDir == null) {
            downloadDir = mActivity.getCacheDir();
        }
        try {
            URL url = new URL(mDownLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(true);

            mLength = conn.getContentLength();
            mProgressDialog.setMax(mLength);

            InputStream is = conn.getInputStream();

            mAppFile = new File(downloadDir, mAppName);
            // Deletes an earlier download so the new file starts empty.
            if (mAppFile.exists() && mAppFile.isFile()) {
                mAppFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(mAppFile);

            byte[] buffer = new byte[1024 * 10];
            int len;

            // Each pass publishes progress; the loop stops at end of stream or once mEndPosition
            // reaches mLength. For example, with a length of 3,000,000 it ends on the read that
            // brings the count to 3,000,000, without waiting for end of stream.
            mEndPosition = mStartPosition;
            while (true) {
                publishProgress(mProgressNumber);
                len = is.read(buffer);
                if (len == -1) {
                    publishProgress(mProgressNumber);
                    break;
                }
                fileOutputStream.write(buffer, 0, len);
                mEndPosition += len;
                mProgressNumber = mEndPosition;
                if (mEndPosition == mLength) {
                    publishProgress(mProgressNumber);
                    break;
                }
            }
            is.close();
            fileOutputStream.close();
            conn.disconnect();
            // With no content length, mLength is -1 and the loop ends only at end of stream. The
            // received count then becomes the length, so the completion check passes.
            if (mLength < 0) {
                mLength = mProgressNumber;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            downContinue();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Success means bytes received equal the length. For example, a drop at 2,000,000 of
        // 3,000,000 that no resume recovers leaves them unequal, so a toast appears and check
        // re-offers the upgrade, straight from the cached URL while the singleton still holds it.
        if (mAppFile != null && mProgressNumber == mLength) {
            try {
                // Makes the file world-readable so the installer process can read it; the chmod
                // runs without waiting.
                String[] commands = new String[]{"chmod", "644", mAppFile.getAbsolutePath()};
                ProcessBuilder pb = new ProcessBuilder(commands);
                pb.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(DOWNLOAD_FINISH_INSTALL);
        } else {
            ToastTool.show(mActivity, "升级包下载失败");
            mProgressDialog.dismiss();
            UpgradeManager.check(mActivity);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The loops publish on every pass even when nothing new arrived; only an increase posts an
        // update.
        if (mProgressNumber > mLastProgressNumber) {
            mLastProgressNumber = mProgressNumber;
            mHandler.sendEmptyMessage(UPDATE_DIALOG_PROGRESS);
        }
        super.onProgressUpdate(values);
    }

    /**
     * Resumes an interrupted download with a Range request, at most three attempts.
     */
    private void downContinue() {
        // A cancelled task does not resume.
        if (isCancelled()) {
            return;
        }
        // Each call counts as one attempt: calls one to three download, and the fourth returns.
        // That leaves the byte counts short, so onPostExecute reports failure.
        retryNum++;
        if (retryNum > 3) {
            return;
        }
        try {
            URL url = new URL(mDownLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(true);

            // Asks only for the missing bytes; for example, after 40,960 of 1,000,000 the header
            // is "bytes=40960-1000000". The RandomAccessFile then seeks to the same offset so the
            // new bytes follow those already written.
            conn.setRequestProperty("Range", "bytes=" + mEndPosition + "-" + mLength);

            InputStream is = conn.getInputStream();

            RandomAccessFile raf = new RandomAccessFile(mAppFile, "rw");
            raf.seek(mEndPosition);
            byte[] buffer = new byte[1024 * 10];
            int len;
            while (true) {
                publishProgress(mProgressNumber);
                len = is.read(buffer);
                if (len == -1) {
                    publishProgress(mProgressNumber);
                    break;
                }
                raf.write(buffer, 0, len);
                mEndPosition += len;
                mProgressNumber = mEndPosition;
                if (mEndPosition == mLength) {
                    publishProgress(mProgressNumber);
                    break;
                }
            }
            is.close();
            raf.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A failed resume waits 200 ms and tries again by recursion, still bounded by
                // retryNum.
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            downContinue();
        }
    }

}
