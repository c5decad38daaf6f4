/*
 * Lets an operator look up an order by scanning or typing a task code, see the order's location,
 * and print or reprint it on a connected printer. The barcode field, the search action and the
 * query button all lead into commit. commit starts QueryOwnerTask and hides the previous order.
 * When that task succeeds, it stores the order in mOrder and shows it. printOrder then needs both
 * a printer connection and a non-null mOrder before PrintTask sends the order ids to the server
 * and passes the returned items to the printer. Printer status text reaches the screen through
 * refreshStatus.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.printer.PrintHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderBean;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.provider.PrintOrderProvider;
import com.zenterix.wms.rf.sortingcenter.provider.QueryOrderProvider;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.xue.http.impl.DataHull;

public class PrintOrderActivity extends BasePrinterActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private TextView mTvPrinter;
    private TextView mTvPrint;
    private ScanEditText mEtBarcode;
    private LinearLayout mLlOrder;
    private TextView mTvLocation;
    /**
     * Holds the last order that was queried successfully. It is null before any query and while a
     * new one is pending, and in that state the print button does nothing.
     */
    private CheckOrderBean mOrder = null;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_printer_change) {// 选择打印机
            showPrinterDialog(mTvPrinter);
        } else if (v.getId() == R.id.tv_print_order) {// 打印
            printOrder();
        } else if (v.getId() == R.id.btn_query_act) {// 查询
            commit(mEtBarcode.getText().toString().trim());
        }
    }

    /**
     * Empty input only shows a toast. Otherwise the old order panel is hidden and mOrder is
     * cleared as the query starts, so pressing print cannot act on the previous order while the
     * new lookup runs.
     */
    private void commit(String ss) {
        if (!TextUtils.isEmpty(ss)) {
            new QueryOwnerTask(ss).start();
            mLlOrder.setVisibility(View.GONE);
            mOrder = null;
        } else {
            ToastTool.show(this, "请输入任务码");
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "补面单|发车", uName);
        mEtBarcode = findViewById(R.id.et_code_query_act);
        mLlOrder = findViewById(R.id.ll_order_info);
        mTvLocation = findViewById(R.id.tv_order_location);
        mTvPrint = findViewById(R.id.tv_print_order);
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !TextUtils.isEmpty(textView.getText().toString().trim())) {
                    commit(textView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Selecting the whole code whenever the field gains focus lets the next scan overwrite it
        // instead of appending to it.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        mEtBarcode.requestFocus();
        // The search action commits the trimmed text only when it is not blank. Returning false
        // otherwise leaves the event unconsumed.
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
                        commit(textView.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });
        mEtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires only when more than one character is inserted at position 0 in one change,
                // as when a scan replaces the selected code. Scanning 'AB123' over a selected
                // field gives i=0 and i2=5, so it commits; typing one key gives i2=1 and does not.
                // Clearing the field after printing gives i2=0, so that never triggers a query.
                if (i == 0 && i2 > 1) {
                    commit(charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mTvPrinter = (TextView) findViewById(R.id.tv_printer_info);
        findViewById(R.id.btn_query_act).setOnClickListener(this);
        findViewById(R.id.ll_printer_change).setOnClickListener(this);
        findViewById(R.id.tv_print_order).setOnClickListener(this);
    }

    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(activity, PrintOrderActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    private void printOrder() {
        // Without a printer connection the printer chooser is shown instead, and nothing is sent
        // even if an order is loaded.
        if (!PrintHolder.get().isConnection()) {
            showPrinterDialog(mTvPrinter);
            return;
        }
        if (mOrder == null) {
            return;
        }
        // The device id sent with the print request is this fixed string, not a value read from
        // the connected printer.
        new PrintTask(mOrder.getOrderIds(), "17971").start();
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        // Requires the id, token and warehouse; uName may be absent. On failure the activity
        // finishes and onCreate skips findViews.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are looked up before the base class's onCreate runs, so
        // mTvPrinter is already assigned if refreshStatus is called from there.
        setContentView(R.layout.max_activity_print_order);
        if (readExtras()) {
            findViews();
        }
        super.onCreate(savedInstanceState);
    }

    private class QueryOwnerTask extends HttpAsyncTask<CheckOrderBean> {

        private String query;

        public QueryOwnerTask(String query) {
            super(PrintOrderActivity.this, true, true, false);
            this.query = query;
        }

        @Override
        public void netNull() {
            super.netNull();
            // The code is selected again, so the next scan replaces it instead of appending to it.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void dataNull(String errMsg) {
            super.dataNull(errMsg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        protected void catchErr(int code, String msg) {
            // Error codes from the server also reselect the code, the same as the network and
            // empty-data paths.
            super.catchErr(code, msg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public DataHull<CheckOrderBean> doInBackground() {
            return QueryOrderProvider.request(PrintOrderActivity.this, uId, uToken, uWarehouse, query);
        }

        @Override
        public void onPostExecute(CheckOrderBean data) {
            // Stores the order that printOrder will use, shows its location, and selects the code
            // so the next scan replaces it.
            mOrder = data;
            mLlOrder.setVisibility(View.VISIBLE);
            mTvLocation.setText(mOrder.getLocationCode());
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
            // An isPrint of 0 labels the button 打印 (print). Any other value labels it 补打
            // (reprint). Both labels start the same PrintTask.
            if (mOrder.getIsPrint() == 0){
                mTvPrint.setText("打印");
            }else {
                mTvPrint.setText("补打");
            }
        }
    }

    @Override
    protected void refreshStatus(String msg) {
        // Receives printer status text and shows it in place of the printer label.
        mTvPrinter.setText(msg);
    }

    private class PrintTask extends HttpAsyncTask<PrintResult> {

        /**
         * Taken from mOrder when the task is built, so a query started later does not change what
         * this task prints.
         */
        private String orderIds;
        private String devId;

        public PrintTask(String orderIds, String devId) {
            super(PrintOrderActivity.this, true, true, false, false);
            this.orderIds = orderIds;
            this.devId = devId;
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
        }

        @Override
        public void dataNull(String errMsg) {
            super.dataNull(errMsg);
        }

        @Override
        public DataHull<PrintResult> doInBackground() {
            return PrintOrderProvider.request(context, uId, uToken, uWarehouse, orderIds, devId);
        }

        @Override
        public void onPostExecute(PrintResult data) {
            // A null or empty result only shows a toast. If the printer disconnected while the
            // request ran, nothing is printed and the code stays in the field. Otherwise every
            // returned item goes to the printer and the field is cleared for the next scan.
            if (data != null && data.size() > 0) {
                if (PrintHolder.get().isConnection()) {
                    PrintHolder.get().multPrint(data);
                    mEtBarcode.setText("");
                }
            } else {
                ToastTool.show(PrintOrderActivity.this, "没有可以打印的订单");
            }
        }
    }
}
