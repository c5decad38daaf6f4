/*
 * Shows a list of GoodsInfoBean rows with goods_name, pack_unit and pack_unit_format, using the
 * max_item_inventory_goods layout. The list is kept by reference, not copied. A null list shows no
 * rows. No calculation happens here: each field is put into its TextView exactly as the bean holds
 * it.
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

public class InventoryGoodsAdapter extends RecyclerView.Adapter<InventoryGoodsAdapter.Holder> {

    /**
     * This is the caller's own list object. Changes to it show only after the owner calls a
     * RecyclerView notify method.
     */
    private List<GoodsInfoBean> mData;

    public InventoryGoodsAdapter(List<GoodsInfoBean> data){
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // Treating null as zero rows keeps onBindViewHolder from ever being called on a missing
        // list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GoodsInfoBean bean = mData.get(position);
        holder.mTvName.setText(bean.getGoods_name());
        holder.mTvPack.setText(bean.getPack_unit());
        // The inventory text is the preformatted string from the bean, shown without any change.
        String formatInventory = bean.getPack_unit_format();
        holder.mTvInventory.setText(formatInventory);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each item view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_inventory_goods,parent,false);
        return new Holder(convertView);
    }

    public class Holder extends RecyclerView.ViewHolder{

        private TextView mTvName;
        private TextView mTvPack;
        private TextView mTvInventory;

        public Holder(View itemView) {
            super(itemView);
            init();
        }

        /**
         * Looks up the views once, when the holder is created, and reuses them for every row bound
         * to it.
         */
        private void init() {
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_item_inventory_goods);
            mTvPack = (TextView) itemView.findViewById(R.id.tv_pack_item_inventory_goods);
            mTvInventory = (TextView) itemView.findViewById(R.id.tv_inventoty_item_inventory_goods);
        }
    }
}
