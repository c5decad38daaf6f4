/*
 * Lists weighing devices with their name and current operators, keeping at most one row
 * highlighted. The highlighted index lives in the adapter. Taps toggle it and report the change to
 * SelectCallBack, while selected(int) lets the owner set it without a callback; both redraw the
 * whole list.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.WeightBean;

import java.util.List;

public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.ViewHolder> {
    private List<WeightBean> mData;
    /**
     * Index of the highlighted row, or -1 when no row is highlighted.
     */
    private int selected = -1;
    private SelectCallBack callBack;

    public WeightAdapter(List<WeightBean> data, SelectCallBack callBack) {
        mData = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WeightBean item = mData.get(position);
        holder.txName.setText(item.getDevName());
        // An empty operator list shows 无人操作. Otherwise the names are followed by 等人正在操作.
        holder.txUser.setText(TextUtils.isEmpty(item.getOperatorNames()) ? "无人操作" : (item.getOperatorNames() + "等人正在操作"));
        holder.txName.setEnabled(true);
        holder.txUser.setEnabled(true);
        // The highlighted row takes focus, and its name block and operator text both get the
        // checked background. Every other row is set back to unchecked because holders are reused.
        if (position == selected) {
            holder.itemView.requestFocus();
            holder.llName.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_checked));
            holder.txUser.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_checked));
        } else {
            holder.llName.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));
            holder.txUser.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bg_cb_unchecked));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a different row selects it and passes its item. Tapping the highlighted
                // row clears the selection and reports -1, false and null.
                if (selected != position) {
                    selected = position;
                    callBack.select(position, true, item);
                } else {
                    selected = -1;
                    callBack.select(-1, false, null);
                }
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_weight, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txName;
        TextView txUser;
        LinearLayout llName;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            txName = itemView.findViewById(R.id.tx_name);
            txUser = itemView.findViewById(R.id.tx_user);
            llName = itemView.findViewById(R.id.ll_name);
        }
    }

    /**
     * Sets the highlighted index directly, e.g. -1 to clear it, without calling SelectCallBack.
     */
    public void selected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public interface SelectCallBack {
        void select(int position, boolean select, WeightBean weightBean);
    }
}
