/*
 * Presents goods for sowing and lets the operator enter a loose-unit count and a pack count on
 * each row, keeping each GoodsBean's sow fields in step with those entries. At construction the
 * adapter seeds every bean's sow quantity and both sow input texts from its order, unit and pack
 * quantities. After that, one TextWatcher shared by the two inputs of a row recomputes the total
 * as packs times pack unit plus loose units. getData and getParams (the latter as Gson JSON)
 * expose the edited beans, so the host reads results after editing.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsBean;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.TextUtilss;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private List<GoodsBean> mData;
    private Activity activity;

    public GoodsAdapter(List<GoodsBean> mData, Activity activity) {
        this.mData = mData;
        this.activity = activity;
        // The list must be non-null because initData iterates it at once. Seeding runs only here
        // and changes the caller's beans in place.
        initData();
    }

    private void initData() {
        for (int i = 0; i < mData.size(); i++) {
            GoodsBean goodsBean = mData.get(i);
            // By default the sow quantity equals the order quantity, and the two inputs start from
            // the bean's unit and pack quantities as strings.
            goodsBean.setSowQty(goodsBean.getOrderQty());
            goodsBean.setSowEa(String.valueOf(goodsBean.getEaQty()));
            goodsBean.setSowPack(String.valueOf(goodsBean.getPackQty()));
        }
    }

    public List<GoodsBean> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Serializes the whole current list, including edits captured by the watchers, into one JSON
     * array string.
     */
    public String getParams() {
        Gson gson = new Gson();
        return gson.toJson(mData);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Holders are recycled, so the watcher from an earlier bind is read from the view tag and
        // removed before setText. Otherwise, filling in this row's text would fire the old watcher
        // and write into the previous row's bean.
        if (holder.mEtGoodsNum.getTag() instanceof TextWatcher) {
            holder.mEtGoodsNum.removeTextChangedListener((TextWatcher) holder.mEtGoodsNum.getTag());
        }
        if (holder.mEtPackageGoodsNum.getTag() instanceof TextWatcher) {
            holder.mEtPackageGoodsNum.removeTextChangedListener((TextWatcher) holder.mEtGoodsNum.getTag());
        }
        final GoodsBean goodsBean = mData.get(position);
        holder.mTvNum.setText(String.valueOf(position + 1));
        holder.mTvName.setText(goodsBean.getSkuName());
        holder.mTvSize.setText(goodsBean.getPackName());
        holder.mTvOrderNum.setText(goodsBean.getOrderQtyStr());
        // These setText calls run before the new watcher is attached, so filling the fields does
        // not trigger a recalculation.
        holder.mEtGoodsNum.setText(goodsBean.getSowEa());
        holder.mEtPackageGoodsNum.setText(goodsBean.getSowPack());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read on every change, so editing either input recomputes the
                // whole row from the current text.
                String packOrderSowNumStr = holder.mEtPackageGoodsNum.getText().toString();
                String eaOrderSowNumStr = holder.mEtGoodsNum.getText().toString().trim();
                // Text that TextUtilss.isZero accepts counts as 0 for that input.
                BigDecimal packOrderSowNum = new BigDecimal(TextUtilss.isZero(packOrderSowNumStr) ? 0 : Double.valueOf(packOrderSowNumStr));
                BigDecimal eaOrderSowNum = new BigDecimal(TextUtilss.isZero(eaOrderSowNumStr) ? 0 : Double.valueOf(eaOrderSowNumStr));
                BigDecimal packUnit = new BigDecimal(goodsBean.getPackUnit());
                // Writes to the bean at the position this watcher was created for.
                GoodsBean goods = mData.get(position);
                goods.setSowEa(eaOrderSowNumStr);
                goods.setSowPack(packOrderSowNumStr);
                // Example: 3 packs with a pack unit of 12 and 5 loose units give 3 × 12 + 5 = 41
                // as the sow quantity.
                goods.setSowQty(packOrderSowNum.multiply(packUnit).add(eaOrderSowNum).toString());
            }
        };
        holder.mEtGoodsNum.addTextChangedListener(textWatcher);
        // The tag stores the watcher so the next bind of this holder can find and detach it.
        holder.mEtGoodsNum.setTag(textWatcher);
        holder.mEtPackageGoodsNum.addTextChangedListener(textWatcher);
        holder.mEtPackageGoodsNum.setTag(textWatcher);
        // When a field gains focus, its text is selected from the start up to the trimmed length,
        // so typing replaces the previous count. Empty fields are left as they are.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (hasFocus) {
                    String orderNum = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(orderNum)) {
                        editText.setSelection(0, orderNum.length());
                    }
                }
            }
        };
        holder.mEtGoodsNum.setOnFocusChangeListener(focusChangeListener);
        holder.mEtPackageGoodsNum.setOnFocusChangeListener(focusChangeListener);
        // The first row's loose-unit field requests focus when bound, so entry starts there.
        if (position == 0) {
            holder.mEtGoodsNum.requestFocus();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.max_item_goods, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNum;
        private TextView mTvName;
        private TextView mTvOrderNum;
        private EditText mEtGoodsNum;
        private EditText mEtPackageGoodsNum;
        private TextView mTvSize;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            mTvNum = itemView.findViewById(R.id.tv_num_item);
            mTvName = itemView.findViewById(R.id.tv_name_item);
            mTvOrderNum = itemView.findViewById(R.id.tv_order_num_item);
            mEtGoodsNum = itemView.findViewById(R.id.et_goods_num);
            mEtPackageGoodsNum = itemView.findViewById(R.id.et_package_goods_num);
            mTvSize = itemView.findViewById(R.id.tv_size_item);
            // This is applied only to the loose-unit field, not to the pack field.
            EditTextTool.putCursorNoKeyBoard(activity, mEtGoodsNum);
        }
    }

}
