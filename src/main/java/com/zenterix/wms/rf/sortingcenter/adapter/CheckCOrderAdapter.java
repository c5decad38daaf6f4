/*
 * Renders location rows, each with a name, a print button, a dispatch button and a
 * sorting-progress line. A tap on the name goes straight to SelectCallBack.gotoDetail. Print and
 * dispatch clicks pass through DoubleClickProxy before reaching the callback, and all three calls
 * get the bound position and model. The model's print flag, release flag and rate decide which
 * buttons appear and how the print button looks.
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
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;

import java.math.BigDecimal;
import java.util.List;

public class CheckCOrderAdapter extends RecyclerView.Adapter<CheckCOrderAdapter.ViewHolder> {

    private List<ShelfModel> mData;
    private SelectCallBack callBack;

    public interface SelectCallBack {
        void gotoDetail(int pos, ShelfModel model);

        void print(int pos, ShelfModel model);

        void dispatch(int pos, ShelfModel model);
    }

    public CheckCOrderAdapter(List<ShelfModel> data, SelectCallBack callBack) {
        mData = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ShelfModel model = mData.get(position);
        // Listeners are set on every bind, so a recycled holder calls back with its new row's
        // position and model.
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

        holder.btnDispatch.setOnClickListener(new DoubleClickProxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.dispatch(position, model);
            }
        }));

        holder.tvName.setText(model.getLocationCode());
        // Unprinted rows get the print text with the checked background; printed rows get the
        // reprint text with a different background.
        if (!model.hadPrint()) {
            holder.btnPrint.setText("双击打印");
            holder.btnPrint.setBackground(ContextCompat.getDrawable(holder.btnPrint.getContext(), R.drawable.bg_cb_checked));
        } else {
            holder.btnPrint.setText("双击补打");
            holder.btnPrint.setBackground(ContextCompat.getDrawable(holder.btnPrint.getContext(), R.drawable.bg_cb_checkeded));
        }
        // Both branches set visibility, so a recycled row never keeps the dispatch state of the
        // row it showed before.
        if (model.isCanBeRelease()) {
            holder.btnDispatch.setVisibility(View.VISIBLE);
        }else {
            holder.btnDispatch.setVisibility(View.GONE);
        }
        // Printing is offered only once the rate reaches 1: "0.8" hides the button, while "1" or
        // "1.0" shows it.
        if (Double.valueOf(model.getRate())>=1) {
            holder.btnPrint.setVisibility(View.VISIBLE);
        }else {
            holder.btnPrint.setVisibility(View.GONE);
        }
        // BigDecimal keeps the rate's decimal digits exact when scaled to a percent: "0.85" times
        // 100 gives "85.00", shown as 85.00%, and "1" gives "100".
        BigDecimal sub=new BigDecimal(model.getRate());
        BigDecimal mul =sub.multiply(new BigDecimal("100"));
        String rate=mul.toString();
        holder.tvRate.setText("分拣进度："+rate+"%");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_c_check_order, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView btnPrint;
        TextView btnDispatch;
        TextView tvRate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_order);
            btnPrint = (TextView) itemView.findViewById(R.id.tv_print_order_item);
            btnDispatch = (TextView) itemView.findViewById(R.id.tv_dispatch_order_item);
            tvRate = (TextView) itemView.findViewById(R.id.tv_rate_order_item);
        }
    }

}
