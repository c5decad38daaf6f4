/*
 * Lists check orders by location code. Each row has a name that opens detail and a print button
 * whose clicks pass through DoubleClickProxy. Both callbacks get the position and model captured
 * at bind time. The print button's text and background switch on the model's print flag.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderBean;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;

import java.util.List;

public class CheckOrderListAdapter extends RecyclerView.Adapter<CheckOrderListAdapter.ViewHolder> {

    private List<CheckOrderBean> mData;
    private SelectCallBack callBack;

    public interface SelectCallBack {
        void gotoDetail(int pos, CheckOrderBean model);

        void print(int pos, CheckOrderBean model);
    }

    public CheckOrderListAdapter(List<CheckOrderBean> data, SelectCallBack callBack) {
        mData = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CheckOrderBean model = mData.get(position);
        // New listeners on each bind keep a recycled holder pointed at the row it currently shows.
        holder.tvName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.gotoDetail(position, model);
            }
        });

        holder.btnPrint.setOnClickListener(new DoubleClickProxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.print(position, model);
            }
        }));

        holder.tvName.setText(model.getLocationCode());
        // Only an exact 0 counts as unprinted: 0 gives the print text with the checked background,
        // while 1 or any other value gives the reprint text.
        if (model.getIsPrint() == 0) {
            holder.btnPrint.setText("双击打印");
            holder.btnPrint.setBackground(ContextCompat.getDrawable(holder.btnPrint.getContext(), R.drawable.bg_cb_checked));
        } else {
            holder.btnPrint.setText("双击补打");
            holder.btnPrint.setBackground(ContextCompat.getDrawable(holder.btnPrint.getContext(), R.drawable.bg_cb_checkeded));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_check_order, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Keeps the two views looked up once at creation, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView btnPrint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_order);
            btnPrint = (TextView) itemView.findViewById(R.id.tv_print_order_item);
        }
    }

}
