/*
 * Turns a finger lifting over an EditText's left or right compound drawable into an onLeft or
 * onRight call. The constructor does this by installing a touch listener that runs the hit test,
 * and that listener replaces any touch listener set on the field before.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** Reports a tap on an EditText's left or right compound drawable (e.g. the scan icon). */
public class DrawableUtil {
    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    public DrawableUtil(final EditText editText, final OnDrawableListener listener) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift is tested. Returning false for down and move events lets the
                // EditText place the cursor and select text as usual, and a null listener never
                // consumes anything.
                if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
                    return false;
                }
                // The array is ordered left, top, right, bottom, so indexes 0 and 2 hold the side
                // icons.
                Drawable[] drawables = editText.getCompoundDrawables();
                Drawable left = drawables[0];
                Drawable right = drawables[2];
                // The zone runs from the field's left edge to the end of the icon: with 12px of
                // padding and a 48px icon, taps at x up to 60 count. The left icon is tested
                // first, so it wins where the zones overlap.
                if (left != null && event.getX() <= editText.getPaddingLeft() + left.getBounds().width()) {
                    listener.onLeft(v, left);
                    return true;
                }
                // This is the mirror of the left test: a 600px field with 12px of right padding
                // and a 48px icon counts taps at x from 540.
                if (right != null && event.getX() >= editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
                    listener.onRight(v, right);
                    return true;
                }
                return false;
            }
        });
    }
}
