/*
 * Adds nothing to LinearLayoutManager but a context constructor, so it measures and lays out
 * exactly as the base vertical list does.
 */
package com.zenterix.wms.rf.sortingcenter.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A list that measures all its rows, for lists inside scroll views (RecyclerView's auto-measure). */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
