/*
 * A NestedScrollView that, after the base class handles each scroll-position change, passes the
 * new and old offsets to at most one registered listener. With no listener set, it behaves like
 * the plain base view.
 */
package com.zenterix.wms.rf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class CompatNestScrollView extends NestedScrollView
{
    private ScrollViewListener scrollViewListener = null;

    public CompatNestScrollView(Context context)
    {
        super(context);
    }

    public CompatNestScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CompatNestScrollView(Context context, AttributeSet attrs,
                                int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is null until setScrollViewListener is called, so earlier scroll changes
        // are simply not reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public static interface ScrollViewListener
    {
        void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
