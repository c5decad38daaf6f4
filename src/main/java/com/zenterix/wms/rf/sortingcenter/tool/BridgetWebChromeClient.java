/*
 * Connects a WebView's file-upload requests to the device photo album or camera, then returns the
 * chosen image to the page. A request arrives through onShowFileChooser or an openFileChooser
 * overload. Each stores the pending callback, then either opens the album picker or asks the
 * CameraPermission hook for permission. The host activity forwards its results to
 * onActivityResult, which matches the request code and passes the picked URI to response. response
 * turns the URI into a file path and copies files whose path holds CJK ideographs on a background
 * task. It then answers whichever callback is pending and clears it. Load progress is mirrored
 * onto the optional progress bar.
 */
package com.zenterix.wms.rf.sortingcenter.tool;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.priberix.burycode.CollectionGalleonAction;
import com.zenterix.tools.StorageTool;
import com.zenterix.wms.rf.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BridgetWebChromeClient extends WebChromeClient {
    private ProgressBar mProgressBar;
    /**
     * Pending callback for the single-URI openFileChooser overloads; it is set to null once a
     * result is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; a new request first completes the older one with
     * null, so the WebView is not left waiting on it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private CameraPermission cameraPermission;
    /**
     * Output URI given to the camera app in launchCamera; onActivityResult reads the capture from
     * this URI, not from the returned intent.
     */
    private Uri cameraUri;

    /**
     * Request codes that onActivityResult compares to tell camera results from album results.
     */
    private final int PHOTO_REQUEST_CAMERA = 18;
    private static final int PHOTO_REQUEST_ALBUM = 17;

    public BridgetWebChromeClient(ProgressBar progressBar, CameraPermission cameraPermission) {
        mProgressBar = progressBar;
        this.cameraPermission = cameraPermission;
    }

    private void imageChooser(boolean openCamera) {
        // The Activity comes from the progress bar's context; with no bar, or a context that is
        // not an Activity, nothing is launched.
        Context context = mProgressBar == null ? null : mProgressBar.getContext();
        if (context instanceof Activity) {
            if (openCamera) {
                // Only permission is requested here; the camera itself opens when launchCamera is
                // called.
                if (cameraPermission != null)
                    cameraPermission.requestPermission();
            } else {
                launchPhotoAlbum((Activity) context);
            }
        }
    }

    // 进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        // Capture mode comes from the params; null params fall back to the album.
        boolean openCamera = fileChooserParams != null && fileChooserParams.isCaptureEnabled();
        imageChooser(openCamera);
        // Returning true tells the WebView the request is handled and the callback will be invoked
        // later.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.mUploadMessage = valueCallback;
        imageChooser(false);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        this.mUploadMessage = valueCallback;
        imageChooser(false);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
        this.mUploadMessage = uploadMessage;
        //File select list result includes camera
        boolean openCamera = TextUtils.equals(capture, "camera");
        imageChooser(openCamera);
    }


    private void launchPhotoAlbum(Activity activity) {
        Intent intent;
        // Below API 19 a generic image GET_CONTENT intent is used; from 19 up the MediaStore image
        // picker is opened directly.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, PHOTO_REQUEST_ALBUM);
    }

    private void response(Uri uri) {
        if (uri != null) {
            // The URI is resolved to a filesystem path; if that gives an empty path, the original
            // URI is passed on unchanged.
            String path = ImageFilePath.getPath(BaseApplication.get(), uri);
            if (!TextUtils.isEmpty(path)) {
                if (isContainChinese(path)) {
                    //如果是中文，先将文件拷到指定地址
                    String fName = "";
                    // The extension keeps its dot, e.g. "/x/照片.jpg" gives ".jpg"; a path with no
                    // dot after index 0 gets no extension.
                    if (path.lastIndexOf(".") > 0)
                        fName = path.substring(path.lastIndexOf("."));
                    // Every such copy writes to the same file name, so a later copy replaces an
                    // earlier one.
                    final String newPath = StorageTool.getMemoryRootPath() + "/sampleco/image_chooser_newPath" + fName;
                    new FileCopyTask(path, newPath, new Runnable() {
                        @Override
                        public void run() {
                            File newFile = new File(newPath);
                            // The copy is offered only if it exists and is non-empty; otherwise
                            // null reaches the page, the same as a cancelled choice.
                            Uri uri1 = newFile.exists() && newFile.length() > 0 ? Uri.parse("file:///" + newPath) : null;
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(uri1);
                                mUploadMessage = null;
                            }
                            if (mFilePathCallback != null) {
                                Uri[] uris1 = uri1 == null ? null : new Uri[]{uri1};
                                mFilePathCallback.onReceiveValue(uris1);
                                mFilePathCallback = null;
                            }

                        }
                    }).execute(0);
                    // Returning here means the callbacks are answered once, after the copy
                    // finishes, and not again by the code below.
                    return;
                } else {
                    uri = Uri.parse("file:///" + path);
                }
            }
        }

        // Both callback kinds are checked because either entry point may be pending; each is
        // nulled after use so it is not answered twice.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            Uri[] uris = uri == null ? null : new Uri[]{uri};
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
    }

    public void launchCamera(Activity activity) {
        try {
            //使用照相机拍照获取图片
            int SDKVersion =Build.VERSION.SDK_INT;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture target is a fixed camera.jpg in external storage, recreated empty each
            // time so an earlier photo is not returned.
            File fp = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
            if (fp.exists()) {
                fp.delete();
            }
            fp.createNewFile();
            Uri uri;
            if (SDKVersion < 24){
                uri = Uri.fromFile(fp);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA,fp.getAbsolutePath());
                uri = BaseApplication.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            }
            cameraUri = uri;
            activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the request code belongs to this client, so the caller can skip its own
     * handling; a cancelled result delivers null to the pending callback.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle("com.zenterix.wms.rf.sortingcenter.tool.BridgetWebChromeClient", "onActivityResult");

        if (requestCode == PHOTO_REQUEST_ALBUM) {
            Uri uri = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            response(uri);
            return true;
        }
        if (requestCode == PHOTO_REQUEST_CAMERA) {
            response(resultCode == Activity.RESULT_OK ? cameraUri : null);
            return true;
        }
        return false;
    }

    private boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Copies oldPath to newPath off the main thread, then runs the runnable in onPostExecute on
     * the main thread, whether or not the copy succeeded.
     */
    private class FileCopyTask extends AsyncTask<Object, Object, Object> {
        private String oldPath;
        private String newPath;
        private Runnable runnable;

        public FileCopyTask(String oldPath, String newPath, Runnable runnable) {
            this.oldPath = oldPath;
            this.newPath = newPath;
            this.runnable = runnable;
        }

        /**
         * 复制单个文件
         *
         * @param oldPath String 原文件路径
         * @param newPath String 复制后路径
         */
        private void copyFile(String oldPath, String newPath) {
            try {
                int bytesum = 0;
                int byteread = 0;
                File oldfile = new File(oldPath);
                File newfile = new File(newPath);
                // The target is deleted and recreated empty first, so a missing source leaves an
                // empty file, which the caller's length check rejects.
                if (newfile.exists()) {
                    newfile.delete();
                }
                try {
                    File parentFile = newfile.getParentFile();
                    if (!parentFile.exists()) parentFile.mkdirs();
                    newfile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (oldfile.exists()) { //文件存在时
                    InputStream inStream = new FileInputStream(oldPath); //读入原文件
                    FileOutputStream fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    // Copies in fixed-size chunks until read returns -1; bytesum only feeds the
                    // log output.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                    inStream.close();
                    fs.close();
                }
            } catch (Exception e) {
                System.out.println("复制单个文件操作出错");
                e.printStackTrace();

            }

        }

        @Override
        protected Object doInBackground(Object... objects) {
            copyFile(oldPath, newPath);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public interface CameraPermission {
        void requestPermission();
    }
}
