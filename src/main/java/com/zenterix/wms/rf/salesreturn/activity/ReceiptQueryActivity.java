/*
 * First step of goods receipt: the operator enters a handover or order number, which is looked up
 * through GetReceiptInfoProvider. A successful lookup opens ReceiptProviderActivity with the
 * returned handover_id and owner_name. That owner name becomes the provider shown on the next
 * screen. The session values arrive as extras, and the screen finishes without binding views when
 * uId, uToken or uWarehouse is empty.
 */
package com.zenterix.wms.rf.salesreturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.bean.ReceiptInfoBean;
import com.zenterix.wms.rf.salesreturn.provider.GetReceiptInfoProvider;
import com.zenterix.wms.rf.salesreturn.widget.SalesEditText;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.xue.http.impl.DataHull;

public class ReceiptQueryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Session values passed on unchanged to the lookup and to the next screen; uName is also the
     * toolbar subtitle.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    private SalesEditText mEtBarcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_receipt);
        if (readExtras()) {
            findViews();
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "收货", uName);

        mEtBarcode = (SalesEditText) findViewById(R.id.et_code_query_receipt_act);
        // The receipt-type radio button is checked at creation, and this screen reads it nowhere
        // else.
        RadioButton rbReceipt = (RadioButton) findViewById(R.id.rb_receipt_type);
        rbReceipt.setChecked(true);
        // Selecting everything on focus lets a new scan replace the previous number.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });
        // A search action with non-blank text starts the lookup and returns true; blank text
        // returns false so the event is not consumed.
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(textView.getText().toString().trim())) {
                    new GetReceiptInfoTask(textView.getText().toString().trim()).start();
                    return true;
                }
                return false;
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        // Focus is requested last, after the listeners are attached, so the focus handler also
        // runs for the initial focus.
        mEtBarcode.requestFocus();

        // Clicks arrive in onClick through the DoubleClickProxy wrapper.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    /**
     * Returns false and finishes when any required session value is empty; onCreate then skips
     * findViews.
     */
    private boolean readExtras(){
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Extra keys here must match readExtras; no handover id is passed, as it is entered on this
     * screen.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName){
        Intent intent = new Intent(activity, ReceiptQueryActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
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
     * An empty trimmed number shows a toast asking for an order number instead of starting a
     * request.
     */
    private void commit() {
        String barCode = mEtBarcode.getText().toString().trim();
        if (!TextUtils.isEmpty(barCode)) {
            new GetReceiptInfoTask(barCode).start();
        } else {
            ToastTool.show(this, "请输入单号");
        }
    }

    private class GetReceiptInfoTask extends HttpAsyncTask<ReceiptInfoBean> {

        /**
         * The trimmed text the operator entered, sent as the handover id to the lookup.
         */
        private String handoverId;

        public GetReceiptInfoTask(String handoverId) {
            super(ReceiptQueryActivity.this, true, true, false);
            this.handoverId = handoverId;
        }

        @Override
        public DataHull<ReceiptInfoBean> doInBackground() {
            return GetReceiptInfoProvider.request(ReceiptQueryActivity.this, uId,
                    uToken, uWarehouse, handoverId);
        }

        @Override
        public void netErr(int code, String msg) {
            super.netErr(code, msg);
            // After the base error handling, the number is reselected so the operator can rescan
            // at once.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void onPostExecute(int i, ReceiptInfoBean receiptInfoBean) {
            // The response's handover_id and owner_name fill the next screen's uHandoverId and
            // uProvider.
            ReceiptProviderActivity.launch(ReceiptQueryActivity.this, uId,
                    uToken, uWarehouse, uName, receiptInfoBean.getHandover_id(), receiptInfoBean.getOwner_name());
        }
    }
}
