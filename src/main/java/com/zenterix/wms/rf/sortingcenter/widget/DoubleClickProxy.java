/*
 * Forwards a click to the wrapped listener only when it comes within one second (1,000,000,000 ns
 * by System.nanoTime) of the previous unforwarded click.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.view.View;

public class DoubleClickProxy implements View.OnClickListener {

    private static final long TIME = 1000000000;
    private View.OnClickListener listener;
    private long lastclick = 0;

    public DoubleClickProxy(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.nanoTime();
        if ((currentTime - lastclick) <= TIME) {
            // Resetting means a third quick click starts a new pair instead of firing again.
            lastclick = 0;
            listener.onClick(v);
        } else {
            lastclick = currentTime;
        }
    }

}
