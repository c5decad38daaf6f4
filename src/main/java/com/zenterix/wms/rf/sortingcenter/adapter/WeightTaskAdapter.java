/*
 * Shows a list of weight-task customer rows in a RecyclerView and highlights at most one row,
 * which it reports to the host through SelectCallBack. The index in selected starts at 0, so the
 * first row is highlighted as soon as it is bound. A tap on a row, or a call to selected(int),
 * moves the index and rebinds every row. Each time the selected row is bound, it gets the
 * highlighted background and the callback receives that row's position and bean, so the host
 * learns of a selection when the row is drawn.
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

import java.util.List;

public class WeightTaskAdapter extends RecyclerView.Adapter<WeightTaskAdapter.ViewHolder> {

    /**
     * Held by reference exactly as passed in. A null list shows as empty, but onBindViewHolder
     * reads it without a check once rows exist.
     */
    private List<WeightTaskResult.CustomBean> mData;
    /**
     * Index of the highlighted row. The value 0 highlights the first row before any tap, and an
     * index outside the list highlights nothing.
     */
    private int selected = 0;
    /**
     * Called without a null check whenever the row at the selected index is bound, so it must be
     * non-null by then.
     */
    private SelectCallBack callBack;

    public WeightTaskAdapter(List<WeightTaskResult.CustomBean> data, SelectCallBack callBack) {
        mData = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WeightTaskResult.CustomBean model = mData.get(position);
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_best);
        // The left drawable appears only when the good-customer flag is exactly the string "1". A
        // null or any other value passes null, which also clears the drawable left on a recycled
        // holder.
        holder.tvName.setCompoundDrawablesWithIntrinsicBounds("1".equals(model.getIsGoodCustomer()) ? drawable : null, null, null, null);

        holder.tvName.setText(model.getPriberixUser());
        // Shows a label, the raw order quantity and a kg suffix. By Java string concatenation, a
        // null quantity appears as the text null.
        holder.tvNum.setText("需求数量：" + model.getOrderQty() + "kg");
        holder.tvSpec.setText("规格：" + model.getPackUnit());
        // Remarks are hidden when null or empty. The else branch is needed because a recycled
        // holder may still show a previous row's remark.
        if (!TextUtils.isEmpty(model.getRemarks())) {
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvRemark.setText("备注：" + model.getRemarks());
        } else {
            holder.tvRemark.setVisibility(View.GONE);
        }

        // The callback fires on every bind of the selected row, including each rebind after
        // notifyDataSetChanged, so the host can receive the same selection more than once.
        if (position == selected) {
            callBack.select(position, model);
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked_n));
        } else
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The full rebind repaints the old and
                // new highlighted rows in one pass.
                selected = position;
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

    /**
     * Lets the host move the highlight. For example, selected(2) highlights the third row and
     * fires the callback when that row is rebound.
     */
    public void selected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public interface SelectCallBack {
        void select(int position, WeightTaskResult.CustomBean model);
    }
}
