/*
 * Receiving details screen that shows one goods line of a receiving order and submits the counted
 * box and EA quantities. launch opens it for a result from ReceiveActivity with the order id, bar
 * code, ReceiveOrderResult and order type. readExtras, findViews and initUI then run in that
 * order, and initUI relies on the views that findViews looked up. Submission comes from the button
 * or an Enter release, both going through commit, which builds a ReceiveGoodBean and starts
 * CommitGoodsTask. The mCommitting flag is shared between commit and the task callbacks: it is set
 * before a request, cleared on each failure path, and left set on success because the screen then
 * finishes.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ReceiveGoodBean;
import com.zenterix.wms.rf.sortingcenter.bean.ReceiveOrderResult;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.provider.PoReceiveProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.xue.http.impl.DataHull;

import java.text.DecimalFormat;
import java.util.UUID;

/**
 * 收货单详情界面
 */
public class ReceiveDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private String mPoId;
    private String mBarCode;
    private int mOrderType;
    private ReceiveOrderResult mResult;
    /**
     * True from the moment a CommitGoodsTask starts until one of its failure callbacks runs. While
     * true, commit returns at once, so a repeated click or key press cannot send a second request.
     */
    private boolean mCommitting;

    private TextView mTvOrderType;
    private TextView mTvOrderId;
    private TextView mTvGoodsCode;
    private TextView mTvGoodsName;
    private TextView mTvGoodsUnit;
    private TextView mTvBoxAim;
    private TextView mTvEAAim;

    private EditText mEtBoxReal;
    private EditText mEtEAReal;
    private ScanEditText mEtGoodsCode;

    private View mLlReceive;

    private void commit() {
        if (mCommitting) {
            return;
        }
        ReceiveGoodBean bean = new ReceiveGoodBean();
        // The goods id comes from the received order result, not from the disabled goods-code
        // field.
        bean.setGoods_id(mResult.getGoods_id());
        float box, ea;
        try {
        // An empty box or EA field counts as 0, so the user may fill only one of them. Text that
        // Float.valueOf cannot parse ends commit with nothing sent and mCommitting still false.
        if(!TextUtils.isEmpty(mEtBoxReal.getText().toString().trim())) {
            box = Float.valueOf(mEtBoxReal.getText().toString().trim());
        }else{
            box = 0;
        }
        if(!TextUtils.isEmpty(mEtEAReal.getText().toString().trim())){
            ea = Float.valueOf(mEtEAReal.getText().toString().trim());
        }else{
            ea = 0;
        }
        } catch (NumberFormatException e) {
            return;
        }
        // Both quantities are sent as strings with two decimals. For example, an input of 1.5
        // becomes 1.50 and an empty field becomes 0.00.
        bean.setQty(new DecimalFormat("0.00").format(box));
        bean.setEa_qty(new DecimalFormat("0.00").format(ea));

        CommitGoodsTask task = new CommitGoodsTask(bean);
        // The flag is set before start, so any submit attempt that arrives while the request is
        // pending stops at the check at the top of commit.
        mCommitting = true;
        task.start();
    }

    private void findViews() {
        ToolbarHolder holder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        holder.init(ReceiveDetailsActivity.this, uName);

        mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
        mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
        mTvGoodsCode = (TextView) findViewById(R.id.tv_goods_code);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsUnit = (TextView) findViewById(R.id.tv_goods_unit);
        mTvBoxAim = (TextView) findViewById(R.id.tv_box_aimnum);
        mTvEAAim = (TextView) findViewById(R.id.tv_ea_aimnum);

        mEtBoxReal = (EditText) findViewById(R.id.et_box_realnum);
        mEtEAReal = (EditText) findViewById(R.id.et_ea_realnum);
        mEtGoodsCode = (ScanEditText) findViewById(R.id.et_goods_code);
        mEtGoodsCode.init(this);

        mLlReceive = findViewById(R.id.ll_receive_goods);
        // The receive section is forced visible and the goods-code field is disabled, so the
        // scanned code is shown for display only.
        mLlReceive.setVisibility(View.VISIBLE);
        mEtGoodsCode.setEnabled(false);

        View submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new DoubleClickProxy(this));
    }

    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName, String poId, String barCode, ReceiveOrderResult result, int orderType) {
        Intent i = new Intent(activity, ReceiveDetailsActivity.class);
        i.putExtra("uId", uId);
        i.putExtra("uToken", uToken);
        i.putExtra("uWarehouse", uWarehouse);
        i.putExtra("uName", uName);
        i.putExtra("po_id", poId);
        i.putExtra("bar_code", barCode);
        i.putExtra("receive_order", result);
        i.putExtra("orderType", orderType);
        // Started for a result, so ReceiveActivity.onActivityResult runs when this screen closes;
        // that method does not check the request code.
        activity.startActivityForResult(i, 291);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");

        mPoId = i.getStringExtra("po_id");
        mBarCode = i.getStringExtra("bar_code");
        mResult = (ReceiveOrderResult) i.getSerializableExtra("receive_order");
        mOrderType = i.getIntExtra("orderType", 0);

        // Only uId and uToken are required here. uWarehouse, the order id and the result may be
        // absent without finishing the screen.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_receive_details);
        if (readExtras()) {
            findViews();
            initUI();
        }
    }

    private void initUI() {
        // Type 0 shows one label and any other value shows the other, matching the 0 and 1 set by
        // the radio buttons on the entry screen.
        mTvOrderType.setText(mOrderType == 0 ? "采购收货单" : "调拨收货单");
        mTvOrderId.setText(mResult.getPo_id());

        mEtGoodsCode.setText(mResult.getBar_code());

        mTvGoodsCode.setText(mResult.getGoods_id());
        mTvGoodsName.setText(mResult.getGoods_name());
        mTvGoodsUnit.setText(mResult.getPurchase_unit());
        mTvBoxAim.setText(mResult.getQty_new());
        mTvEAAim.setText(mResult.getEa_qty_new());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            commit();
        }
    }

    /**
     * Enter submits the same way as the button. An Enter release while a commit is running is ignored.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            commit();
        }
        // The key event is still passed to the superclass after commit, whether or not a
        // submission started.
        return super.onKeyUp(keyCode, event);
    }

    private class CommitGoodsTask extends HttpAsyncTask<ResponseState> {

        private ReceiveGoodBean goodsList;

        public CommitGoodsTask(ReceiveGoodBean goodsList) {
            super(ReceiveDetailsActivity.this, true, true, false, false);
            this.goodsList = goodsList;
        }

        /**
         * Each failure callback (data null, network error, no network, caught error) clears
         * mCommitting before delegating to the superclass. This lets the user correct the input
         * and submit again.
         */
        @Override
        public void dataNull(String err_code) {
            mCommitting = false;
            super.dataNull(err_code);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            // A new UUID is generated inside every run, so each request carries a different value,
            // including a retry after an error.
            return PoReceiveProvider.request(ReceiveDetailsActivity.this, uId, uToken, uWarehouse, mPoId, goodsList, UUID.randomUUID().toString());
        }

        @Override
        public void netErr(String err_msg) {
            mCommitting = false;
            super.netErr(err_msg);
        }

        @Override
        public void netNull() {
            mCommitting = false;
            super.netNull();
        }

        @Override
        protected void catchErr(int code, String msg) {
            mCommitting = false;
            super.catchErr(code, msg);
        }

        @Override
        public void onPostExecute(ResponseState result) {
            // The screen closes only after a successful response.
            ReceiveDetailsActivity.this.setResult(Activity.RESULT_OK);
            // Finishing after setResult delivers RESULT_OK to the launching screen, which then
            // clears its goods field. mCommitting is not reset here because this instance is
            // closing.
            ReceiveDetailsActivity.this.finish();
        }
    }

}
