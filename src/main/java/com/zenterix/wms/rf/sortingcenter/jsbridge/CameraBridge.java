/*
 * Lets the web page request a photo and receive it back as base64 inside JSON. A JavaScript call
 * to takePhotoes_bridge either asks the host's CameraPermission to go ahead with the camera or
 * shows a camera/album chooser, and it stores the JS callback. launchCamera records the camera's
 * output file in imagePath, while the album opens a system picker. The host must forward
 * onActivityResult to handleActivityResult. That method resolves a file path and, on an AsyncTask,
 * corrects rotation from EXIF, compresses to JPEG and replies once through the stored callback.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.sortingcenter.tool.ImageFilePath;
import com.zenterix.wms.rf.sortingcenter.tool.UriTools;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraBridge extends BaseBridge {
    /**
     * handleActivityResult uses these two request codes to decide where the image path comes from.
     * It ignores any other code.
     */
    public static final int REQUESTCODE_TAKE_PHOTO = 1;
    public static final int REQUESTCODE_PHOTO_ALBUM = 2;
    private CameraPermission cameraPermission;
    /**
     * The exact handler name that the page's JavaScript must call.
     */
    private final String BRIDGE_NAME = "takePhotoes_bridge";
    /**
     * Only one request is pending at a time. A second JS call before a result replaces this
     * callback, so only the latest caller gets the reply.
     */
    private CallBackFunction callBackFunction;
    //相机保存文件路径
    private String imagePath;

    public CameraBridge(BridgeWebView bridgeWebView, BridgeRegister register, CameraPermission cameraPermission) {
        super(bridgeWebView, register);
        this.cameraPermission = cameraPermission;
    }

    @Override
    public void registerHandler() {
        bridgeWebView.registerHandler(BRIDGE_NAME, new BridgeHandler() {
            @Override
            public void handler(String jsonString, CallBackFunction callBackFunction) {
                // In this case no reply is sent at all, so the JS callback is never invoked.
                if (bridgeWebView == null || !(bridgeWebView.getContext() instanceof Activity)) {//合法性检测
                    return;
                }
                try {
                    // A malformed jsonString throws here and is answered at once with errorcode
                    // -1.
                    JSONObject params = new JSONObject(jsonString);
                    // A missing sourceType, or any value other than camera, leads to the chooser
                    // dialog.
                    String type = params.optString("sourceType");
                    boolean isCamera = TextUtils.equals(type, "camera");
                    final Activity activity = (Activity) bridgeWebView.getContext();
                    if (isCamera) {
                        // With no CameraPermission, nothing starts, yet the callback is still
                        // stored and never answered.
                        if (cameraPermission != null) {
                            cameraPermission.requestPermission2();
                        }
                    } else {
                        DialogTools.showChooseDialog(activity, "请选择来源", new CharSequence[]{"拍摄", "相册"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item: 0 is the first entry
                                // (camera) and 1 the second (album).
                                if (which == 0) {
                                    if (cameraPermission != null) {
                                        //开启相机
                                        cameraPermission.requestPermission2();
                                    }
                                } else if (which == 1) {
                                    //开启相册
                                    launchPhotoAlbum(activity);
                                }
                            }
                        });
                    }
                    // The callback is stored after the camera or dialog is started. This still
                    // works because the matching result only arrives later through
                    // handleActivityResult.
                    CameraBridge.this.callBackFunction = callBackFunction;
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack(getErrorJson(-1, "传入参数错误").toString());
                }

            }
        });
    }

    /**
     * 处理onActivityResult
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a pending JS request, the activity result is ignored.
        if (callBackFunction == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            // Camera results carry no usable data, so the path saved by launchCamera is used.
            // Album results give a content Uri, which ImageFilePath turns into a file path and
            // which may come back null.
            if (requestCode == REQUESTCODE_TAKE_PHOTO) {
                path = imagePath;
            } else if (requestCode == REQUESTCODE_PHOTO_ALBUM) {
                Uri uri = data == null ? null : data.getData();
                if (uri != null) {
                    path = ImageFilePath.getPath(BaseApplication.get(), uri);
                }
            } else {
                // Results for other request codes are left untouched and no reply is sent, so
                // other screens' results pass through.
                return;
            }
            handleResult(path);
        } else {
            // A cancel and any other non-OK code get different messages, but both use errorcode
            // -1.
            callBackFunction.onCallBack(getErrorJson(-1, resultCode == Activity.RESULT_CANCELED ? "拍照/选择照片被取消" : "拍照/选择照片出错").toString());
        }

    }

    private void handleResult(final String imagePath) {

        // An empty path, such as an album Uri that could not be resolved, fails at once without
        // starting the background task.
        if (TextUtils.isEmpty(imagePath)) {
            callBackFunction.onCallBack(getErrorJson(-1, "拍照/选择照片出错").toString());
            return;
        }

        // Decoding and compressing run off the main thread. onPostExecute then delivers the reply
        // on the main thread.
        new AsyncTask<Void, Void, JSONObject>() {
            // Returns null when the file cannot be decoded or any exception occurs. The caller
            // turns that into an error reply.
            private ByteArrayOutputStream compressBitmap(int degree) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The decoder rounds 5 down to a power of two, 4, so a 4000x3000 photo decodes
                    // to about 1000x750 pixels.
                    opts.inSampleSize = 5;
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    Bitmap bm = BitmapFactory.decodeFile(imagePath, opts);
                    if (bm == null) {
                        return null;
                    }

                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

                    if (degree != 0) {// 旋转照片角度
                        Matrix m = new Matrix();

                        m.postRotate(degree);

                        // createBitmap can return the same instance, so the source is recycled
                        // only when a new bitmap was made.
                        Bitmap bm2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                        if (bm2 != bm) {
                            bm.recycle();
                            bm = bm2;
                        }
                    }
                    // The first pass uses quality 50. If that is still over the limit, the loop
                    // retries at 30, then 20, 10 and so on until the size drops low enough.
                    bm.compress(format, 50, os);
                    // 超过900KB时逐步降低质量重新压缩
                    int quality = 30;
                    // Integer division means the loop stops only once the output is below 901 KB
                    // (922624 bytes). For example, 922623 bytes gives 900 and passes.
                    while (os.toByteArray().length / 1024 > 900) {
                        os.reset();
                        bm.compress(format, quality, os);
                        quality -= 10;
                    }

                    bm.recycle();
                    System.gc();
                    return os;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            private ByteArrayOutputStream compressScaled(int degree) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int outMinsize = Math.min(options.outHeight, options.outWidth);
                int scaled = outMinsize > 100 ? (int) (((float) outMinsize) / 100) : 2;
                options.inJustDecodeBounds = false;
                options.inSampleSize = scaled;

                Bitmap resultBitmap = BitmapFactory.decodeFile(imagePath, options);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                return out;
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                // The EXIF angle is applied to the decoded bitmap, so the base64 image comes out
                // upright while the file on disk keeps its own orientation.
                int degree = readPictureDegree(imagePath);
                ByteArrayOutputStream out = compressBitmap(degree);
                if (out == null) {
                    return null;
                }
                File imageFile = new File(imagePath);
                // Base64.DEFAULT inserts line breaks into the output, and the page receives them
                // as part of the base64 string.
                String str = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                JSONObject jsonObject = null;
                try {
                    jsonObject = getDefaultJson();
                    jsonObject.put("root", imagePath);//文件存放位置
                    jsonObject.put("uri", "" + Uri.fromFile(imageFile).toString());// 照片uri
                    jsonObject.put("base64", str);// 照片base64
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = getErrorJson(-1, "json解析异常");
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A camera file is deleted once it is encoded. After this, root and uri no
                // longer resolve, and only base64 carries the image. Album files are kept.
                if (TextUtils.equals(imagePath, CameraBridge.this.imagePath)) {
                    imageFile.delete();
                }
                return jsonObject;
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                if (jsonObject == null) {
                    callBackFunction.onCallBack(getErrorJson(-1, "拍照/选择照片出错").toString());
                } else {
                    callBackFunction.onCallBack(jsonObject.toString());
                }
            }
        }.execute();
    }

    /**
     * 开启相册
     */
    private void launchPhotoAlbum(Activity activity) {
        Intent intent = null;
        // Below API 19 a generic image content picker is used. From API 19 the gallery picker is
        // opened on external images.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        activity.startActivityForResult(intent, REQUESTCODE_PHOTO_ALBUM);
    }

    /**
     * 开启相机
     */
    public void launchCamera(Activity activity) {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //7.0以下
            if (sdkVersion < 24) {
                //设置保存路径
                File imageFile = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
                File fileParent = imageFile.getParentFile();
                // A photo left from an earlier capture is removed first, so the new capture starts
                // from a fresh file.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                imageFile.createNewFile();

                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                imagePath = imageFile.getAbsolutePath();
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // These grants let the camera app write to, and read from, the content Uri it is
                // given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (uri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    imagePath = UriTools.getDataColumn(activity, uri, null, null);
                }
            }
            // The camera starts only when a path is known. If it does not start, or an exception
            // is caught below, no reply is sent to the page.
            if (!TextUtils.isEmpty(imagePath)) {
                activity.startActivityForResult(intent, REQUESTCODE_TAKE_PHOTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.
                    getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Implemented by the host. requestPermission2 is called whenever the page or the chooser
     * selects the camera.
     */
    public interface CameraPermission {
        void requestPermission2();
    }
}
