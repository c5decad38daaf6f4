/*
 * Shows one picking task, passed in as a SowInfoResult, with its goods list, and lets the picker
 * either submit the picked quantities or give the task back. launch packs the session values and
 * the task into the intent. onCreate reads them back and closes at once if a required one is
 * missing; otherwise findViews fills the header and the goods adapter. The Next button leads
 * through onClick and one or two confirmation dialogs to GetSowTask. The back key leads through a
 * dialog to ReleaseSowTask. Each task closes the screen when its request succeeds.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.GoodsAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.DoneResult;
import com.zenterix.wms.rf.sortingcenter.bean.GoodsBean;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;
import com.zenterix.wms.rf.sortingcenter.provider.DoneSowByLocationProvider;
import com.zenterix.wms.rf.sortingcenter.provider.ReleaseSowProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.xue.http.impl.DataHull;

import java.util.List;

/**
 * 简单的摘果
 */

public class ShelfDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView                 mRecyclerGoods;
    /**
     * Owns the editable goods rows: getData is scanned for zero quantities before submitting, and
     * getParams builds the item payload that is sent.
     */
    private GoodsAdapter                 mGoodsApter;
    private TextView                     mTvType;
    /**
     * Its label doubles as the fold state: onClick compares the text to decide whether to expand
     * or collapse mTvType.
     */
    private TextView                     mBtnFold;
    /**
     * Session values from the intent; uId, uToken and uWarehouse must be non-empty, while uName
     * only titles the toolbar.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private String categoryType;
    /**
     * The task shown here, read with getSerializableExtra; it supplies the header texts, the goods
     * items, the collect code id and the task ids used on submit.
     */
    private SowInfoResult sowInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_shelf_details);
        // readExtras calls finish and returns false when required extras are missing, so
        // findViews, which dereferences sowInfo, is skipped.
        if(readExtras()){
            findViews();
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, uName);

        TextView tvDriverInfo = findViewById(R.id.tv_driver_info);
        mTvType = findViewById(R.id.tv_goods_type);
        TextView tvCustomerNum = findViewById(R.id.tv_customer_num);
        TextView tvGoodsLineNum = findViewById(R.id.tv_goods_line);
        TextView tvGoodsShelfNum = findViewById(R.id.tv_goods_shelf);
        mBtnFold = findViewById(R.id.btn_fold);
        mRecyclerGoods = findViewById(R.id.recycler_goods);
        tvDriverInfo.setText("按道摘果 - "+sowInfo.getDriverName());
        mTvType.setText(sowInfo.getCatName());
        tvCustomerNum.setText(sowInfo.getDeliveryNum());
        tvGoodsLineNum.setText(sowInfo.getGoodsLineNum());
        tvGoodsShelfNum.setText(sowInfo.getCollectCode());
        // Called after setText, because needFold measures the line count of the text already set.
        needFold(mTvType);
        mBtnFold.setOnClickListener(this);
        // Next is wired through a DoubleClickProxy around this activity, so its handling lives in
        // onClick under btn_next.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        mRecyclerGoods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over the task's own item list, so quantities entered in the rows
        // are what getData and getParams later read.
        mGoodsApter = new GoodsAdapter(sowInfo.getItems(), this);
        mRecyclerGoods.setAdapter(mGoodsApter);
        ((ScrollView)findViewById(R.id.scroll_shelf_details)).smoothScrollTo(0,0);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: the screen closes only when ReleaseSowTask
        // succeeds, and Cancel just dismisses the dialog and stays here.
        DialogTools.showTwoButtonDialog(this,
                "返回后，任务释放道公海，可由其他拣货员领取。", "确认",
                "取消",
                (dialog, which) -> {
                    new ReleaseSowTask().start();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                },
                true).show();
    }

    /**
     * The extra keys must match those in readExtras; sowInfo is read back with
     * getSerializableExtra.
     */
    public static void launch(Activity activity,String uId,String uToken,String uWarehouse,String uName,SowInfoResult sowInfo,String categoryType){
        Intent intent = new Intent(activity, ShelfDetailsActivity.class);
        intent.putExtra("uId",uId);
        intent.putExtra("uToken",uToken);
        intent.putExtra("uName",uName);
        intent.putExtra("uWarehouse",uWarehouse);
        intent.putExtra("sow_info",sowInfo);
        intent.putExtra("category_type",categoryType);
        activity.startActivity(intent);
    }

    private void needFold(TextView textView){
        // Deferred with post because getLineCount is only meaningful once the TextView has been
        // laid out. If the text wraps past one line, the fold button is shown with the expand
        // label and the text is clamped to one line; otherwise the button keeps its layout
        // visibility.
        textView.post(new Runnable() {
            public void run() {
                if(textView.getLineCount() > 1){
                    mBtnFold.setVisibility(View.VISIBLE);
                    mBtnFold.setText("展开");
                    textView.setMaxLines(1);
                }
            }
        });
    }

    private boolean readExtras(){
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        categoryType = intent.getStringExtra("category_type");
        sowInfo = (SowInfoResult) intent.getSerializableExtra("sow_info");
        // uName and categoryType may be missing; only the three session values and the task are
        // checked.
        if(TextUtils.isEmpty(uId)||TextUtils.isEmpty(uToken)||TextUtils.isEmpty(uWarehouse) || sowInfo==null){
            finish();
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Collects the SKU names of rows whose sowQty is empty or numerically zero, joined with
        // "、". Example: rows A "2", B "" and C "0.0" give "B、C", so a warning dialog appears first
        // and its Confirm leads on to confirmCommit. With no such rows, confirmCommit runs
        // directly.
        if(v.getId() == R.id.btn_next ){
            List<GoodsBean> themeList = mGoodsApter.getData();
            StringBuffer stringBuffer = new StringBuffer();
            for (GoodsBean theme:themeList) {
                String qty = theme.getSowQty();
                if(TextUtils.isEmpty(qty) || Double.valueOf(qty) == 0){
                    if(stringBuffer.length()!=0){
                        stringBuffer.append("、");
                    }
                    stringBuffer.append(theme.getSkuName());
                }
            }
            if(stringBuffer.length()>0){
                DialogTools.showTwoButtonDialog(ShelfDetailsActivity.this, stringBuffer.toString()+"拣货数量为0，请确认是否捡缺", "确认",
                        "取消",
                        (dialog, which) -> {
                            dialog.dismiss();
                            confirmCommit();
                        },
                        (dialog, which) -> {
                            dialog.dismiss();
                        },
                        false).show();
            }else{
                confirmCommit();
            }
        }else if(v.getId() == R.id.btn_fold){
            // Expanding lifts the line limit to Integer.MAX_VALUE; collapsing clamps the text back
            // to one line.
            if("展开".equals(mBtnFold.getText().toString())){
                mBtnFold.setText("收起");
                mTvType.setMaxLines(Integer.MAX_VALUE);
            }else{
                mBtnFold.setText("展开");
                mTvType.setMaxLines(1);
            }
        }
    }

    /**
     * A final confirmation; on Confirm, the task's collect code id is sent as the location id,
     * together with the adapter payload and the task ids.
     */
    private void confirmCommit(){
        DialogTools.showTwoButtonDialog(ShelfDetailsActivity.this, "确认完成拣货任务？", "确认",
                "取消",
                (dialog, which) -> {
                    // The payload is built at confirm time, so quantity edits made before this tap
                    // are included.
                    String itemInfo = mGoodsApter.getParams();
                    new GetSowTask(sowInfo.getCollectCodeId(),itemInfo, sowInfo.getTaskIds()).start();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                },
                false).show();
    }

    /**
     * Posts the completed picks for this task and closes the screen on success.
     */
    private class GetSowTask extends HttpAsyncTask<DoneResult> {
        private String locationId;
        private String items;
        private String taskIds;

        public GetSowTask(String locationId, String items, String taskIds) {
            super(ShelfDetailsActivity.this, true, true, false, false);
            this.locationId = locationId;
            this.items = items;
            this.taskIds = taskIds;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<DoneResult> doInBackground() {
            // Sends the session values along with the location id, item payload and task ids
            // captured in the constructor.
            return DoneSowByLocationProvider.request(context,uId,uToken,uWarehouse,locationId,items, taskIds);
        }

        @Override
        public void onPostExecute(DoneResult doneResult) {
            // Closing returns to the launching screen; ShelfPickActivity reloads its shelves in
            // onResume.
            finish();
        }

        @Override
        public void netErr(String message) {
            // An error whose message is exactly "success." is handled like a success and closes
            // the screen; any other message goes to the base handling.
            if("success.".equals(message)){
                finish();
            }else{
                super.netErr(message);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }

    /**
     * Hands the task back so another picker can take it; the request carries only the session
     * values, not the task ids.
     */
    private class ReleaseSowTask extends HttpAsyncTask<ResponseState> {

        public ReleaseSowTask() {
            super(ShelfDetailsActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return ReleaseSowProvider.request(context,uId,uToken,uWarehouse);
        }

        @Override
        public void onPostExecute(ResponseState responseState) {
            // Once the release succeeds, the screen closes, completing the back navigation that
            // onBackPressed held back.
            finish();
        }

        @Override
        public void netErr(String message) {
            // Same "success." handling as in GetSowTask.
            if("success.".equals(message)){
                finish();
            }else{
                super.netErr(message);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }
}
