/*
 * Takes an order number, typed or scanned, looks up its delivery info on the server, and opens
 * ReturnProviderActivity with the do_id and owner name that come back. The session values uId,
 * uToken, uWarehouse and uName arrive as intent extras written by launch. readExtras must succeed
 * before findViews wires the screen; otherwise the activity finishes. Pressing the keyboard search
 * action and clicking the next button both start the same GetDeliveryInfoTask, which sends the
 * trimmed field text together with the session values.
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
import com.zenterix.wms.rf.salesreturn.bean.DeliveryInfoBean;
import com.zenterix.wms.rf.salesreturn.provider.GetDeliveryInfoProvider;
import com.zenterix.wms.rf.salesreturn.widget.SalesEditText;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.xue.http.impl.DataHull;

/**
 * 扫描订单界面
 */

public class ReturnQueryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * uId, uToken and uWarehouse are required by readExtras, and every lookup request sends them.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    /**
     * uName is not checked and may be null; it is only shown in the toolbar and passed to the next
     * screen.
     */
    private String uName;
    private SalesEditText mEtBarcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_return);
        // Returning early after finish() skips findViews, so mEtBarcode stays null when a required
        // extra is missing.
        if (!readExtras()) return;
        findViews();
    }

    /**
     * The extra keys here must match the ones readExtras reads, or the new screen closes itself at
     * once.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName){
        Intent intent = new Intent(activity, ReturnQueryActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // Only these three values are required, and a null extra counts as empty, so a launch
        // without uId finishes the screen.
        if (TextUtils.isEmpty(uId)
                || TextUtils.isEmpty(uToken)
                || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "退货",uName);
        mEtBarcode = (SalesEditText) findViewById(R.id.et_code_query_act);
        RadioButton rb_orderSign = (RadioButton) findViewById(R.id.rb_order_type);
        rb_orderSign.setChecked(true);
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting the whole text on focus lets the next scan or entry replace the
                // previous code instead of appending to it.
                if (hasFocus) {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The inner if has no braces and belongs to this one. Only the search action with
                // non-blank trimmed text starts a lookup and consumes the event. Other actions, or
                // blank text, return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        new GetDeliveryInfoTask(v.getText().toString().trim()).start();
                        return true;
                    }
                return false;
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        mEtBarcode.requestFocus();
        // Clicks on the next button reach onClick through a DoubleClickProxy that wraps this
        // activity.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_next) {
            commit();
        }
    }

    /**
     * Reads the same trimmed text the editor action uses. Blank input shows a toast and sends no
     * request.
     */
    private void commit() {
        String doId = mEtBarcode.getText().toString().trim();
        if (!TextUtils.isEmpty(doId)) {
            new GetDeliveryInfoTask(doId).start();
        } else {
            ToastTool.show(ReturnQueryActivity.this, "请输入单号");
        }
    }
    /**
     * Each lookup creates a new task that carries the order id it was built with, so a later edit
     * to the field does not change a request already started.
     */
    private class GetDeliveryInfoTask extends HttpAsyncTask<DeliveryInfoBean> {
        private String doId;
        public GetDeliveryInfoTask(String doId) {
            super(ReturnQueryActivity.this, true, true, false);
            this.doId=doId;
        }

        @Override
        public DataHull<DeliveryInfoBean> doInBackground() {
            // Runs off the main thread. The provider receives the session values read from the
            // extras, plus the order id.
            return GetDeliveryInfoProvider.request(ReturnQueryActivity.this,uId,uToken,uWarehouse,doId);
        }

        @Override
        public void netErr(int result, String msg) {
            // After the base error handling, the field text is reselected so the operator can scan
            // again straight over the failed code.
            super.netErr(result, msg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void onPostExecute(int requestId, DeliveryInfoBean result) {
           // Passes do_id and owner_name from the response to the next screen, along with the same
           // session values.
           ReturnProviderActivity.launch(ReturnQueryActivity.this,uId,uToken,uWarehouse,uName,result.getDo_id(),result.getOwner_name());
        }

    }

}
