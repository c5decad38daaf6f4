/*
 * Shows a list of GoodsInfoBean rows, each with its goods_id_num, goods_name and real_ea_qty as
 * text, using the max_item_history_goods layout. The list is stored as given, not copied. The
 * caller's later changes appear only after a RecyclerView notify call. A null list shows no rows.
 */
package com.zenterix.wms.rf.salesreturn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.bean.GoodsInfoBean;

import java.util.List;

public class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.Holder> {

    private List<GoodsInfoBean> mData;

    public HistoryOrderAdapter(List<GoodsInfoBean> data){
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder never indexes into it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoodsInfoBean bean = mData.get(position);
        holder.mTvCode.setText(bean.getGoods_id_num());
        holder.mTvName.setText(bean.getGoods_name());
        // real_ea_qty is a String, so the CharSequence overload of setText is used; an int here
        // would be treated as a resource id.
        holder.mTvNum.setText(bean.getReal_ea_qty());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params and leaves
        // attaching to RecyclerView.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_history_goods,parent,false);
        return new Holder(convertView);
    }

    public class Holder extends RecyclerView.ViewHolder{

        private TextView mTvCode;
        private TextView mTvName;
        private TextView mTvNum;

        public Holder(View itemView) {
            super(itemView);
            init();
        }

        /**
         * The three views are looked up once per holder, so binding a recycled row needs no
         * findViewById calls.
         */
        private void init() {
            mTvCode = (TextView) itemView.findViewById(R.id.tv_code_item_history_goods);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_item_history_goods);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num_item_history_goods);
        }
    }
}
