/*
 * A multi-step screen for O2O sowing that carries a growing list of goods from one instance of
 * itself to the next. Each instance reads the session values, a step index and the goods list as
 * JSON from its Intent. A barcode query fills mResult, and the entered quantity is attached to it.
 * Add appends the item and relaunches the screen with index + 1. Next submits the whole list:
 * success opens SowO2OTaskActivity with the returned tasks, and any failure drops the item that
 * this submit appended. The reverse radio choice rides along on every relaunch and becomes "2" or
 * "1" on submit.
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

public class O2OSowActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText mTvName;
    private TextView mTvOrderCount;
    private TextView mTvWeight;
    private EditText mEtNum;
    private ScanEditText mEtBarcode;
    private String uId;
    private String uToken;
    private String uName;
    private String uWarehouse;
    /**
     * Step number shown in the title. It is 1 when the extra is absent, as after launch(), and
     * launchAdd is given index + 1 for each added item, so the second screen shows 2.
     */
    private int index;
    /**
     * Goods resolved by the latest barcode query. getGoodsInfo sets it to null before each query,
     * so add and next cannot reuse an older item while a query is running or after it fails.
     */
    private SowGoodsResult mResult;
    /**
     * Goods accumulated over the chain of screens, rebuilt from the JSON extra in every new
     * instance.
     */
    private ArrayList<SowGoodsResult> mGoodsList;
    /**
     * Mirrors the reverse radio button. CommitSowTask sends "2" when it is true and "1" when it is
     * false.
     */
    private boolean reverse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_sow_o2o);
        // Views are wired only when the required extras are present; otherwise readExtras has
        // already called finish.
        if (readExtras()) {
            findViews();
        }
    }

    @Override
    public void onBackPressed() {
        // addGoods finishes each earlier screen after starting the next one, so the accumulated
        // list exists only here, and confirming back discards mGoodsList.size() items.
        DialogTools.showTwoButtonDialog(this, "返回将丢失已经添加的" + mGoodsList.size() + "件数据，需要重新添加",
                "确认", "取消", new DialogInterface.OnClickListener() {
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

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");

        index = intent.getIntExtra("index", 1);

        reverse = intent.getBooleanExtra("reverse", false);

        mGoodsList = new ArrayList<>();
        // Any failure while parsing the JSON is caught and printed. The list then keeps only the
        // items parsed before the failure.
        try {
            String goodsJson = intent.getStringExtra("add_goods_list");
            JSONArray array = new JSONArray(goodsJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                SowGoodsResult cart = new SowGoodsResultParser().parse(jsonObject);
                mGoodsList.add(cart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // uName is not checked here; only id, token and warehouse are required to stay on this
        // screen.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(O2OSowActivity.this, "O2O播种", uName);

        ((TextView) findViewById(R.id.tv_title)).setText("播种商品——" + index);

        mEtBarcode = findViewById(R.id.et_barcode_add_sow_act);
        mTvName = findViewById(R.id.tv_name_add_sow_act);
        mTvWeight = findViewById(R.id.tv_weight_add_sow_act);
        mTvOrderCount = findViewById(R.id.tv_order_count_add_sow_act);
        mEtNum = findViewById(R.id.et_num_sow_act);
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText et = (EditText) v;
                    // Selecting all text on focus makes the next typed or scanned quantity replace
                    // the old one.
                    et.setSelection(0, et.getText().length());
                }
            }
        };
        mEtNum.setOnFocusChangeListener(onFocusChangeListener);
        mEtBarcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action key queries only non-blank text and consumes the event. Other
                // actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString().trim())) {
                    getGoodsInfo(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mEtBarcode.init(this);
        mEtBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field with a non-blank barcode also queries it, so one barcode can
                // be queried by both the action key and the focus change.
                if (!hasFocus) {
                    String barcode = mEtBarcode.getText().toString().trim();
                    if (!TextUtils.isEmpty(barcode)) {
                        getGoodsInfo(barcode);
                    }
                } else {
                    mEtBarcode.setSelection(0, mEtBarcode.getText().length());// 获取焦点全选文本
                }
            }
        });
        mEtBarcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当EditText从空变成有内容时回调 并且字符个数大于4
                if (start == 0 && count > 4) {
                    getGoodsInfo(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtBarcode);
        EditTextTool.putCursorNoKeyBoard(this, mEtNum);
        mEtBarcode.requestFocus();

        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        findViewById(R.id.btn_add).setOnClickListener(new DoubleClickProxy(this));
        RadioButton rbOrder = findViewById(R.id.rb_order_add_sow_act);
        RadioButton rbReverse = findViewById(R.id.rb_reverse_add_sow_act);
        // The saved choice is restored before the listeners are attached, so this setChecked does
        // not reach onCheckedChanged.
        if (reverse) {
            rbReverse.setChecked(true);
        } else {
            rbOrder.setChecked(true);
        }
        rbOrder.setOnCheckedChangeListener(this);
        rbReverse.setOnCheckedChangeListener(this);
    }

    private void getGoodsInfo(String barcode) {
        // Clearing mResult first means add and next refuse or skip the item until this query's
        // onPostExecute stores a result.
        mResult = null;
        QueryGoodsTask getGoodsTask = new QueryGoodsTask(barcode);
        getGoodsTask.start();
    }

    private void initUI() {
        // A null result leaves the previous name, weight and count on screen, but mResult stays
        // null.
        if (mResult == null) {
            return;
        }
        mTvName.setText(mResult.getName());
        // The weight line is hidden when the item carries no weight text, instead of showing an
        // empty label.
        if (TextUtils.isEmpty(mResult.getWareWeightStr())) {
            mTvWeight.setVisibility(View.GONE);
        } else {
            mTvWeight.setVisibility(View.VISIBLE);
            mTvWeight.setText("重量：" + mResult.getWareWeightStr());
        }
        mTvOrderCount.setText(mResult.getNeedQty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        } else if (v.getId() == R.id.btn_add) {
            addGoods();
        }
    }

    private void addGoods() {
        String num = mEtNum.getText().toString().trim();
        // A searched item is required before the quantity is checked, and each failed check stops
        // at a dismiss-only dialog.
        if (mResult == null) {
            DialogTools.showOneButtonDialog(this, "请先搜索商品信息", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            return;
        }

        boolean isZero = TextUtilss.isZero(num);

        if (isZero) {
            DialogTools.showOneButtonDialog(this, "请输入正确数量", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            return;
        }

        mResult.setEaQty(TextUtilss.isZero(num) ? 0d : Double.valueOf(num));
        // Only the each-quantity is taken from input; the pack quantity is reset to 0 for every
        // added item.
        mResult.setPackQty(0d);
        if (mGoodsList == null) {
            mGoodsList = new ArrayList<>();
        }

        // The new screen gets the whole list, this item included, as JSON. This screen finishes
        // after starting it, so only one screen in the chain stays open.
        mGoodsList.add(mResult);

        launchAdd(this, uId, uToken, uWarehouse, uName, index + 1, new Gson().toJson(mGoodsList), reverse);
        finish();
    }

    private void commit() {
        // 把当前的also添加一份
        boolean hasNew = false;
        String num = mEtNum.getText().toString().trim();
        // Next also takes the item on screen, but only if it was found and the quantity is not
        // zero. hasNew records this so a failed submit can take it back; otherwise pressing next
        // again would append it a second time.
        if (mResult != null && !TextUtilss.isZero(num)) {
            mResult.setPackQty(0d);
            mResult.setEaQty(TextUtilss.isZero(num) ? 0d : Double.valueOf(num));
            mGoodsList.add(mResult);
            hasNew = true;
        }

        // An empty list at this point means nothing was added earlier and the current item was not
        // usable.
        if (mGoodsList == null || mGoodsList.size() <= 0) {
            DialogTools.showOneButtonDialog(this, "请先添加商品数据", "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
            return;
        }
        // The list is serialized now, so changes to mGoodsList after this call do not alter the
        // request body.
        CommitSowTask commitSowTask = new CommitSowTask(new Gson().toJson(mGoodsList), hasNew);
        commitSowTask.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the reverse button's events change the flag, and it takes the button's new checked
        // state in either direction.
        if (buttonView.getId() == R.id.rb_reverse_add_sow_act) {
            reverse = isChecked;
        }
    }

    private class QueryGoodsTask extends HttpAsyncTask<SowGoodsResult> {

        private String query;

        public QueryGoodsTask(String query) {
            super(O2OSowActivity.this, true, true, false, false);
            this.query = query;
        }

        @Override
        public DataHull<SowGoodsResult> doInBackground() {
            return QuerySowGoodsProvider.request(context, uId, uToken, uWarehouse, query);
        }

        @Override
        public void netErr(String err) {
            super.netErr(err);
            // On every failure path the barcode text is selected, so the next scan overwrites it
            // instead of appending to it.
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());// 全选文本
        }

        @Override
        public void dataNull(String nullMsg) {
            super.dataNull(nullMsg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());// 全选文本
        }

        @Override
        public void netNull() {
            super.netNull();
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());// 全选文本
        }

        @Override
        protected void catchErr(int code, String msg) {
            super.catchErr(code, msg);
            mEtBarcode.setSelection(0, mEtBarcode.getText().length());// 全选文本
        }

        @Override
        public void onPostExecute(SowGoodsResult sowGoodsResult) {
            // The stored result may be null; initUI then leaves the screen unchanged.
            O2OSowActivity.this.mResult = sowGoodsResult;
            initUI();
        }
    }

    private class CommitSowTask extends HttpAsyncTask<SowTaskResult> {
        private String info;
        private boolean hasNew;

        public CommitSowTask(String info, boolean hasNew) {
            super(O2OSowActivity.this, true, true, false, false);
            this.info = info;
            this.hasNew = hasNew;
        }

        @Override
        public DataHull<SowTaskResult> doInBackground() {
            // reverse is read when the background work runs, not when commit() was called.
            return CommitSowProvider.request(context, uId, uToken, uWarehouse, reverse ? "2" : "1", info);
        }

        @Override
        public void onPostExecute(SowTaskResult sowGoodsResult) {
            // A non-null task list means the submit produced tasks: they are passed on as JSON,
            // with an empty string for the extra argument, and this screen closes. A null list
            // keeps the user here and rolls back the item this submit appended.
            if (sowGoodsResult.getTaskList() != null) {
                SowO2OTaskActivity.launch(O2OSowActivity.this, uId, uToken, uWarehouse, uName, new Gson().toJson(sowGoodsResult.getTaskList()), "", reverse);
                O2OSowActivity.this.finish();
            } else {
                ToastTool.show(O2OSowActivity.this, "商品任务被领取或已完成");
                removeLast();
            }
        }

        @Override
        public void netErr(String err) {
            super.netErr(err);
            removeLast();
        }

        @Override
        public void netNull() {
            super.netNull();
            removeLast();
        }

        @Override
        public void dataNull(String nullMsg) {
            super.dataNull(nullMsg);
            removeLast();
        }

        @Override
        protected void catchErr(int code, String msg) {
            super.catchErr(code, msg);
            removeLast();
        }

        /**
         * The last element is removed only when this submit appended it, which assumes nothing
         * else was added to the list before the callback. Exceptions, such as indexing an empty
         * list, are caught and printed.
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
    }

    /**
     * Entry point for the first step. Without index, list or reverse extras, readExtras falls back
     * to index 1 and reverse false.
     */
    public static void launch(Context context,
                              String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(context, O2OSowActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uName", uName);
        intent.putExtra("uWarehouse", uWarehouse);
        context.startActivity(intent);
    }

    /**
     * Relaunches this screen for the next step, carrying the accumulated goods JSON and the
     * reverse choice.
     */
    public static void launchAdd(Activity activity,
                                 String uId,
                                 String uToken,
                                 String uWarehouse,
                                 String uName,
                                 int index,
                                 String goodsList, boolean reverse
    ) {
        Intent intent = new Intent(activity, O2OSowActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uName", uName);
        intent.putExtra("uWarehouse", uWarehouse);

        intent.putExtra("index", index);
        intent.putExtra("add_goods_list", goodsList);
        intent.putExtra("reverse", reverse);

        activity.startActivity(intent);
    }
}
