/*
 * Handles dispatching for a barcode scanned or typed at a packing station, with a box-count lookup
 * and waybill printing for the same barcode. Every action reads the trimmed text of mEtBarcode and
 * shows a toast without sending anything when it is empty. DispatchTask posts the dispatch and
 * warns when any returned entry is canceled; QueryTask shows the count; PrinteTask fetches print
 * data and hands it to the printer held by PrintHolder. boxCount and boxCodes come only from the
 * seven-argument launch and are forwarded unchanged to the dispatch and print requests. The
 * printer status text is written through refreshStatus, which the base class overrides.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.printer.PrintHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CollectionCountBean;
import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.provider.CheckProvider;
import com.zenterix.wms.rf.sortingcenter.provider.DispatchProvider;
import com.zenterix.wms.rf.sortingcenter.provider.PrinteProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.xue.http.impl.DataHull;

public class DispatchActivity extends BasePrinterActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private TextView mTvDispatch;
    private ScanEditText mEtBarcode;
    private TextView mTvBoxCount;
    private Button mBtnPrint;
    private PopupWindow mWarehousePop;
    private TextView mTvPrinter;
    /**
     * Both stay null when the activity is started through the four-argument launch, and null is
     * then what the providers receive.
     */
    private String boxCount;
    private String boxCodes;

    /**
     * Trimming first means whitespace-only input counts as empty and gives the toast instead of a
     * request.
     */
    private void commit() {
        if (!TextUtils.isEmpty(mEtBarcode.getText().toString().trim())) {
            new DispatchTask(mEtBarcode.getText().toString().trim()).start();
        } else {
            ToastTool.show(this, "请输入条形码");
        }

    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "发车", uName);
        mTvDispatch = (TextView) findViewById(R.id.tv_dispatch_content);
        mTvBoxCount = (TextView) findViewById(R.id.tv_box_count);
        mEtBarcode = (ScanEditText) findViewById(R.id.et_dispatch);
        mBtnPrint = (Button) findViewById(R.id.btn_print);
        // Selecting the whole text on focus means the next typed or scanned input replaces the old
        // barcode instead of being appended to it.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });

        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        mEtBarcode.init(this);
        // Focus is requested after the field is set up so it is ready for a scan as soon as the
        // screen opens.
        mEtBarcode.requestFocus();

        // Only the dispatch button is wrapped in DoubleClickProxy; query, print and printer change
        // use this activity as their listener directly.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        findViewById(R.id.tv_query).setOnClickListener(this);
        findViewById(R.id.btn_print).setOnClickListener(this);

        mTvPrinter = (TextView) findViewById(R.id.tv_printer_info);
        findViewById(R.id.ll_printer_change).setOnClickListener(this);
    }

    private void initUI() {

        String str = "请扫描或输入打包台上的条形码确认发车";

        SpannableString spannableString = new SpannableString(str);
        // The span runs from index 1 up to, but not including, index 6, so characters 1 to 5 of
        // the prompt are drawn in opaque red.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvDispatch.setText(spannableString);
    }

    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        context.startActivity(intent);
    }

    /**
     * Unlike the other launch, this one uses startActivityForResult with request code 1 and also
     * carries the box count and box codes.
     */
    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName, String boxCount, String boxCodes) {
        Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("boxCodes", boxCodes);
        intent.putExtra("boxCount", boxCount);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Only uId, uToken and uWarehouse are required; boxCount and boxCodes may be absent.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        boxCount = intent.getStringExtra("boxCount");
        boxCodes = intent.getStringExtra("boxCodes");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                commit();
                break;
            case R.id.tv_query:
                if (!TextUtils.isEmpty(mEtBarcode.getText().toString().trim())) {
                    new QueryTask(mEtBarcode.getText().toString().trim()).start();
                } else {
                    ToastTool.show(this, "请输入条形码");
                }
                break;
            case R.id.btn_print:
                if (PrintHolder.get().isConnection()) {
                    if (!TextUtils.isEmpty(mEtBarcode.getText().toString().trim())) {
                        // The button is disabled and relabelled before the request starts;
                        // finished() restores it on each failure callback, or 5 seconds after a
                        // result arrives.
                        mBtnPrint.setEnabled(false);
                        mBtnPrint.setText("打印面单 5s");
                        new PrinteTask(mEtBarcode.getText().toString().trim()).start();
                    } else {
                        ToastTool.show(this, "请输入条形码");
                    }
                    // This break is reached only when a printer is connected; otherwise control
                    // continues into the printer-change case.
                    break;
                }
                // No printer connected: fall through to the printer selection
            case R.id.ll_printer_change:
                showPrinterDialog(mTvPrinter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        setContentView(R.layout.max_activity_dispatch);
        if (readExtras()) {
            // findViews assigns mTvPrinter, which refreshStatus writes to, so status updates rely
            // on the extras having passed validation.
            findViews();

            initUI();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void refreshStatus(String msg) {
        mTvPrinter.setText(msg);
    }

    private class DispatchTask extends HttpAsyncTask<PrintResult> {
        private String code;

        private DispatchTask(String code) {
            super(DispatchActivity.this, true, true, false, false);
            this.code = code;
        }

        /**
         * Returns true at the first canceled entry and false when none is canceled or the result
         * is empty.
         */
        private boolean hasCancel(PrintResult result) {
            for (PrintBean bean : result) {
                if (bean.isCanceled()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<PrintResult> doInBackground() {
            return DispatchProvider.request(context, uId, uToken, uWarehouse, code, boxCount, boxCodes);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(PrintResult result) {
            // The success toast is shown for every result; the warning dialog appears only when
            // the result is non-null, has at least one entry and one of them is canceled.
            ToastTool.show(DispatchActivity.this, "发车成功", 2);
            if (result != null && result.size() > 0) {
                if (hasCancel(result)) {
                    DialogTools.showOneButtonDialog(DispatchActivity.this, "有订单取消，请注意", "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
                }
            }
        }
    }

    private class QueryTask extends HttpAsyncTask<CollectionCountBean> {
        private String code;

        private QueryTask(String code) {
            super(DispatchActivity.this, true, true, false, false);
            this.code = code;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<CollectionCountBean> doInBackground() {
            // The query sends null as the last argument, where this class passes no box codes.
            return CheckProvider.request(context, uId, uToken, uWarehouse, code, null);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(CollectionCountBean result) {
            // A count that is null or empty hides the label altogether instead of showing an empty
            // value.
            if (TextUtils.isEmpty(result.getCount())) {
                mTvBoxCount.setVisibility(View.GONE);
            } else {
                mTvBoxCount.setVisibility(View.VISIBLE);
                mTvBoxCount.setText("数量：" + result.getCount() + "");
            }
        }

    }

    private class PrinteTask extends HttpAsyncTask<PrintResult> {
        private String code;

        private PrinteTask(String code) {
            super(DispatchActivity.this, true, true, false, false);
            this.code = code;
        }

        /**
         * Puts back the plain label and re-enables the button; shared by the three failure
         * callbacks and the delayed runnable in onPostExecute.
         */
        private void finished() {
            mBtnPrint.setEnabled(true);
            mBtnPrint.setText("打印面单");
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            // Each failure path calls finished() after the base handling so the print button is
            // not left disabled.
            finished();
        }

        @Override
        public DataHull<PrintResult> doInBackground() {
            return PrinteProvider.request(context, uId, uToken, uWarehouse, code, boxCount, boxCodes);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
            finished();
        }

        @Override
        public void netNull() {
            super.netNull();
            finished();
        }

        @Override
        public void onPostExecute(PrintResult result) {
            // The connection is checked again because it can drop while the request is running;
            // the barcode field is cleared only when printing actually started, so a failed
            // attempt keeps the code for a retry.
            if (PrintHolder.get().isConnection()) {
                ToastTool.show(DispatchActivity.this, "开始打印", 2);
                PrintHolder.get().multPrint(result);
                mEtBarcode.setText("");
            } else {
                ToastTool.show(DispatchActivity.this, "打印机断开", 2);
            }
            // Keep the print button disabled for 5 seconds after printing
            mBtnPrint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finished();
                }
            }, 5000);
        }
    }

}
