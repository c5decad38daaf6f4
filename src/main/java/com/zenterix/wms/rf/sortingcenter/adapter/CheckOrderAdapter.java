/*
 * Shows location buttons whose look and clickability depend on a status string and on one selected
 * position. Rows with status "0" get the unable background and take no taps. Other rows are
 * highlighted when selected and otherwise use one of two backgrounds. A tap stores the position,
 * calls SelectCallBack and redraws every row; selected(int) sets the position from outside.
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
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;

import java.util.List;

public class CheckOrderAdapter extends RecyclerView.Adapter<CheckOrderAdapter.ViewHolder> {

    private List<ShelfModel> mData;
    private int selected = -1;
    private SelectCallBack callBack;

    public interface SelectCallBack {
        void select(int pos, ShelfModel code);
    }

    public CheckOrderAdapter(List<ShelfModel> data, SelectCallBack callBack) {
        this.mData = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ShelfModel model = mData.get(position);
        holder.btnShelf.setText(model.getLocationCode());
        holder.btnShelf.setEnabled(true);
        // Clearing the listener is needed because a recycled holder may still carry one from an
        // earlier tappable row.
        if ("0".equals(model.getStatus())) {
            holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unable));
            holder.itemView.setOnClickListener(null);
        } else {
            if (position == selected) {
                // The selected row asks for focus whenever it is bound.
                holder.itemView.requestFocus();
                holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_checked));
            } else {
                // Unselected rows split by status: "1" gets one unchecked background, and any
                // other status that is not "0", including null, gets the other.
                if ("1".equals(model.getStatus())) {
                    holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked_n));
                } else {
                    holder.btnShelf.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selected = position;
                    callBack.select(position, model);
                    notifyDataSetChanged();
                }
            });
        }
        // With no selection yet, the first row takes focus so navigation starts at the top; this
        // happens even when that row has status "0".
        if (selected == -1 && position == 0) {
            holder.itemView.requestFocus();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_shelf, parent, false);
        return new ViewHolder(view);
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
