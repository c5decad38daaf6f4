/*
 * Second step of goods receipt. It takes the session values, a handover id and a provider name
 * from the launching intent, shows the last two, and lets the operator scan or type a goods
 * barcode. Both the keyboard search action and the next button start GetGoodInfoTask with the
 * trimmed barcode. On success the task opens ReceiptGoodActivity with the returned goods bean and
 * the same handover id. readExtras must succeed before findViews and initUI run, because both read
 * the fields it fills.
 */
package com.zenterix.wms.rf.salesreturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptGoodBean;
import com.zenterix.wms.rf.salesreturn.provider.GetReceiptGoodProvider;
import com.zenterix.wms.rf.salesreturn.widget.SalesEditText;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.xue.http.impl.DataHull;

public class ReceiptProviderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Only uId, uToken and uWarehouse are checked; uName, uHandoverId and uProvider may be null,
     * since they are only shown or forwarded.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private String uHandoverId;
    private String uProvider;

    private TextView mTvProvider;
    private TextView mTvCode;
    private SalesEditText mEtBarcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_receipt_provider);
        // If a required extra is missing, readExtras has already called finish(), so no views are
        // bound or labelled.
        if (readExtras()) {
            findViews();
            initUI();
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "收货", uName);

        mTvProvider = (TextView) findViewById(R.id.tv_receipt_provider);
        mTvCode = (TextView) findViewById(R.id.tv_receipt_code);
        mEtBarcode = (SalesEditText) findViewById(R.id.et_receipt_good_query_act);
        // Gaining focus selects the whole field, so the next scan or keystroke replaces the old
        // barcode instead of appending to it.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });
        // Only the search action with non-blank text starts a query and consumes the event. A
        // field holding "  " trims to empty, so the method returns false and default handling
        // continues.
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(textView.getText().toString().trim())) {
                    new GetGoodInfoTask(textView.getText().toString().trim()).start();
                    return true;
                }
                return false;
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        // Focus is requested after the focus listener is registered, so the initial focus also
        // selects any existing text.
        mEtBarcode.requestFocus();

        // The click goes through DoubleClickProxy wrapping this activity, and ends in onClick
        // below.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    private void initUI() {
        mTvProvider.setText(uProvider);
        mTvCode.setText(uHandoverId);
    }

    /**
     * Reads every extra before checking, so the optional fields are filled even on the path that
     * finishes.
     */
    private boolean readExtras(){
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        uHandoverId = intent.getStringExtra("uHandoverId");
        uProvider = intent.getStringExtra("uProvider");
        if (TextUtils.isEmpty(uId)||TextUtils.isEmpty(uToken)||TextUtils.isEmpty(uWarehouse)){
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle("com.zenterix.wms.rf.salesreturn.activity.ReceiptProviderActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 clears the barcode field; any other result leaves the last code in
        // place.
        if (resultCode == 100) {
            mEtBarcode.setText("");
        }
    }

    /**
     * The extra keys must match the ones readExtras reads, or the new screen finishes at once.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse,
                              String uName, String uHandoverId, String uProvider){
        Intent intent = new Intent(activity, ReceiptProviderActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("uHandoverId", uHandoverId);
        intent.putExtra("uProvider", uProvider);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next){
            commit();
        }
    }

    /**
     * Same trimming and emptiness rule as the search action; empty input shows a toast asking for
     * a goods barcode.
     */
    private void commit() {
        String barCode = mEtBarcode.getText().toString().trim();
        if (!TextUtils.isEmpty(barCode)) {
            new GetGoodInfoTask(barCode).start();
        } else {
            ToastTool.show(this, "请输入商品条码");
        }
    }

    private class GetGoodInfoTask extends HttpAsyncTask<ReceiptGoodBean> {

        private String mBarCode;

        public GetGoodInfoTask(String barCode) {
            super(ReceiptProviderActivity.this, true, true, false);
            mBarCode = barCode;
        }

        @Override
        public DataHull<ReceiptGoodBean> doInBackground() {
            return GetReceiptGoodProvider.request(ReceiptProviderActivity.this, uId,
                    uToken, uWarehouse, uHandoverId, mBarCode);
        }

        /**
         * After the base error handling, the barcode is selected again so a rescan overwrites it.
         */
        @Override
        public void netErr(int code, String msg) {
            super.netErr(code, msg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void onPostExecute(int i, ReceiptGoodBean receiptGoodBean) {
            // The field is selected before the next screen opens, so coming back allows an
            // immediate rescan.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
            ReceiptGoodActivity.launch(ReceiptProviderActivity.this, uId,
                    uToken, uWarehouse, uName, receiptGoodBean, uHandoverId);
        }
    }
}
