/*
 * Declares a RecyclerView adapter that reports zero items, so a list using it shows no rows and
 * never asks it to create or bind a view holder.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TaskGoodsListAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
