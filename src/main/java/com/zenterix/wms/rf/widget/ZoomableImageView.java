/*
 * Lets a pinch zoom the image between 1x and 4x around the fingers, and a one-finger drag pan it
 * while zoomed. The scale detector updates scale and the zoom matrix, which apply pushes into the
 * view. The gesture detector built in setSimpleOnGestureListener pans when zoomed and otherwise
 * passes taps and scrolls on to the given listener; until that setter runs, panning and taps go
 * unhandled.
 */
package com.zenterix.wms.rf.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user zooms with two fingers (1x to 4x) and pans while zoomed; taps and other
 * gestures go to the listener set by the pager (a tap closes the viewer).
 */
public class ZoomableImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float scale = 1f;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped so scale stays within 1 to 4. At scale 3, a factor of 2 is
                // cut to 4/3, reaching 4. At scale 1.5, a factor of 0.5 is raised to 2/3, reaching
                // 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setSimpleOnGestureListener(final GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down lets onTouchEvent report it as handled, so the view
                // keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // Scroll distances are old position minus new, so negating them moves the
                    // image with the finger.
                    zoom.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }
                return listener != null && listener.onScroll(e1, e2, dx, dy);
            }
        });
    }

    /** Back to the whole image, unzoomed. */
    public void resetImage() {
        scale = 1f;
        zoom.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void apply() {
        // On the first zoom after a reset, the view still draws with its fit-center matrix. That
        // matrix is folded into zoom before switching to MATRIX, so the image does not jump to the
        // top-left corner at full size.
        if (getScaleType() != ScaleType.MATRIX) {
            Matrix base = new Matrix(getImageMatrix());
            base.postConcat(zoom);
            zoom.set(base);
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scale > 1f || event.getPointerCount() > 1) {
            // While the image is zoomed or two fingers are down, the parent, such as a pager, may
            // not take the gesture, so drags pan instead of turning the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector != null && gestureDetector.onTouchEvent(event);
        return handled || scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
