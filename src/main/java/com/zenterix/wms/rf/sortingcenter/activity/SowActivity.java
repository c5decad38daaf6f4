/*
 * Collects goods for one sowing batch and submits them, one goods item per screen instance. A
 * barcode lookup runs through GetGoodsTask and stores its answer in mResult. Pressing add copies
 * the entered quantities into that result, appends it to mGoodsList and relaunches this activity
 * with the whole list as JSON and the index raised by one, then finishes; the list survives only
 * through those intent extras. Pressing next appends the current item if it is valid, then posts
 * the JSON list through CommitSowTask; a returned task list opens SowTaskActivity. The reverse
 * flag travels along every relaunch and decides the mode sent with the commit.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.SowGoodsResult;
import com.zenterix.wms.rf.sortingcenter.bean.SowTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.SowGoodsResultParser;
import com.zenterix.wms.rf.sortingcenter.provider.CommitSowProvider;
import com.zenterix.wms.rf.sortingcenter.provider.QuerySowGoodsProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.zenterix.wms.rf.sortingcenter.widget.TextUtilss;
import com.google.gson.Gson;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按品播种
 */
public class SowActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Barcode input; a lookup can start from the search action, from losing focus with text, or
     * from a scanner-style bulk insert.
     */
    private ScanEditText   mEtBarcode;
    private TextView       mTvName;
    private TextView       mTvPackname;
    private TextView       mTvOrderInfo;
    private EditText       mEtPackage;
    private EditText       mEtEA;
    private String         uId;
    private String         uToken;
    private String         uWarehouse;
    private String         uName;
    /**
     * Goods returned by the latest lookup; add and commit refuse to use it while it is null.
     */
    private SowGoodsResult mResult;

    /**
     * Goods added on earlier screens, rebuilt from the add_goods_list extra, plus at most one item
     * appended here before leaving or committing.
     */
    private ArrayList<SowGoodsResult> mGoodsList;
    /**
     * One-based position shown in the title; it defaults to 1 and each add passes index + 1 to the
     * next screen.
     */
    private int                       index;
    /**
     * Order direction; commit sends "2" when true and "1" otherwise.
     */
    private boolean                   reverse;

    /**
     * Looks up goods for a query; on success it fills the screen, and on every failure callback it
     * selects the whole barcode so the next scan overwrites it.
     */
    private class GetGoodsTask extends HttpAsyncTask<SowGoodsResult> {

        private String query;

        public GetGoodsTask(String query) {
            super(SowActivity.this, true, true, false, false);
            this.query = query;
        }

        @Override
        public DataHull<SowGoodsResult> doInBackground() {
            return QuerySowGoodsProvider.request(context, uId, uToken, uWarehouse, query);
        }

        @Override
        public void onPostExecute(SowGoodsResult objects) {
            // Stored before initUI because addGoods and commit read mResult later.
            mResult = objects;
            initUI();
        }

        @Override
        public void netNull() {
            super.netNull();
            // Selecting all text lets a rescan replace the bad code instead of appending to it.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void netErr(String err) {
            super.netErr(err);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        public void dataNull(String err) {
            super.dataNull(err);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }

        @Override
        protected void catchErr(int code, String msg) {
            super.catchErr(code, msg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());
        }
    }

    private void getGoodsInfo(String query) {
        // Cleared first so a stale result cannot be added while the new lookup is still pending or
        // if it fails.
        mResult = null;
        new GetGoodsTask(query).start();
    }

    /**
     * Shows the looked-up name, pack name and needed quantity, then moves focus to the package
     * field so quantity entry follows the scan.
     */
    private void initUI() {
        if (mResult == null) {
            return;
        }
        mTvName.setText(mResult.getName());
        mTvPackname.setText(mResult.getPackName());
        mTvOrderInfo.setText(mResult.getNeedQtyStr());
        mEtPackage.requestFocus();
    }

    /**
     * Posts the goods list; hasNew records whether commit appended the current item, so any
     * failure can take that item back out and a retry does not send it twice.
     */
    private class CommitSowTask extends HttpAsyncTask<SowTaskResult> {

        private String  info;
        private boolean hasNew;

        public CommitSowTask(String info, boolean hasNew) {
            super(SowActivity.this, true, true, false, false);
            this.info = info;
            this.hasNew = hasNew;
        }

        /**
         * Does nothing unless commit appended an item; the try block covers an empty list, where
         * get(-1) would throw.
         */
        private void removeLast() {
            if (!hasNew) {
                return;
            }
            try {
                SowGoodsResult result = mGoodsList.get(mGoodsList.size() - 1);
                mGoodsList.remove(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public DataHull<SowTaskResult> doInBackground() {
            // The mode string is "2" for reverse and "1" for order, followed by the JSON list.
            return CommitSowProvider.request(context, uId, uToken, uWarehouse, reverse ? "2" : "1", info);
        }

        @Override
        public void onPostExecute(SowTaskResult sowTaskResult) {
            // A non-null task list hands over to SowTaskActivity as JSON and closes this screen;
            // otherwise a toast says the goods task was claimed or finished, and the appended item
            // is undone.
            if (sowTaskResult.getTaskList() != null) {
                SowTaskActivity.launch(SowActivity.this, uId, uToken, uWarehouse, uName, new Gson().toJson(sowTaskResult.getTaskList()), "", reverse);
                SowActivity.this.finish();

            } else {
                ToastTool.show(SowActivity.this, "商品任务被领取或已完成");
                removeLast();
            }
        }

        @Override
        public void netNull() {
            // Each failure path undoes the appended item the same way.
            super.netNull();
            removeLast();
        }

        @Override
        public void netErr(String err) {
            super.netErr(err);
            removeLast();
        }

        @Override
        public void dataNull(String err) {
            super.dataNull(err);
            removeLast();
        }

        @Override
        protected void catchErr(int code, String msg) {
            super.catchErr(code, msg);
            removeLast();
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, uName);
        ((TextView) findViewById(R.id.tv_title)).setText("按品播种 - 添加商品 " + index);
        mEtBarcode = (ScanEditText) findViewById(R.id.et_barcode_add_sow_act);
        mTvName = (TextView) findViewById(R.id.tv_name_add_sow_act);
        mTvPackname = (TextView) findViewById(R.id.tv_packname_add_sow_act);
        mTvOrderInfo = (TextView) findViewById(R.id.tv_order_info_add_sow_act);
        mEtPackage = (EditText) findViewById(R.id.et_package_add_sow_act);
        mEtEA = (EditText) findViewById(R.id.et_ea_add_sow_act);

        // Selecting all content on focus means typing a quantity replaces the old value instead of
        // extending it.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelection(0, ((EditText) v).getText().length());
                }
            }
        };

        mEtPackage.setOnFocusChangeListener(onFocusChangeListener);
        mEtEA.setOnFocusChangeListener(onFocusChangeListener);

        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text triggers a lookup; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString().trim())) {
                    getGoodsInfo(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mEtBarcode.init(this);
        // Leaving the barcode field with text starts a lookup; gaining focus selects the whole
        // code.
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String query = mEtBarcode.getText().toString().trim();
                    if (!TextUtils.isEmpty(query)) {
                        getGoodsInfo(query);
                    }
                } else {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());
                }
            }
        });
        mEtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when more than four characters arrive at once from position 0, e.g. a
                // scanner writing a 13-digit code into the field; typing one key at a time gives
                // count 1 and does not trigger it.
                if ((start == 0) && (count > 4)) {
                    getGoodsInfo(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        EditTextTool.putCursorNoKeyBoard(this, mEtEA);
        EditTextTool.putCursorNoKeyBoard(this, mEtPackage);

        // Focus starts on the barcode so the first scan lands there.
        mEtBarcode.requestFocus();

        // Both buttons route through DoubleClickProxy into onClick, which tells them apart by id.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        findViewById(R.id.btn_add).setOnClickListener(new DoubleClickProxy(this));

        RadioButton rbOrder = ((RadioButton) findViewById(R.id.rb_order_add_sow_act));
        RadioButton rbReverse = ((RadioButton) findViewById(R.id.rb_reverse_add_sow_act));
        // Restores the direction chosen on earlier screens; the listeners are attached afterwards,
        // so this initial check does not run onCheckedChanged.
        if (reverse) {
            rbReverse.setChecked(true);
        } else {
            rbOrder.setChecked(true);
        }
        rbOrder.setOnCheckedChangeListener(this);
        rbReverse.setOnCheckedChangeListener(this);
    }

    /**
     * Starts a fresh batch with no index, list or reverse extras, so readExtras falls back to
     * index 1, reverse false and an empty list.
     */
    public static void launch(Context context, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(context, SowActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uName", uName);
        intent.putExtra("uWarehouse", uWarehouse);
        context.startActivity(intent);
    }

    /**
     * Relaunch used by addGoods; list is the JSON of every goods item gathered so far.
     */
    public static void launchAdd(Activity context, String uId, String uToken, String uWarehouse, String uName, int index, String list, boolean reverse) {
        Intent intent = new Intent(context, SowActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uName", uName);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("index", index);
        intent.putExtra("add_goods_list", list);
        intent.putExtra("reverse", reverse);
        context.startActivity(intent);
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // Index defaults to 1 when launched through launch.
        index = intent.getIntExtra("index", 1);
        reverse = intent.getBooleanExtra("reverse", false);

        mGoodsList = new ArrayList<>();
        // A missing or malformed list makes parsing throw; the exception is caught, keeping
        // whatever entries were parsed before it.
        try {
            String addGoodsList = intent.getStringExtra("add_goods_list");
            JSONArray addList = new JSONArray(addGoodsList);
            for (int i = 0; i < addList.length(); i++) {
                JSONObject info = addList.optJSONObject(i);
                SowGoodsResult result = new SowGoodsResultParser().parse(info);
                mGoodsList.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without credentials the screen closes and returns false, so onCreate skips findViews.
        if (TextUtils.isEmpty(uId)
                || TextUtils.isEmpty(uToken)
                || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_sow);
        if (readExtras()) {
            findViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving discards the batch because the list exists only in this screen's extras; the
        // dialog reports how many items would be lost.
        DialogTools.showTwoButtonDialog(this, "返回将丢失已经添加的" + mGoodsList.size() + "件数据，需要重新添加", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, true).show();
    }

    /**
     * Requires looked-up goods and at least one quantity that TextUtilss.isZero does not count as
     * zero; a quantity that counts as zero is stored as 0.
     */
    private void addGoods() {
        String eaQty = mEtEA.getText().toString().trim();
        String packageQty = mEtPackage.getText().toString().trim();

        if (mResult == null) {
            DialogTools.showOneButtonDialog(this, "请先搜索商品信息", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            return;
        }

        if (TextUtilss.isZero(eaQty) && TextUtilss.isZero(packageQty)) {
            DialogTools.showOneButtonDialog(this, "请输入正确数量", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            return;
        }

        mResult.setEaQty(TextUtilss.isZero(eaQty) ? 0 : Double.valueOf(eaQty));
        mResult.setPackQty(TextUtilss.isZero(packageQty) ? 0 : Double.valueOf(packageQty));
        if (mGoodsList == null) {
            mGoodsList = new ArrayList<>();
        }
        mGoodsList.add(mResult);

        // Opens a new screen holding the grown list and closes this one; e.g. after two adds the
        // third screen shows index 3 and a list of size 2.
        launchAdd(this, uId, uToken, uWarehouse, uName, index + 1, new Gson().toJson(mGoodsList), reverse);

        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        } else if (v.getId() == R.id.btn_add) {
            addGoods();
        }
    }

    /**
     * Submits the batch, first adding the current item when it has been looked up and has a
     * quantity.
     */
    private void commit() {
        //添加当前信息
        String eaQty = mEtEA.getText().toString().trim();
        String packageQty = mEtPackage.getText().toString().trim();

        boolean hasNew = false;
        // A screen with no lookup or only zero quantities commits just the earlier items.
        if ((mResult != null) && !(TextUtilss.isZero(eaQty) && TextUtilss.isZero(packageQty))) {
            mResult.setEaQty(TextUtilss.isZero(eaQty) ? 0 : Double.valueOf(eaQty));
            mResult.setPackQty(TextUtilss.isZero(packageQty) ? 0 : Double.valueOf(packageQty));
            mGoodsList.add(mResult);
            hasNew = true;
        }

        // An empty list shows a prompt to add goods first instead of sending a request.
        if (mGoodsList != null && mGoodsList.size() > 0) {
            new CommitSowTask(new Gson().toJson(mGoodsList), hasNew).start();
        } else {
            DialogTools.showOneButtonDialog(this, "请先添加商品数据", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        }
    }

    /**
     * Only the reverse button's events change the flag, which takes that button's checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.rb_reverse_add_sow_act) {
            reverse = isChecked;
        }
    }
}
