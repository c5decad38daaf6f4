/*
 * Shows one goods line of a return delivery order, pre-fills box and EA quantities from its
 * pending return quantity, and posts the entered quantity to the server. `launch` starts the
 * screen for a result with request code 1. `onCreate` binds views and fills them from the bean
 * only when `readExtras` finds id, token and warehouse present. The next button reaches `onClick`
 * through `DoubleClickProxy`, then `commit` converts boxes plus EA into one unit count, checks it
 * against the pending quantity and starts `AddDeliveryQtyTask`. On a "success" message the task
 * sets result 100 and closes, which makes `ReturnProviderActivity` clear its barcode field.
 */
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
import com.zenterix.wms.rf.salesreturn.bean.ReturnGoodBean;
import com.zenterix.wms.rf.salesreturn.provider.AddDeliveryQtyProvider;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.xue.http.impl.DataHull;

/**
 * "商品退货"界面
 *
 */
public class ReturnGoodActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Goods line received through the intent; `initUI` and `commit` parse its quantity strings to
     * float, and its bar code goes into the upload.
     */
    private ReturnGoodBean uGoodBean;
    private String uDoId;


    private TextView mTvGoodCode;
    private TextView mTvBarCode;
    private TextView mTvGoodName;
    private TextView mTvUnit;
    private TextView mTvReturnNumber;
    private EditText mEtBox;
    private EditText mEtEa;

    /**
     * Copies every extra into fields, but only id, token and warehouse are required; if any is
     * empty the screen finishes and false tells `onCreate` to skip view setup.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        uGoodBean = (ReturnGoodBean) intent.getSerializableExtra("uGoodBean");
        uDoId = intent.getStringExtra("uDoId");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Started for a result so the caller's `onActivityResult` sees the code set in `netErr`; the
     * caller checks only the result code, not request code 1.
     */
    public static void launch(Activity activity, String id, String token, String warehouse, String name, ReturnGoodBean bean, String doId) {
        Intent intent = new Intent(activity, ReturnGoodActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("uToken", token);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", name);
        intent.putExtra("uGoodBean", bean);
        intent.putExtra("uDoId", doId);
        activity.startActivityForResult(intent, 1);
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "退货", uName);

        mTvGoodCode = (TextView) findViewById(R.id.tv_good_code);
        mTvBarCode = (TextView) findViewById(R.id.tv_bar_code);
        mTvGoodName = (TextView) findViewById(R.id.tv_good_name);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mTvReturnNumber = (TextView) findViewById(R.id.tv_return_number);
        mEtBox = (EditText) findViewById(R.id.et_box);
        mEtEa = (EditText) findViewById(R.id.et_ea);

        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    private void initUI() {
        mTvGoodCode.setText(uGoodBean.getItem_id());
        mTvBarCode.setText(uGoodBean.getBar_code());
        mTvGoodName.setText(uGoodBean.getGoods_name());
        mTvUnit.setText(uGoodBean.getPack_unit());

        // Both stay 0 if parsing fails, and the pack size is parsed only after the pending
        // quantity parsed.
        float need_return_quantity = 0;
        float shelf_rent_days = 0;
        try {
            need_return_quantity = Float.valueOf(uGoodBean.getTo_return_qty());
            shelf_rent_days = Float.valueOf(uGoodBean.getPack_unit_num());
        } catch (Exception ignored) {
        }

        // Float division and remainder, each truncated by the cast: pending 25 with 12 per box
        // gives 2 boxes and 1 EA; pending 25.5 gives 2 and 1 (1.5 truncated).
        int box = (int) (need_return_quantity / shelf_rent_days);
        int ea = (int) (need_return_quantity % shelf_rent_days);

        // The shown total and both editable fields start at the full pending quantity, so
        // accepting the defaults returns everything.
        mTvReturnNumber.setText(box + "箱  " + ea + "EA");
        mEtBox.setText(String.valueOf(box));
        mEtEa.setText(String.valueOf(ea));
    }

    /**
     * Posts the chosen quantity for this order and bar code; `onPostExecute` does nothing, so
     * completion is decided in `netErr` from the returned message.
     */
    private class AddDeliveryQtyTask extends HttpAsyncTask<ResponseState> {

        private String queryQty;

        public AddDeliveryQtyTask(String qty) {
            super(ReturnGoodActivity.this, true, true, false);
            this.queryQty = qty;
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            // Sends the session values, the order id from the intent, the bean's bar code and the
            // unit count built by `commit`.
            return AddDeliveryQtyProvider.request(ReturnGoodActivity.this, uId, uToken, uWarehouse, uDoId, uGoodBean.getBar_code(), queryQty);
        }

        @Override
        public void onPostExecute(int i, ResponseState data) {
        }

        @Override
        public void netErr(int httpCode, String msessage) {
            //直接判断返回业务码
            if (msessage.equals("success")) {
                // Result code 100 is the signal `ReturnProviderActivity` checks to clear its
                // barcode field; any other message falls back to the base class error handling.
                ReturnGoodActivity.this.setResult(100);
                ReturnGoodActivity.this.finish();
            } else {
                super.netErr(httpCode, msessage);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_return_good);
        // The layout is set before `readExtras`, so even a screen that finishes has content; views
        // are bound only when the extras are valid.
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

        // Both fields empty is rejected; if just one is empty it counts as 0 below.
        if (TextUtils.isEmpty(box) && TextUtils.isEmpty(ea)) {
            ToastTool.show(this, "请输入退货数量");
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
                ToastTool.show(this, "请输入正确的退货数量！");
                return;
            }

            // Any parse failure of the bean's pack size or pending quantity lands in the empty
            // catch, so nothing is sent and no message is shown.
            try {
                // Total in single units: 2 boxes at 12 per box plus 1 EA gives 25.
                float f = box_qty * Float.valueOf(uGoodBean.getPack_unit_num()) + ea_qty;
                // A total of zero or less is rejected, e.g. both fields "0".
                if (f > 0) {
                    // Only a total above the pending quantity is rejected; exactly equal is
                    // allowed.
                    if (f > Float.valueOf(uGoodBean.getTo_return_qty())) {
                        ToastTool.show(this, "退货数量大于待退数量！");
                    } else {
                        // The quantity is sent as `String.valueOf` of a float, so 25 goes as
                        // "25.0".
                        new AddDeliveryQtyTask(String.valueOf(f)).start();
                    }
                } else {
                    ToastTool.show(this, "请输入正确的退货数量！");
                }
            } catch (Exception ignored) {
            }
        }
    }
}
