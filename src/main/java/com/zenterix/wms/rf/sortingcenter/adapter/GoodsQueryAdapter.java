/*
 * Read-only list of query results: each GoodsInfo gets a numbered row with its name, pack name,
 * order quantity and a second quantity. The isLack flag, fixed at construction, decides for every
 * row whether that second column shows the lacking quantity or the sown quantity, so one layout
 * serves both views.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.QueryResult;

import java.util.List;

public class GoodsQueryAdapter extends RecyclerView.Adapter<GoodsQueryAdapter.ViewHolder> {
    private List<QueryResult.GoodsInfo> mData;
    private boolean isLack;

    public GoodsQueryAdapter(List<QueryResult.GoodsInfo> mData, boolean isLack) {
        this.mData = mData;
        this.isLack = isLack;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QueryResult.GoodsInfo goodsInfo = mData.get(position);
        holder.mTvNum.setText(String.valueOf(position + 1));
        holder.mTvName.setText(goodsInfo.getSkuName());
        holder.mTvSize.setText(goodsInfo.getPackName());
        holder.mTvOrderNum.setText(goodsInfo.getOrderQtyStr());
        // true shows the lack quantity and false the sow quantity. Both strings come preformatted
        // from GoodsInfo.
        holder.mTvGoodsNum.setText(isLack ? goodsInfo.getLackQtyStr() : goodsInfo.getSowQtyStr());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_goods_query, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNum;
        private TextView mTvName;
        private TextView mTvOrderNum;
        private TextView mTvGoodsNum;
        private TextView mTvSize;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            mTvNum = itemView.findViewById(R.id.tv_num_item);
            mTvName = itemView.findViewById(R.id.tv_name_item);
            mTvOrderNum = itemView.findViewById(R.id.tv_order_num_item);
            // The second quantity is read through the et_goods_num id into a TextView field, so
            // the view at that id must be a TextView or a subclass of it.
            mTvGoodsNum = itemView.findViewById(R.id.et_goods_num);
            mTvSize = itemView.findViewById(R.id.tv_size_item);
        }
    }

}
