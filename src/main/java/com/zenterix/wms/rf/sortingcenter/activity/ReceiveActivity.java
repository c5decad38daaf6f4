/*
 * Receiving entry screen where the user enters or scans an order code and a goods code and picks
 * the order type with two radio buttons. Pressing next runs commit, which checks both codes and
 * starts QueryReceiverTask. That task fetches a ReceiveOrderResult through ReceiveOrderProvider in
 * the background and, on success, opens ReceiveDetailsActivity with the codes, the result and the
 * chosen type. When that screen closes, onActivityResult clears the goods field so the next item
 * can be scanned against the same order.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.priberix.burycode.CollectionGalleonAction;
import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ReceiveOrderResult;
import com.zenterix.wms.rf.sortingcenter.provider.ReceiveOrderProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.xue.http.impl.DataHull;

/**
 * 收货界面
 */
public class ReceiveActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private ScanEditText mEtOrderCode;
    private ScanEditText mEtGoodsCode;

    private ReceiveOrderResult mOrderResult;
    /**
     * 0 matches the rbtn_buy_order button and 1 matches rbtn_transfer_order. It starts at 0 and
     * changes only when a radio button becomes checked.
     */
    private int mOrderType = 0;

    private void commit() {
        // Both codes are trimmed, so input made only of spaces counts as empty and produces the
        // toast instead of a request.
        String orderCode = mEtOrderCode.getText().toString().trim();
        String goodsCode = mEtGoodsCode.getText().toString().trim();

        if (TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(goodsCode)) {
            ToastTool.show(this, "输入不能为空");
            return;
        }


        // The order code becomes the task's poId and the goods code becomes its goodsId; both are
        // captured now, so later edits to the fields do not affect this request.
        QueryReceiverTask task = new QueryReceiverTask(orderCode, goodsCode);
        task.start();

    }

    private void findViews() {
        ToolbarHolder holder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        holder.init(ReceiveActivity.this, uName);

        mEtOrderCode = (ScanEditText) findViewById(R.id.et_order_code);
        mEtGoodsCode = (ScanEditText) findViewById(R.id.et_goods_code);

        RadioButton rb0 = (RadioButton) findViewById(R.id.rbtn_buy_order);
        rb0.setOnCheckedChangeListener(this);
        RadioButton rb1 = (RadioButton) findViewById(R.id.rbtn_transfer_order);
        rb1.setOnCheckedChangeListener(this);

        mEtOrderCode.init(this);
        mEtGoodsCode.init(this);

        View button = findViewById(R.id.btn_next);
        // Clicks reach onClick through a DoubleClickProxy wrapping this activity, not directly.
        button.setOnClickListener(new DoubleClickProxy(this));
    }

    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName) {
        Intent i = new Intent(activity, ReceiveActivity.class);
        i.putExtra("uId", uId);
        i.putExtra("uToken", uToken);
        i.putExtra("uWarehouse", uWarehouse);
        i.putExtra("uName", uName);
        activity.startActivity(i);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_receive);
        if (readExtras()) {
            findViews();
            // Focus starts on the order field. This step is skipped when readExtras has already
            // finished the screen, because the fields were never looked up.
            mEtOrderCode.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle("com.zenterix.wms.rf.sortingcenter.activity.ReceiveActivity", "onActivityResult");
        // This runs for every request code and result code. The goods field is therefore emptied
        // both after a successful submission on the details screen and when the user backs out of
        // it, while the order code stays in place.
        mEtGoodsCode.setText("");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events return early, so only the button that becomes checked sets mOrderType.
        if (!isChecked) return;
        if (buttonView.getId() == R.id.rbtn_buy_order) {
            mOrderType = 0;
        } else if (buttonView.getId() == R.id.rbtn_transfer_order) {
            mOrderType = 1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        }
    }

    private class QueryReceiverTask extends HttpAsyncTask<ReceiveOrderResult> {

        private String poId;
        private String goodsId;

        public QueryReceiverTask(String poId, String goodsId) {
            super(ReceiveActivity.this, true, true, false);
            this.poId = poId;
            this.goodsId = goodsId;
        }

        @Override
        public DataHull<ReceiveOrderResult> doInBackground() {
            // Runs in the background using the credentials and warehouse read by readExtras plus
            // the two codes captured at construction.
            return ReceiveOrderProvider.request(ReceiveActivity.this, uId, uToken, uWarehouse, poId, goodsId);
        }

        @Override
        public void onPostExecute(int type, ReceiveOrderResult result) {
            // mOrderType is read when the response arrives, so a radio change made while the
            // request was running is the value passed on.
            ReceiveDetailsActivity.launch(ReceiveActivity.this, uId, uToken, uWarehouse, uName, poId, goodsId, result, mOrderType);
        }

        @Override
        public void netErr(int errCode, String err_msg) {
            // Errors show the message in a dialog whose single button only dismisses it. The
            // screen and its inputs stay as they were, so the user can correct a code and retry.
            DialogTools.showOneButtonDialog(ReceiveActivity.this, err_msg, "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, false);
        }
    }

}
