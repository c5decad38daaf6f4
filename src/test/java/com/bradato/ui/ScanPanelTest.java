/*
 * Checks that a QR code in a camera preview frame reaches the scan callback while the controller
 * is resumed, and not after pause. frame builds the NV21 bytes with ZXing's QRCodeWriter. The test
 * pushes them through Robolectric's ShadowCamera preview callback, reaching the scanner's private
 * camera field by reflection.
 */
package com.bradato.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import androidx.appcompat.app.AppCompatActivity;

import com.bradato.ui.control.BaseController;
import com.bradato.ui.control.callback.IScanResult;
import com.bradato.ui.view.CommonScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The scan panel (CommonScanView -> ScanController -> ScanView) reads codes from the camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanPanelTest {

    /** An NV21 frame of the camera's preview size showing text as a QR code. */
    public static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code fills three quarters of the shorter edge: for a 640x480 preview, side is 360.
        int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane of w*h bytes followed by interleaved chroma at half
        // that size, so 640x480 needs 460800 bytes.
        byte[] data = new byte[w * h * 3 / 2];
        // Full luma everywhere makes a white page, and the dark modules are then written as 0.
        java.util.Arrays.fill(data, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // The row and column offsets centre the square: 60 rows down and 140 columns in
                // for 640x480.
                if (qr.get(x, y)) data[(y + (h - side) / 2) * w + x + (w - side) / 2] = 0;
            }
        }
        // 128 is neutral chroma, so the frame carries no colour.
        java.util.Arrays.fill(data, w * h, data.length, (byte) 128);
        return data;
    }

    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme must be set before setup creates the window, since AppCompatActivity
        // rejects themes that are not AppCompat ones.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return c.setup().get();
    }

    @Test
    public void codeInFrameReachesScanResultWhileResumedOnly() throws Exception {
        AppCompatActivity activity = activity();
        CommonScanView panel = new CommonScanView(activity);
        activity.setContentView(panel);
        List<String> codes = new ArrayList<>();
        BaseController controller = panel.getController();
        controller.setScanCallBack(new IScanResult() {
            @Override public void scanResult(String result) { codes.add(result); }
            @Override public void scanError(int resultCode) { }
            @Override public void handleCameraError() { }
        });
        ((com.bradato.ui.control.abs.IScanner) controller).start();
        controller.resume();
        Camera camera = ReflectionHelpers.getField(panel.mScanLayout.getScanner(), "camera");
        ShadowCamera shadow = shadowOf(camera);
        shadow.invokePreviewCallback(frame(camera, "6901234567892"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("6901234567892"), codes);

        // After pause, a frame holding a different code must add nothing, so the count stays at
        // one.
        controller.pause();
        shadow.invokePreviewCallback(frame(camera, "OTHER"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, codes.size());
    }
}
