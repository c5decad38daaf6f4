/*
 * Lists category buttons and tracks one selected position, which is shown by a highlight text
 * color. A row tap stores the position, reports it through SelectCallBack and redraws every row,
 * so the old highlight clears. selected(int) sets the position from outside in the same way. The
 * selection starts at -1, so no row is highlighted at first.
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

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private List<CategoryModel> mData;
    /**
     * -1 means nothing is selected; any value outside 0..size-1 likewise highlights no row.
     */
    private int selected = -1;
    private SelectCallBack callBack;

    public interface SelectCallBack {
        void select(int pos, CategoryModel code);
    }

    public CategoryAdapter(List<CategoryModel> data, SelectCallBack callBack) {
        this.mData = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CategoryModel model = mData.get(position);
        holder.btnShelf.setText(model.getCatName());
        // Every bind resets the enabled state and the color, because a recycled holder keeps
        // whatever an earlier row set.
        holder.btnShelf.setEnabled(true);
        if (position == selected) {
            holder.btnShelf.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c_FF6F00));
        } else {
            holder.btnShelf.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured at bind time is what gets stored and reported; the full
                // refresh then rebinds every row against the new selection.
                selected = position;
                callBack.select(position, model);
                notifyDataSetChanged();
            }
        });
        // Focus moves to the first row only when that row is the selection, for example after
        // selected(0).
        if (selected == 0 && position == 0) {
            holder.itemView.requestFocus();
        }
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_category_task, parent, false);
        return new CategoryAdapter.ViewHolder(view);
    }

    public void selected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView btnShelf;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            btnShelf = (TextView) itemView.findViewById(R.id.btn_shelf);
        }
    }

}
