/*
 * Shows a list of shelf location codes as tappable cells. At most one cell is selected at a time,
 * and tapping the selected cell again clears it. The adapter keeps the selected position itself
 * and paints that cell with the checked background. It also asks that cell for focus, reports
 * every tap through SelectCallBack and then redraws the whole list. Callers can also set the
 * selection with selected(), which redraws without calling back.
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

public class QueryShelfAdapter extends RecyclerView.Adapter<QueryShelfAdapter.ViewHolder> {

    private List<ShelfModel> mData;
    /**
     * Position of the selected cell, or -1 when none is selected. It is an index into mData, not a
     * reference to a model.
     */
    private int selected = -1;
    private SelectCallBack callBack;

    public QueryShelfAdapter(List<ShelfModel> data, SelectCallBack callBack) {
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
                // Clicking the selected item again clears the selection
                boolean isChecked;
                // A newly tapped cell sends its position, true and its model to the callback.
                // Tapping the selected cell again sends -1, false and null, because selected is
                // reset before the call.
                if (selected != position) {
                    selected = position;
                    isChecked = true;
                    callBack.select(position, isChecked, model);
                } else {
                    selected = -1;
                    isChecked = false;
                    callBack.select(selected, isChecked, null);
                }
                // Redrawing every row is what moves the checked background off the previously
                // selected cell, because each row decides its background only when it is bound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_shelf, parent, false);
        return new ViewHolder(view);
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

    /**
     * Sets the selection without calling the callback, and -1 clears it. The index is stored as
     * given, so a value outside the list matches no row.
     */
    public void selected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public interface SelectCallBack {
        void select(int position, boolean isChecked, ShelfModel bean);
    }
}
