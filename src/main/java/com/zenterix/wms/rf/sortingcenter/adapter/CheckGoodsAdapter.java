/*
 * Lists goods with a running number, a name, the ordered quantity and an editable quantity field
 * seeded with that same value. When canUpdate is true the field is enabled, and an update control
 * passes the row's position, bean and typed text to SelectCallBack. When it is false, editing and
 * the control are switched off. getParams serializes the current bean list with Gson, so it
 * reflects the beans, not the text in the fields.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.CheckGoodsBean;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.google.gson.Gson;

import java.util.List;

/**
 * 明细表，可选择修改数量
 */
public class CheckGoodsAdapter extends RecyclerView.Adapter<CheckGoodsAdapter.ViewHolder> {

    private List<CheckGoodsBean> mData;
    private Activity activity;
    /**
     * Set once at construction; it decides for every row whether the quantity can be edited.
     */
    private boolean canUpdate;
    private SelectCallBack callBack;

    public interface SelectCallBack {
        void update(int pos, CheckGoodsBean code, String inputNum);
    }

    public CheckGoodsAdapter(List<CheckGoodsBean> data, Activity activity, boolean canUpdate, SelectCallBack callBack) {
        this.mData = data;
        this.activity = activity;
        this.canUpdate = canUpdate;
        this.callBack = callBack;
    }

    public List<CheckGoodsBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Encodes the list's beans as they stand; typed text leaves the adapter only through the
     * update callback, not through this JSON.
     */
    public String getParams(){
        return new Gson().toJson(mData);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CheckGoodsBean bean = mData.get(position);
        // Positions are zero-based, so the first row shows 1.
        holder.mTvNum.setText(position + 1 + "");
        holder.mTvName.setText(bean.getSkuName());
        holder.mTvOrderNum.setText(bean.getSowQty());
        // The field starts at the ordered quantity, so an untouched row submits the same value
        // back.
        holder.mEtGoodsNum.setText(bean.getSowQty());

        // Selecting all the text on focus lets a new entry replace the quantity; an empty field is
        // left alone because there is nothing to select.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText text = (EditText) v;
                if (hasFocus) {
                    String content = text.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        text.setSelection(0, content.length());
                    }
                }
            }
        };

        if (canUpdate) {
            holder.mEtGoodsNum.setEnabled(true);
            holder.mTvUpadate.setVisibility(View.VISIBLE);
            holder.mEtGoodsNum.setOnFocusChangeListener(focusListener);
            holder.mTvUpadate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the field at click time, not at bind time, so the callback gets the
                    // latest text, untrimmed.
                    callBack.update(position, bean, holder.mEtGoodsNum.getText().toString());
                }
            });
        } else {
            // Listeners are cleared explicitly, so in this mode no handler stays on the field or
            // the control.
            holder.mEtGoodsNum.setEnabled(false);
            holder.mTvUpadate.setVisibility(View.GONE);
            holder.mEtGoodsNum.setOnFocusChangeListener(null);
            holder.mTvUpadate.setOnClickListener(null);
        }

        // Each time row 0 is bound, its quantity field asks for focus, so the first item is ready
        // for input.
        if (position == 0) {
            holder.mEtGoodsNum.requestFocus();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_check_goods, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvNum;
        private TextView mTvName;
        private TextView mTvOrderNum;
        private TextView mTvUpadate;
        private EditText mEtGoodsNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num_item);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name_item);
            mTvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num_item);
            mTvUpadate = (TextView) itemView.findViewById(R.id.tv_update);
            mEtGoodsNum = (EditText) itemView.findViewById(R.id.et_package_goods_num);
            // Runs once per holder when it is created, so it applies to the field whatever row the
            // holder later shows.
            EditTextTool.putCursorNoKeyBoard(activity,mEtGoodsNum);
        }
    }

}
