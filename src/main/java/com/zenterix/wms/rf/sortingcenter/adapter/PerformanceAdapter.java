/*
 * Lists performance detail records from a PerfDetailsSowResult, each as a card with a title,
 * creation date, item-count text and a nested list of goods lines. The type given at construction
 * sets the title for every row: 1 shows a route label with the record's transPlan, and any other
 * value shows an order label with its orderIds. Goods lines are not recycled views of their own;
 * each bind clears the card's container and inflates one line per PerfDetailsBean.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsBean;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsSowResult;

import java.util.List;

public class PerformanceAdapter extends RecyclerView.Adapter<PerformanceAdapter.ViewHolder> {
    /**
     * Read by position through its size and get methods. A null value gives zero rows.
     */
    private PerfDetailsSowResult mData;
    private int type;

    public PerformanceAdapter(PerfDetailsSowResult mData, int type) {
        this.mData = mData;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PerfDetailsResult perfDetailsResult = mData.get(position);
        holder.init(perfDetailsResult);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_performance_details, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvCreatedDate;
        private TextView mTvCountType;
        private LinearLayout mLlGoodsContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            findView();
        }

        private void findView() {
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvCreatedDate = itemView.findViewById(R.id.tv_created_date);
            mTvCountType = itemView.findViewById(R.id.tv_count_type);
            mLlGoodsContainer = itemView.findViewById(R.id.ll_goods_container);
        }

        private void init(PerfDetailsResult perfDetailsResult) {
            // Example: with type 1 and transPlan "A12" the title is the route label followed by
            // "A12". With type 0 or 2 it becomes the order label followed by orderIds.
            mTvTitle.setText(type == 1 ? "线路编号：" + perfDetailsResult.getTransPlan() : "订单号：" + perfDetailsResult.getOrderIds());
            mTvCreatedDate.setText("创建时间：" + perfDetailsResult.getCreateDate());
            mTvCountType.setText(perfDetailsResult.getItemNum());
            // The container must be cleared first because the holder may be recycled from another
            // record. Without this, the old goods lines would stay and the new ones would be added
            // below them.
            mLlGoodsContainer.removeAllViews();
            List<PerfDetailsBean> list = perfDetailsResult.getList();
            // A null goods list leaves the container empty.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    PerfDetailsBean listBean = list.get(i);
                    // Inflated with attachToRoot false so the container's layout params apply. The
                    // line is then added to the container explicitly.
                    View inflate = LayoutInflater.from(mLlGoodsContainer.getContext()).inflate(R.layout.max_item_goods_detail, mLlGoodsContainer, false);
                    ((TextView) inflate.findViewById(R.id.tv_name)).setText("商品名称：" + listBean.getSkuName());
                    ((TextView) inflate.findViewById(R.id.tv_count)).setText("数量：" + listBean.getItemQty());
                    mLlGoodsContainer.addView(inflate);
                }
            }
        }
    }
}
