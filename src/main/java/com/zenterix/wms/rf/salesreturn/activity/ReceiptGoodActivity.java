package com.zenterix.wms.rf.salesreturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.ResponseState;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptGoodBean;
import com.zenterix.wms.rf.salesreturn.provider.AddReceiptQtyProvider;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.xue.http.impl.DataHull;

/**
 * "商品收货": the quantity of one scanned good of a handover, in boxes and EA up to the quantity
 * still to receive; a saved quantity returns result 100 to the scan screen.
 */
public class ReceiptGoodActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private ReceiptGoodBean uGoodBean;
    private String uHandoverId;


    private TextView mTvGoodCode;
    private TextView mTvBarCode;
    private TextView mTvGoodName;
    private TextView mTvUnit;
    private TextView mTvReceiptNumber;
    private EditText mEtBox;
    private EditText mEtEa;

    /**
     * Rejects the launch when id, token or warehouse is missing: the screen finishes and onCreate
     * skips all view setup. Name, good and handover id are read but not checked.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        uGoodBean = (ReceiptGoodBean) intent.getSerializableExtra("uGoodBean");
        uHandoverId = intent.getStringExtra("uHandoverId");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    public static void launch(Activity activity, String id, String token, String warehouse, String name, ReceiptGoodBean bean, String handoverId) {
        Intent intent = new Intent(activity, ReceiptGoodActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("uToken", token);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", name);
        intent.putExtra("uGoodBean", bean);
        intent.putExtra("uHandoverId", handoverId);
        // Request code 1. The caller clears its barcode field when this screen returns result 100.
        activity.startActivityForResult(intent, 1);
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "收货", uName);

        mTvGoodCode = (TextView) findViewById(R.id.tv_good_code);
        mTvBarCode = (TextView) findViewById(R.id.tv_bar_code);
        mTvGoodName = (TextView) findViewById(R.id.tv_good_name);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mTvReceiptNumber = (TextView) findViewById(R.id.tv_return_number);
        mEtBox = (EditText) findViewById(R.id.et_box);
        mEtEa = (EditText) findViewById(R.id.et_ea);

        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    private void initUI() {
        mTvGoodCode.setText(uGoodBean.getItem_id());
        mTvBarCode.setText(uGoodBean.getBar_code());
        mTvGoodName.setText(uGoodBean.getGoods_name());
        mTvUnit.setText(uGoodBean.getPack_unit());

        // Both stay 0 if the good's quantities do not parse, and the caught exception is dropped
        // silently.
        float need_receipt_quantity = 0;
        float pack_unit_num = 0;
        try {
            need_receipt_quantity = Float.valueOf(uGoodBean.getTo_handover_qty());
            pack_unit_num = Float.valueOf(uGoodBean.getPack_unit_num());
        } catch (Exception ignored) {
        }

        // Splits the pending quantity into whole boxes plus loose units. For example, 25 to receive
        // with 12 per box gives 2 boxes and 1 EA.
        int box = (int) (need_receipt_quantity / pack_unit_num);
        int ea = (int) (need_receipt_quantity % pack_unit_num);

        mTvReceiptNumber.setText(box + "箱  " + ea + "EA");
        // Pre-fills the inputs with the full pending quantity, so pressing next unchanged receives
        // all of it.
        mEtBox.setText(String.valueOf(box));
        mEtEa.setText(String.valueOf(ea));
    }

    private class AddReceiptQtyTask extends HttpAsyncTask<ResponseState> {

        private String queryQty;

        public AddReceiptQtyTask(String qty) {
            super(ReceiptGoodActivity.this, true, true, false);
            this.queryQty = qty;
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return AddReceiptQtyProvider.request(ReceiptGoodActivity.this, uId, uToken, uWarehouse, uHandoverId, uGoodBean.getBar_code(), queryQty);
        }

        @Override
        public void onPostExecute(int i, ResponseState data) {
            ReceiptGoodActivity.this.setResult(100);
            ReceiptGoodActivity.this.finish();
        }

        @Override
        public void netErr(int httpCode, String msessage) {
            //直接判断返回业务码
            if ("success".equals(msessage)) {
                // Result 100 tells the launching screen to clear its barcode for the next scan.
                ReceiptGoodActivity.this.setResult(100);
                ReceiptGoodActivity.this.finish();
            } else {
                super.netErr(httpCode, msessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_receipt_good);
        if (readExtras()) {
            findViews();
            initUI();
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_next == view.getId()) {
            commit();
        }
    }

    private void commit() {
        String box = mEtBox.getText().toString().trim();
        String ea = mEtEa.getText().toString().trim();

        // Only both fields empty is refused. If just one is empty, that field counts as 0.
        if (TextUtils.isEmpty(box) && TextUtils.isEmpty(ea)) {
            ToastTool.show(this, "请输入收货数量");
        } else {
            float box_qty = 0;
            float ea_qty = 0;
            try {
                if (!TextUtils.isEmpty(box)) {
                    box_qty = Float.valueOf(box);
                }
                if (!TextUtils.isEmpty(ea)) {
                    ea_qty = Float.valueOf(ea);
                }
            } catch (NumberFormatException e) {
                ToastTool.show(this, "请输入正确的收货数量！");
                return;
            }

            try {
                // Total units are boxes times units per box plus loose units. For example, 2 × 12
                // + 1 = 25. It must be above 0 and no more than the pending quantity.
                float f = box_qty * Float.valueOf(uGoodBean.getPack_unit_num()) + ea_qty;
                if (f > 0) {
                    if (f > Float.valueOf(uGoodBean.getTo_handover_qty())) {
                        ToastTool.show(this, "收货数量大于待收数量！");
                    } else {
                        // The total is sent as a float string, for example "25.0".
                        new AddReceiptQtyTask(String.valueOf(f)).start();
                    }
                } else {
                    ToastTool.show(this, "请输入正确的收货数量！");
                }
            } catch (Exception ignored) {
            }
        }
    }
}
