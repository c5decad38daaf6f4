/*
 * Builds one goods-info panel for a box item, inflates it into the given parent and fills it from
 * a BoxGoodBean. The constructor adds the view to the parent and wires up the fields straight
 * away, so a holder can be used as soon as it exists. The box-code field starts with the bean's
 * current pack code. getGoods later reads whatever is in that field back into the same bean.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.BoxGoodBean;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;

public class BoxGoodsHolder {

    private View view;
    private TextView mTvName;
    private TextView mTvBoxSize;
    private TextView mTvOwner;
    private ScanEditText mEtBoxcode;
    private BoxGoodBean mGoodsBean;
    private Activity activity;

    public BoxGoodsHolder(Activity activity, @NonNull ViewGroup viewGroup, @NonNull BoxGoodBean goodsBean) {
        // Inflated with attachToRoot false and then added explicitly, so the parent's layout
        // params apply and the view is attached only once.
        view = LayoutInflater.from(activity).inflate(R.layout.max_layout_goods_info, viewGroup, false);
        this.mGoodsBean = goodsBean;
        this.activity = activity;
        viewGroup.addView(view);
        initViews();
    }

    private void initViews() {
        mTvName = (TextView) view.findViewById(R.id.tv_name_goods_info);
        mTvBoxSize = (TextView) view.findViewById(R.id.tv_boxsize_goods_info);
        mTvOwner = (TextView) view.findViewById(R.id.tv_owner_goods_info);
        mEtBoxcode = (ScanEditText) view.findViewById(R.id.et_boxcode_input_code_act);
        EditTextTool.putCursorNoKeyBoard(activity,mEtBoxcode);

        mTvName.setText(mGoodsBean.getSkuName());
        mTvBoxSize.setText(mGoodsBean.getPackName());
        mTvOwner.setText(mGoodsBean.getOwnerName());
        mEtBoxcode.setText(mGoodsBean.getPackCode());
        mEtBoxcode.init(activity);
        mEtBoxcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting the whole text on focus means a new scan or keystroke replaces the old
                // code instead of appending to it.
                if (hasFocus){
                    mEtBoxcode.setSelection(0,mEtBoxcode.getText().length());
                }
            }
        });
    }

    public BoxGoodBean getGoods() {
        // Trims the field and stores it as the new pack code on the bean this holder was built
        // with, then returns that same bean; calling again overwrites the earlier value.
        String code = mEtBoxcode.getText().toString().trim();
        mGoodsBean.setNewPackCode(code);
        return  mGoodsBean;
    }

}
