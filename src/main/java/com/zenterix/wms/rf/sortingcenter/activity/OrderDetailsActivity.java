/*
 * Shows one picking task, passed in as a SowInfoResult, and lets the picker either finish it or
 * give it back. onCreate reads the extras and, only if the required ones are present, binds the
 * header fields and hands the task's items to GoodsAdapter. Tapping next checks the adapter's
 * quantities and may warn about zero lines. It then asks for a final confirmation before
 * GetSowTask submits the adapter's parameters and finishes with RESULT_OK. Pressing back asks
 * first, then runs ReleaseSowTask, which finishes without setting a result.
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

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String uId, uToken, uWarehouse, uName;
    /**
     * The task shown on this screen, read once from the intent and then used for the header, the
     * item list and the submit request's location and task ids.
     */
    private SowInfoResult sowInfo;

    private TextView mBtnFold, mTvType;
    private RecyclerView mRecyclerGoods;
    private GoodsAdapter mGoodsApter;
    private String category;

    /**
     * Starts the screen for a result, so the caller learns through RESULT_OK that the task was
     * completed, while a release through back leaves the result unset. The task travels as a
     * Serializable extra under "sow_info", which readExtras reads back.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName, SowInfoResult sowInfo, String category) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("sow_info", sowInfo);
        intent.putExtra("category", category);
        activity.startActivityForResult(intent, 0x1231);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_order_details);
        if (readExtras()) {
            findViews();
        }
    }

    /**
     * Returns false and finishes when the id, token, warehouse or task is missing, so onCreate
     * skips findViews, which would otherwise dereference sowInfo. uName and category may be empty.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        category = intent.getStringExtra("category");
        sowInfo = (SowInfoResult) intent.getSerializableExtra("sow_info");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)
                || sowInfo == null) {
            finish();
            return false;
        }
        return true;
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, uName);

        TextView tv_driver_info = findViewById(R.id.tv_driver_info);
        mTvType = findViewById(R.id.tv_goods_type);
        TextView tv_order_info = findViewById(R.id.tv_order_info);
        TextView tv_custome_name = findViewById(R.id.tv_custome_name);
        TextView tv_goods_line = findViewById(R.id.tv_goods_line);
        TextView tv_goods_shelf = findViewById(R.id.tv_goods_shelf);
        mBtnFold = findViewById(R.id.btn_fold);
        mRecyclerGoods = findViewById(R.id.recycler_goods);

        tv_driver_info.setText("按客摘果");
        mTvType.setText(sowInfo.getCatName());
        tv_order_info.setText(sowInfo.getOrderIds());
        tv_custome_name.setText(sowInfo.getDeliveryName());
        tv_goods_line.setText(sowInfo.getGoodsLineNum());
        tv_goods_shelf.setText(sowInfo.getCollectCode());
        // Runs after the type text is set, so the posted line check measures that text.
        needFold(mTvType);
        mBtnFold.setOnClickListener(this);
        // Next goes through a DoubleClickProxy built with this activity, and onClick still matches
        // it by its id btn_next; the fold button is wired directly.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));

        mRecyclerGoods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on the task's own item list. onClick later reads the quantities back
        // through getData, and confirmCommit builds the request body through getParams.
        mGoodsApter = new GoodsAdapter(sowInfo.getItems(), this);
        mRecyclerGoods.setAdapter(mGoodsApter);

        ((ScrollView) findViewById(R.id.scroll_shelf_details)).smoothScrollTo(0, 0);
    }

    /**
     * Line count is only known after layout, so the check is posted to the view's queue. A type
     * text that wraps is cut to one line and the fold button appears with its expand label, which
     * onClick then uses as the fold state.
     */
    private void needFold(final TextView tvType) {
        tvType.post(new Runnable() {
            @Override
            public void run() {
                if (tvType.getLineCount() > 1) {
                    mBtnFold.setVisibility(View.VISIBLE);
                    mBtnFold.setText("展开");
                    tvType.setMaxLines(1);
                }
            }
        });
    }

    /**
     * Back does not call super: the activity leaves only after the release request, and cancelling
     * just dismisses the dialog and keeps the task open.
     */
    @Override
    public void onBackPressed() {
        DialogTools.showTwoButtonDialog(this, "返回后，任务释放道公海，可由其他拣货员领取。", "确认", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ReleaseSowTask().start();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true).show();
    }

    /**
     * Gives the task back on the server. On success the activity finishes without setting a
     * result, so the caller gets a cancelled result.
     */
    private class ReleaseSowTask extends HttpAsyncTask<ResponseState> {
        public ReleaseSowTask() {
            super(OrderDetailsActivity.this, true, true, false, false);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return ReleaseSowProvider.request(context, uId, uToken, uWarehouse);
        }


        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netErr(String msg) {
            // A netErr message equal to "success." is handled like a successful release and
            // finishes the screen; any other message goes to the base error handling and the
            // screen stays open.
            if ("success.".equals(msg)) {
                finish();
            } else {
                super.netErr(msg);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState state) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Collects the names of lines whose picked quantity is empty or parses to zero, joined
            // by "、". For example, line A with "0", line B with "2" and line C with "" give "A、C",
            // and that list is shown in a warning before going on.
            List<GoodsBean> goodsBeans = mGoodsApter.getData();
            StringBuffer sb = new StringBuffer();
            for (GoodsBean bean : goodsBeans) {
                String sowQty = bean.getSowQty();
                if (TextUtils.isEmpty(sowQty) || Double.valueOf(sowQty) == 0) {
                    if (sb.length() != 0) {
                        sb.append("、");
                    }
                    sb.append(bean.getSkuName());
                }
            }
            // With no short lines the confirmation opens directly; otherwise confirming the
            // warning leads to the same confirmation, so every submit passes through the final
            // confirm.
            if (sb.length() > 0) {
                DialogTools.showTwoButtonDialog(this, sb.toString() + "拣货数量为0，请确认是否捡缺",
                        "确认", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                confirmCommit();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, false).show();

            } else {
                confirmCommit();
            }

        } else if (v.getId() == R.id.btn_fold) {
            // The button text doubles as the fold state: the expand label shows all lines and
            // switches to the collapse label, and any other text folds the type back to one line.
            if ("展开".equals(mBtnFold.getText().toString())) {
                mBtnFold.setText("收起");
                mTvType.setMaxLines(Integer.MAX_VALUE);
            } else {
                mBtnFold.setText("展开");
                mTvType.setMaxLines(1);
            }
        }
    }

    /**
     * Item parameters are taken from the adapter only when the final confirm is tapped, so the
     * quantities entered up to that moment are sent. The task's collect code id goes out as the
     * location id.
     */
    private void confirmCommit() {
        DialogTools.showTwoButtonDialog(OrderDetailsActivity.this, "确认完成拣货任务？",
                "确认", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String items = mGoodsApter.getParams();
                        new GetSowTask(sowInfo.getCollectCodeId(), items, sowInfo.getTaskIds()).start();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false).show();
    }

    /**
     * Submits the picked quantities for the task. A normal completion, or a netErr message equal
     * to "success.", sets RESULT_OK for the caller and finishes; other errors go to the base
     * handling and keep the screen open for another try.
     */
    private class GetSowTask extends HttpAsyncTask<DoneResult> {
        private String locationId, items, taskIds;

        public GetSowTask(String locationId, String items, String taskIds) {
            super(OrderDetailsActivity.this, true, true, false, false);
            this.locationId = locationId;
            this.items = items;
            this.taskIds = taskIds;
        }

        @Override
        public DataHull<DoneResult> doInBackground() {
            return DoneSowByLocationProvider.request(context, uId, uToken, uWarehouse, locationId, items, taskIds);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netErr(String msg) {
            if ("success.".equals(msg)) {
                setResult(RESULT_OK);
                finish();
            } else {
                super.netErr(msg);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(DoneResult result) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
