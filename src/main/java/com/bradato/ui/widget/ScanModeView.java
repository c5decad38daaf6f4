/*
 * Draws the scan window over the camera preview and turns it into the area of the camera frame to
 * decode. onStartScan and onStopScan switch the drawing on and off, and a decoded result
 * (onResultMa) reports success to the TopViewCallback and then stops it. getScanRect and onDraw
 * size the square with the same formula, so the area decoded matches the square shown. init must
 * run before the first draw, or the window is drawn with the paint's default fill and colour.
 */
package com.bradato.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.bradato.ui.camera.DMCameraManager;

/**
 * The layer over the camera preview: a square scan window in the middle of the preview, drawn
 * while scanning. It tells the camera manager which part of the frame to read (getScanRect) and
 * how wide the window is (getCropWidth).
 */
@SuppressWarnings("deprecation")
public class ScanModeView extends View {

    /** What the top view may ask of the camera manager. */
    public interface TopViewCallback {
        boolean turnTorch();

        void turnEnvDetection(boolean on);

        void startPreview();

        void stopPreview(boolean isMergeLayer);

        void clearSurface();

        void scanSuccess();
    }

    /**
     * The share of the screen width the window takes; for example, 0.7 x 1080 = 756 px.
     */
    private static final float WINDOW_RATIO = 0.7f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TopViewCallback topViewCallback;
    private DMCameraManager scanManager;
    private Activity activity;
    private boolean scanning;
    private String lastResult;
    private float maProportion;
    private int avgGray;

    public ScanModeView(Context context) {
        super(context);
    }

    public ScanModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke converted to pixels by the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void onStartScan() {
        scanning = true;
        // Redraws so that onDraw shows or clears the window straight away.
        invalidate();
    }

    public void onStopScan() {
        scanning = false;
        invalidate();
    }

    public void setTopViewCallback(TopViewCallback callback) {
        topViewCallback = callback;
    }

    public void setScanManager(DMCameraManager manager) {
        scanManager = manager;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void detachActivity() {
        // Drops the references the view holds, so after detaching it keeps no activity, manager or
        // callback alive.
        activity = null;
        scanManager = null;
        topViewCallback = null;
    }

    /** A code was read: the window stops until scanning restarts. */
    public void onResultMa(MultiMaScanResult result) {
        // Only the first code's text is kept; a null or empty result still reports success and
        // stops the window.
        if (result != null && result.maScanResults != null && result.maScanResults.length > 0) {
            lastResult = result.maScanResults[0].text;
        }
        if (topViewCallback != null) {
            topViewCallback.scanSuccess();
        }
        // post runs the stop on the view's UI thread, where invalidate must be called, whatever
        // thread delivered the result.
        post(this::onStopScan);
    }

    public void onGetMaProportion(float proportion) {
        maProportion = proportion;
    }

    public void onGetAvgGray(int gray) {
        avgGray = gray;
    }

    /** The window's side in pixels: a share of the screen's width. */
    public float getCropWidth() {
        return getResources().getDisplayMetrics().widthPixels * WINDOW_RATIO;
    }

    /**
     * The window, centred on a preview of width x height, in the camera frame's coordinates (the
     * frame is landscape; a portrait preview shows it turned by 90 degrees).
     */
    public Rect getScanRect(Camera camera, int width, int height) {
        // No camera, or a preview not yet measured, gives null instead of a zero-size area.
        if (camera == null || width <= 0 || height <= 0) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The side is capped by the preview's shorter side, so the square always fits inside it.
        int side = (int) Math.min(getCropWidth(), Math.min(width, height));
        Rect window = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        // A portrait preview over a landscape frame swaps the axes: the preview's y maps to the
        // frame's x, and its x, mirrored, to the frame's y. Example: preview 1080 x 1920, frame
        // 1920 x 1080 and side 756 give the window 162,582,918,1338 and the frame area
        // 582,162,1338,918.
        if (width < height && size.width > size.height) {
            return new Rect(window.top * size.width / height, (width - window.right) * size.height / width,
                    window.bottom * size.width / height, (width - window.left) * size.height / width);
        }
        // When the orientations match, each axis is scaled on its own by frame size over preview
        // size.
        return new Rect(window.left * size.width / width, window.top * size.height / height,
                window.right * size.width / width, window.bottom * size.height / height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!scanning) {
            return;
        }
        // Same formula as getScanRect, so when getScanRect is given this view's size, the drawn
        // square and the decoded area coincide.
        int side = (int) Math.min(getCropWidth(), Math.min(getWidth(), getHeight()));
        int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
