/*
 * Shows the same weight-task rows as the single-select adapter but lets the user toggle any number
 * of them. The selection lives in mSelected, keyed by adapter position with the task id as value.
 * A tap adds or removes the tapped position, then rebinds all rows so their backgrounds match the
 * map. The host reads the chosen task ids through getSelectedTaskIds and resets the choice with
 * clear.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.WeightTaskResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeightTasksAdapter extends RecyclerView.Adapter<WeightTasksAdapter.ViewHolder> {

    private List<WeightTaskResult.CustomBean> mData;
    /**
     * Keys are positions, not ids, so a selection stays tied to its index if the list changes
     * without clear() being called.
     */
    private Map<Integer, String> mSelected = new HashMap<>();

    public WeightTasksAdapter(List<WeightTaskResult.CustomBean> data) {
        mData = data;
    }

    /**
     * Empties the selection and rebinds every row, which paints each one with the plain
     * background.
     */
    public void clear() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the HashMap's live values view, not a copy, so later taps or clear() change what the
     * caller holds. Iteration order follows the HashMap, not row order.
     */
    public Collection<String> getSelectedTaskIds() {
        return mSelected.values();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WeightTaskResult.CustomBean model = mData.get(position);
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_best);
        holder.tvName.setCompoundDrawablesWithIntrinsicBounds("1".equals(model.getIsGoodCustomer()) ? drawable : null, null, null, null);
        holder.tvName.setText(model.getPriberixUser());
        holder.tvNum.setText("需求数量：" + model.getOrderQty() + "kg");
        holder.tvSpec.setText("规格：" + model.getPackUnit());
        if (!TextUtils.isEmpty(model.getRemarks())) {
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvRemark.setText("备注：" + model.getRemarks());
        } else {
            holder.tvRemark.setVisibility(View.GONE);
        }
        // The background depends only on whether this position is a key, so a recycled holder is
        // always repainted from the map.
        if (mSelected.containsKey(position)) {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked_n));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the row: tapping rows 0, 3 and then 0 again leaves only position 3 and
                // its task id selected. The int position is boxed to an Integer, so remove deletes
                // by key.
                if (mSelected.containsKey(position)) {
                    mSelected.remove(position);
                } else {
                    // A null task id is stored as a null value. The row still counts as selected,
                    // because the check uses containsKey, but a null then appears among the
                    // selected ids.
                    mSelected.put(position, model.getTaskId());
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_task, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvNum;
        TextView tvSpec;
        TextView tvRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            tvName = itemView.findViewById(R.id.tv_custome_name_weight);
            tvNum = itemView.findViewById(R.id.tv_num_weight);
            tvSpec = itemView.findViewById(R.id.tv_spec_weight);
            tvRemark = itemView.findViewById(R.id.tv_remark_weight);
        }
    }
}
