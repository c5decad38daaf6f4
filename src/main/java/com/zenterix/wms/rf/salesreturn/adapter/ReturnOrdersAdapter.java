/*
 * Lists ReturnOrderBean rows, each showing r_po_id, count_total and created_at, using the
 * max_item_return_order layout. Tapping a row's id text passes that row's r_po_id to the Callback
 * given to the constructor. The list is stored as given, and a null list shows no rows.
 */
package com.zenterix.wms.rf.salesreturn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.bean.ReturnOrderBean;

import java.util.List;

public class ReturnOrdersAdapter extends RecyclerView.Adapter<ReturnOrdersAdapter.Holder>{

    private List<ReturnOrderBean> mData;
    /**
     * Called on every tap of an id. It must be non-null whenever rows can be tapped.
     */
    private Callback mCallBack;

    /**
     * Receives the r_po_id of the row whose id text was tapped.
     */
    public interface Callback{
        void click(String roId);
    }

    public ReturnOrdersAdapter(List<ReturnOrderBean> data,Callback callBack){
        this.mData = data;
        this.mCallBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so no binding or click wiring happens.
        return mData==null?0:mData.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // final lets the click listener capture this row's bean. Setting a new listener on every
        // bind means a recycled holder reports the row it shows now, not the one it showed before.
        final ReturnOrderBean orderBean = mData.get(position);
        holder.mTvId.setText(orderBean.getR_po_id());
        holder.mTvCount.setText(orderBean.getCount_total());
        holder.mTvDate.setText(orderBean.getCreated_at());
        // Only the id TextView gets a listener; taps elsewhere on the row do nothing.
        holder.mTvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.click(orderBean.getR_po_id());
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the view itself while the parent's
        // layout params still apply.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_return_order,parent,false);
        return new Holder(convertView);
    }

    public class Holder extends RecyclerView.ViewHolder{

        private TextView mTvId;
        private TextView mTvDate;
        private TextView mTvCount;

        public Holder(View itemView) {
            super(itemView);
            init();
        }

        /**
         * Each view is looked up once per holder and reused on every bind.
         */
        private void init() {
            mTvId = (TextView) itemView.findViewById(R.id.tv_id_item_return);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date_item_return);
            mTvCount = (TextView) itemView.findViewById(R.id.tv_count_item_return);
        }
    }
}
