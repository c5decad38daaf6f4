/*
 * Contract for a touch gesture recognizer that also reports whether scaling or dragging is
 * underway.
 */
package com.priberix.media.picker.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();
}
