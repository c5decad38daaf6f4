/*
 * Lists performance summaries, one row per ListBean showing its route label, creation date and
 * work total. Tapping a row passes that row's bean to the Callback supplied at construction. Rows
 * hold no state of their own beyond the text set on each bind.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceListResult;

import java.util.List;

public class PerformanceListAdapter extends RecyclerView.Adapter<PerformanceListAdapter.ViewHolder> {
    private List<PerformanceListResult.ListBean> mData;
    private Callback callback;

    public PerformanceListAdapter(List<PerformanceListResult.ListBean> mData, Callback callback) {
        this.mData = mData;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click listener, which is replaced on every bind, so a recycled row
        // always reports the bean it currently shows.
        final PerformanceListResult.ListBean listBean = mData.get(position);
        holder.init(listBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.click(listBean);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_performance_list, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvCreatedDate;
        private TextView mTvCountType;

        public ViewHolder(View itemView) {
            super(itemView);
            findView();
        }

        private void findView() {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvCreatedDate = itemView.findViewById(R.id.tv_created_date);
            mTvCountType = itemView.findViewById(R.id.tv_count_type);
        }

        private void init(PerformanceListResult.ListBean listBean) {
            // Fixed label prefixes are joined to the bean's values by string concatenation, so a
            // null value shows as "null".
            mTvTitle.setText("线路编号：" + listBean.getTransPlan());
            mTvCreatedDate.setText("创建时间：" + listBean.getCreateDate());
            mTvCountType.setText(listBean.getWorktotal());
        }
    }

    /**
     * Host hook, called once per row tap with that row's bean.
     */
    public interface Callback {
        void click(PerformanceListResult.ListBean listBean);
    }
}
