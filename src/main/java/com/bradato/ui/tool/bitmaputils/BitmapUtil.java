/*
 * Reads a camera JPEG, scales and turns it, re-encodes it at quality 90, then either saves it and
 * reports through ICameraResult or returns it as base64. saveAndCompressImg is the main path:
 * decode, toJpeg, save, a media-scan broadcast, then exactly one result callback. Results and
 * errors both go to the ICameraResult, and nothing is thrown to the caller. The static
 * mphoneOritation is read on every decode, so it must be set before the call.
 */
package com.bradato.ui.tool.bitmaputils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.bradato.ui.control.callback.ICameraResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a captured JPEG into what the camera's caller asked for: a file under Pictures/&lt;dir&gt;
 * (returnType 1: its URL; 2: its URL and the file's MD5 as code) or base64 (returnType 3). A
 * positive maxPixels scales the picture down to at most that many pixels.
 */
public class BitmapUtil {
    /** Degrees the picture is turned by to stand upright (the phone's orientation). */
    public static int mphoneOritation = 0;

    private static final int QUALITY = 90;

    public static void saveAndCompressImg(Activity activity, byte[] data, int maxPixels, String dir, int returnType,
                                          String picName, String code, ICameraResult result) {
        // Decoding first means unreadable data stops here with an error callback and no file
        // written.
        Bitmap bitmap = decode(data, maxPixels);
        if (bitmap == null) {
            result.handleResultPictureError("picture decode failed");
            return;
        }
        try {
            byte[] jpeg = toJpeg(bitmap);
            File file = save(jpeg, dir, picName);
            String url = Uri.fromFile(file).toString();
            if (activity != null) {
                // The media scanner broadcast gets the new file indexed; without an activity the
                // file is still saved but is not announced.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            // Only returnType 2 adds a code: the caller's code when one is given, else the MD5 of
            // the exact JPEG bytes written. Any other value reports the URL alone.
            if (returnType == 2) {
                result.handleResultPictureUrlAndCode(url, code != null ? code : md5(jpeg));
            } else {
                result.handleResultPictureUrl(url);
            }
        } catch (IOException e) {
            // A folder that can't be created or a failed write ends here, as an error callback
            // carrying the exception's message.
            result.handleResultPictureError(e.getMessage());
        }
    }

    public static void processImage(Activity activity, byte[] data, int maxPixels, String dir, int returnType,
                                    String picName, ICameraResult result) {
        // Same as saveAndCompressImg with no code, so returnType 2 reports the MD5 of the saved
        // file.
        saveAndCompressImg(activity, data, maxPixels, dir, returnType, picName, null, result);
    }

    /** The picture, scaled to at most maxPixels, as base64 JPEG (null when it can't be read). */
    public static String toBase64(byte[] data, int maxPixels) {
        Bitmap bitmap = decode(data, maxPixels);
        // NO_WRAP keeps the base64 on a single line with no line breaks.
        return bitmap == null ? null : Base64.encodeToString(toJpeg(bitmap), Base64.NO_WRAP);
    }

    /** Decodes at the sample size that keeps the longer side near 1280 px. */
    public static Bitmap compressByteImageByLuban(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: a 4000 x 3000 image has longSide 4000, and 4000/1280 = 3.125 rounds to 3.
        // Images under 640 px round to 0, and the max keeps them at full size. Unreadable data
        // leaves outWidth at -1, which also gives 1, and the decode below then returns null.
        options.inSampleSize = Math.max(1, Math.round(longSide / 1280f));
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Bitmap decode(byte[] data, int maxPixels) {
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        // The square root shrinks both sides equally so the area comes out near maxPixels: 4000 x
        // 3000 = 12,000,000 px with maxPixels 3,000,000 gives scale 0.5 and a 2000 x 1500 result.
        // A maxPixels of zero or less means no scaling.
        float scale = maxPixels > 0 && pixels > maxPixels ? (float) Math.sqrt(maxPixels / (double) pixels) : 1f;
        // With no scaling and an upright orientation (0, 360, -360 and so on), the decoded bitmap
        // is returned as is, without a copy.
        if (scale == 1f && mphoneOritation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The scale is applied before the rotation; filtering in createBitmap smooths the scaled
        // pixels.
        matrix.postRotate(mphoneOritation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }

    private static File save(byte[] jpeg, String dir, String picName) throws IOException {
        // Files go to the shared Pictures directory, in the dir subfolder when one is given.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!TextUtils.isEmpty(dir)) {
            folder = new File(folder, dir);
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // Without picName, the file is named IMG plus the current time to the second.
        String name = TextUtils.isEmpty(picName)
                ? "IMG" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) : picName;
        // A name without a dot gets .jpg added; FileOutputStream replaces any existing file of the
        // same name.
        File file = new File(folder, name.contains(".") ? name : name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        return file;
    }

    private static String md5(byte[] data) {
        try {
            // BigInteger drops leading zero bytes, so %032x pads the result back to the full 32
            // hex digits; signum 1 keeps the digest read as positive.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
