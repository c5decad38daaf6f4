/*
 * Renders a list of goods rows, each showing its name, sown, waiting-to-sow and waiting-to-pick
 * quantities, plus a lack tag. No listeners are set, so rows only display the list passed in.
 * getData hands that same list back to the caller.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.CheckGoodsBean;

import java.util.List;

/**
 * 明细表，不可点击，不可修改
 */
public class CheckCGoodsAdapter extends RecyclerView.Adapter<CheckCGoodsAdapter.ViewHolder> {

    private List<CheckGoodsBean> mData;

    public CheckCGoodsAdapter(List<CheckGoodsBean> mData) {
        this.mData = mData;
    }

    /**
     * Returns the adapter's own list, so changes the caller makes show up on the next refresh.
     */
    public List<CheckGoodsBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CheckGoodsBean bean = mData.get(position);
        holder.mTvName.setText(bean.getSkuName());
        holder.mTvSowed.setText(bean.getHadSowQty());
        holder.mTvWaitSow.setText(bean.getWaitSowQty());
        holder.mTvWaitPick.setText(bean.getWaitPickQty());
        // GONE rather than INVISIBLE, so rows with no shortage take no space for the tag.
        holder.mTagLacked.setVisibility(bean.isLack() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_c_check_goods, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvSowed;
        private TextView mTvWaitSow;
        private TextView mTvWaitPick;
        /**
         * Kept as a plain View because only its visibility is changed.
         */
        private View mTagLacked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_check_item);
            mTvSowed = (TextView) itemView.findViewById(R.id.tv_sowed_check_item);
            mTvWaitSow = (TextView) itemView.findViewById(R.id.tv_wait_sow_check_item);
            mTvWaitPick = (TextView) itemView.findViewById(R.id.tv_wait_pick_check_item);
            mTagLacked = itemView.findViewById(R.id.tv_tag_lacked_check_item);
        }
    }

}
