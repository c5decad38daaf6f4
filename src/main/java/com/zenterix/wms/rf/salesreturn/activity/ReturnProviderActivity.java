/*
 * Scan screen for one delivery order: shows the provider and order code, takes a goods barcode and
 * looks up the goods line awaiting return. A lookup starts either from the keyboard search action
 * or from the next button via `commit`, both running `GetGoodInfoTask` with the trimmed barcode. A
 * successful lookup opens `ReturnGoodActivity` for a result with the returned bean. When that
 * screen ends with result 100 the barcode field is cleared for the next item. After a lookup,
 * success or failure, the field's text is selected so new input replaces it.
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
import com.zenterix.wms.rf.salesreturn.bean.ReturnGoodBean;
import com.zenterix.wms.rf.salesreturn.provider.GetDeliveryGoodProvider;
import com.zenterix.wms.rf.salesreturn.widget.SalesEditText;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.xue.http.impl.DataHull;

/**
 * 采购配送界面
 */
public class ReturnProviderActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Delivery order id: shown in the code field, sent with each barcode lookup and passed on to
     * `ReturnGoodActivity`.
     */
    private String uDoId;
    private String uProvider;

    private TextView mTvProvider;
    private TextView mTvCode;
    private SalesEditText mEtBarcode;

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        uDoId = intent.getStringExtra("uDoId");
        uProvider = intent.getStringExtra("uProvider");
        // Finishes and returns false when id, token or warehouse is empty; order id and provider
        // are not checked.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    public static void launch(Activity activity, String id, String token, String warehouse, String name, String code, String provider) {
        Intent intent = new Intent(activity, ReturnProviderActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("uToken", token);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", name);
        intent.putExtra("uDoId", code);
        intent.putExtra("uProvider", provider);
        activity.startActivity(intent);
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));

        toolbarHolder.init(this, "退货", uName);

        mTvProvider = (TextView) findViewById(R.id.tv_provider);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mEtBarcode = (SalesEditText) findViewById(R.id.et_good_query_act);
        // Gaining focus selects the whole barcode so the next entry overwrites it instead of
        // appending.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }

            }
        });
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action with non-blank text starts a lookup and consumes the
                // event; any other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !TextUtils.isEmpty(textView.getText().toString().trim())) {
                    new GetGoodInfoTask(textView.getText().toString().trim()).start();
                    return true;
                }
                return false;
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        // Focus is requested last, after the field is configured, so the screen opens ready for
        // the first barcode.
        mEtBarcode.requestFocus();
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }


    private void initUI() {
        mTvProvider.setText(uProvider);
        mTvCode.setText(uDoId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_return_provider);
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

    /**
     * Same lookup as the keyboard search action; a blank barcode only shows a toast.
     */
    private void commit() {
        String barCode = mEtBarcode.getText().toString().trim();

        if (TextUtils.isEmpty(barCode)) {
            ToastTool.show(this, "请输入商品条码");
        } else {
            new GetGoodInfoTask(barCode).start();
        }
    }

    /**
     * 通过条码获取待退商品信息
     */
    private class GetGoodInfoTask extends HttpAsyncTask<ReturnGoodBean> {

        private String barCode;

        public GetGoodInfoTask(String barCode) {
            super(ReturnProviderActivity.this, true, true, false);
            this.barCode = barCode;
        }

        @Override
        public DataHull<ReturnGoodBean> doInBackground() {
            return GetDeliveryGoodProvider.request(ReturnProviderActivity.this, uId, uToken, uWarehouse, uDoId, barCode);

        }

        /**
         * After the base error handling, the barcode is selected so a corrected scan or entry
         * replaces it.
         */
        @Override
        public void netErr(int httpCode, String msessage) {
            super.netErr(httpCode, msessage);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void onPostExecute(int i, ReturnGoodBean data) {
            // Selecting the text before opening the quantity screen leaves the field ready if the
            // user comes back without finishing.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
            // Launched with this activity so its result comes back to `onActivityResult` here; the
            // returned bean and this order id travel with it.
            ReturnGoodActivity.launch(ReturnProviderActivity.this, uId, uToken, uWarehouse, uName, data, uDoId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Records this page lifecycle callback by class and method name before the normal result
        // handling runs.
        CollectionGalleonAction.collectionPageLifecycle("com.zenterix.wms.rf.salesreturn.activity.ReturnProviderActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is set only by `ReturnGoodActivity` after a successful upload; any other
        // result keeps the barcode as it was.
        if (resultCode == 100) {
            mEtBarcode.setText("");
        }
    }
}
