// Stand-in for HMS ScanKit's RemoteView (native engine, not served on Maven Central): a view that shows
// the back camera's preview (android.hardware.Camera) while started and resumed, hands each whole frame to
// the served zxing decoder (the bounding box, in view coordinates, is not mapped onto the frame) and
// reports each code found; the light is the camera's torch.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

@SuppressWarnings("deprecation")
public class RemoteView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** Reported to OnErrorCallback when the camera cannot be opened. */
    public static final int ERROR_CAMERA_OPEN = -1;

    private final SurfaceView surface;
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnResultCallback resultCallback;
    private OnErrorCallback errorCallback;
    private Camera camera;
    private boolean light;

    RemoteView(Context context) {
        super(context);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(this);
    }

    public void setOnResultCallback(OnResultCallback callback) { resultCallback = callback; }

    public void setOnErrorCallback(OnErrorCallback callback) { errorCallback = callback; }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null && errorCallback != null) errorCallback.onError(ERROR_CAMERA_OPEN);
    }

    public void onResume() {
        if (camera == null) return;
        try {
            if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(surface.getHolder());
            }
        } catch (Exception ignored) {
            // the preview shows once the surface exists
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void onPause() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    public void onStop() {
        if (camera == null) return;
        onPause();
        camera.release();
        camera = null;
        light = false;
    }

    public void onDestroy() {
        onStop();
    }

    public boolean getLightStatus() { return light; }

    public void switchLight() {
        if (camera == null) return;
        light = !light;
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(light ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || cam == null || resultCallback == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        if (data.length < w * h) return;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // At most one code per frame is reported here; ScanKit's array can hold several.
            resultCallback.onResult(new HmsScan[]{new HmsScan(text)});
        } catch (NotFoundException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) camera.setPreviewDisplay(holder);
        } catch (Exception ignored) {
            // no preview on this surface
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) { this.context = context; return this; }

        /**
         * Ignored here, so the whole frame is decoded; in ScanKit the box limits scanning to that
         * area.
         */
        public Builder setBoundingBox(Rect box) { return this; }

        /**
         * Ignored here, so every format zxing's MultiFormatReader knows is decoded; ScanKit
         * decodes only the formats given.
         */
        public Builder setFormat(int format, int... formats) { return this; }

        public RemoteView build() { return new RemoteView(context); }
    }
}
