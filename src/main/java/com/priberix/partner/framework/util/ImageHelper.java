/*
 * Downloads one image, shrinks it as JPEG toward a 500 KB limit, writes it to compressed_image.jpg
 * in the app's files directory and posts it as a multipart upload with headers from BizUtils,
 * deleting the local file once the response is handled. handleImage drives the steps in order:
 * downloadImage, compressBitmap, saveBitmapToLocalPath, then uploadImage. Both network calls
 * block, so handleImage has to run off Android's main thread, which rejects network access by
 * default. Every call writes and deletes the same file path.
 */
package com.priberix.partner.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.partner.framework.SuperApplication;
import com.priberix.partner.framework.util.biz.BizUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageHelper {
    /**
    * 下载网络图片，并压缩到指定大小（小于500KB），然后保存到本地路径并上传
    * @param imageUrl 图片URL
    */
    public static void handleImage(String imageUrl) throws Exception {

        // 下载网络图片
        Bitmap bitmap = null;
        try {
            // A failed download is only recorded here. bitmap stays null, and the later compress
            // call on it then throws NullPointerException out of handleImage.
            // BitmapFactory.decodeStream also returns null for data it cannot decode, with the
            // same result.
            bitmap = downloadImage(imageUrl);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }

        // 压缩图片到指定大小
        int targetSize = 500 * 1024;
        Bitmap compressedBitmap = compressBitmap(bitmap, targetSize);

        // 保存压缩后的图片到本地路径

        String filePath = SuperApplication.getInstance().getFilesDir().getAbsolutePath()+"/compressed_image.jpg";
        saveBitmapToLocalPath(compressedBitmap, filePath);

        //文件上传接口
        File sourceFile = new File(filePath);
        BizUtils bizUtils = BizUtils.INSTANCE;
        Map<String, String> header = bizUtils.getHeader();
        Map<String, String> params = new HashMap<>();
        uploadImage(sourceFile.getPath());
    }
    /**
     * 下载网络图片
     * @param imageUrl 图片URL
     * @return 下载后的Bitmap对象
     * @throws Exception 下载出错
     */
    private static Bitmap downloadImage(String imageUrl) throws Exception {
        URL url = new URL(imageUrl);
        // The cast requires an http or https URL; a connection for another scheme fails the cast
        // with ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        InputStream inputStream = connection.getInputStream();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        return bitmap;
    }
    /**
     * 压缩Bitmap对象到指定大小
     * @param bitmap 待压缩的Bitmap对象
     * @param targetSize 目标大小，单位为字节
     * @return 压缩后的Bitmap对象
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int targetSize) {
        int quality = 100;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Lowers quality in steps of 5 from 100 until the encoding fits or quality reaches 0. For
        // example, 700 KB at 100 and 490 KB at 95 stops after one step, at 95. At 0 the loop ends
        // even if the data is still over the target.
        while (outputStream.toByteArray().length > targetSize && quality > 0) {
            quality -= 5;
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        byte[] bitmapBytes = outputStream.toByteArray();
        // The byte target holds only for this encoding. The result is decoded back to a Bitmap,
        // and saveBitmapToLocalPath encodes it again, lowering quality from 85 until it fits the
        // same 500 KB limit.
        Bitmap compressedBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        return compressedBitmap;
    }
    /**
     * 保存Bitmap对象到本地路径
     * @param bitmap 待保存的Bitmap对象
     * @param filePath 本地文件路径
     * @throws Exception 保存出错
     */
    private static void saveBitmapToLocalPath(Bitmap bitmap, String filePath) throws Exception {
        File file = new File(filePath);
        // Opening the stream creates or truncates the file before any encoding happens.
        FileOutputStream outputStream = new FileOutputStream(file);
        // Starts at 85 no matter which quality compressBitmap settled on, so the saved file is
        // re-encoded at 85 or lower.
        int quality = 85;
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, encoded);
        while (encoded.size() > 500 * 1024 && quality > 0) {
            quality -= 5;
            encoded.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, encoded);
        }
        outputStream.write(encoded.toByteArray());
        outputStream.flush();
        outputStream.close();
    }

    private static void uploadImage(String filePath) throws Exception {
        File sourceFile = new File(filePath);
        // A new client is built for each upload, so no connection pool is shared between calls.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", sourceFile.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), sourceFile));
        RequestBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url("https://testfile-open.example/file/commonAppPicture")
                .post(requestBody);

        // The headers are fetched from BizUtils again at upload time and added one entry at a time
        // with addHeader.
        for (Map.Entry<String, String> entry : BizUtils.INSTANCE.getHeader().entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        // On a non-2xx status the file is deleted and the response closed before throwing, so this
        // failure leaves no local copy.
        if (!response.isSuccessful()) {
            sourceFile.delete();
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        // string() reads the whole body and closes it. The JSON must hold data.imgPrefix, and
        // data.url as an array; a missing key throws JSONException before the file is deleted
        // below.
        String responseBody = response.body().string();
        JSONObject json = new JSONObject(responseBody);
        JSONObject data = json.getJSONObject("data");
        String imgPrefix = data.getString("imgPrefix");
        JSONArray urls = data.getJSONArray("url");

        // 处理结果
        sourceFile.delete();
        if (urls.length() > 0) {
            String url = urls.getString(0);
        }
    }
}
