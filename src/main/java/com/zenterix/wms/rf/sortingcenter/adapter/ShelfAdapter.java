/*
 * Shows shelf location codes as cells, and only items with status "1" can be tapped. Other items
 * get the disabled background and no click listener. A tap stores the position as the single
 * selection, informs SelectCallBack and redraws every row. Tapping the selected cell again keeps
 * it selected rather than clearing it. While nothing is selected, the first row asks for focus
 * each time it is bound.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;

import java.util.List;

/**
 * 格口适配器
 */
public class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.ViewHolder> {

    private List<ShelfModel> mData;
    /**
     * -1 means nothing is selected yet. While it stays -1, the first row requests focus when
     * bound.
     */
    private int selected = -1;
    private SelectCallBack callBack;

    public ShelfAdapter(List<ShelfModel> data, SelectCallBack callBack) {
        this.mData = data;
        this.callBack = callBack;
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShelfModel model = mData.get(position);
        holder.btnShelf.setText(model.getLocationCode());
        // Only status "1" counts as available; null or any other value falls into the disabled
        // branch.
        if ("1".equals(model.getStatus())) {
            holder.btnShelf.setEnabled(true);
            if (position == selected) {
                holder.itemView.requestFocus();
                holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_checked));
            } else {
                holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = position;
                    callBack.select(position, model);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Clearing the listener matters because view holders are recycled. Without it, a
            // holder first bound to an available row would still respond to taps.
            holder.itemView.setOnClickListener(null);
            holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unable));
        }

        //设置默认焦点第一项,只有初始状态生效
        if(selected == -1 && position == 0) {
            // This also runs when the first row is disabled. After selected(-1), the first row
            // takes focus again on the next redraw.
            holder.itemView.requestFocus();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_shelf, parent, false);
        return new ViewHolder(view);
    }

    public interface SelectCallBack {

        void select(int position, ShelfModel bean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView btnShelf;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            btnShelf = (TextView) itemView.findViewById(R.id.btn_shelf);
        }
    }


    /**
     * Sets the selection from outside without calling the callback. The index is not checked
     * against the list size or the item status.
     */
    public void selected(int position) {
        selected = position;
        notifyDataSetChanged();
    }
}
