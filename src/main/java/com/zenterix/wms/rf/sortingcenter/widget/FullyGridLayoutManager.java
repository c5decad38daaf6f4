/*
 * Adds nothing to GridLayoutManager but a constructor taking a context and a span count, so it
 * measures and lays out exactly as the base grid does.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid that measures all its rows, for lists inside scroll views (RecyclerView's auto-measure). */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
