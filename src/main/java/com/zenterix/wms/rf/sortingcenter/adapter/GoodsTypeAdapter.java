/*
 * Shows category buttons, one of them selected; the selected position is kept in selected, which
 * starts at 0. Categories with status "1" are enabled and clickable; all others get a disabled
 * background and no click listener. The selection changes on a click or through selected(int), and
 * both rebind every row via notifyDataSetChanged. Binding the selected enabled row reports it
 * through SelectCallBack, so the host hears of the selection on a tap and again on later rebinds.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryModel;

import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {
    private List<CategoryModel> mData;
    /**
     * Position of the selected category. The default 0 makes the first row the initial selection
     * if that row is enabled.
     */
    private int selected = 0;
    private SelectCallBack callBack;

    public GoodsTypeAdapter(List<CategoryModel> mData, SelectCallBack callBack) {
        this.mData = mData;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CategoryModel categoryModel = mData.get(position);
        holder.btnShelf.setText(categoryModel.getCatName());
        // Only the exact status "1" enables a row. Any other value, including null, disables it.
        if ("1".equals(categoryModel.getStatus())) {
            holder.btnShelf.setEnabled(true);
            if (position == selected) {
                holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_checked));
                // This runs on every bind of the selected row, so scrolling it back into view or
                // any notifyDataSetChanged calls select again with the same position.
                callBack.select(position, categoryModel);
                holder.itemView.requestFocus();
            } else {
                holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click sets and reports the selection. The full rebind then repaints the
                    // backgrounds and calls select again when the selected row is bound.
                    selected = position;
                    callBack.select(position, categoryModel);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Clearing the listener stops a holder recycled from an earlier enabled row from
            // staying clickable.
            holder.itemView.setOnClickListener(null);
            holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unable));
        }
        // With the default selection, the first row requests focus even when it is disabled,
        // because this check ignores status.
        if (selected == 0 && position == 0) {
            holder.itemView.requestFocus();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_shelf, parent, false));
    }

    /**
     * Selecting a position that has no row, or that has a disabled row, leaves no row highlighted
     * and produces no callback.
     */
    public void selected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnShelf;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            btnShelf = itemView.findViewById(R.id.btn_shelf);
        }
    }

    public interface SelectCallBack {
        void select(int position, CategoryModel categoryModel);
    }
}
