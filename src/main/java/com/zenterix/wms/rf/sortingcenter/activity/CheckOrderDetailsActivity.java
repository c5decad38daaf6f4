/*
 * Loads the goods recorded for one location code and, when the caller allows it, lets the user
 * change a row's sow quantity. The caller starts it through launch, which packs the session
 * values, the location code and the edit flag into the intent. onCreate validates them in
 * readExtras, builds the list in findViews and starts CheckDetailsTask, which replaces the
 * contents of the shared mGoodsList and refreshes the adapter. A quantity edit from the adapter
 * goes through updateGoods to UpdateGoodsTask, whose success path starts a fresh CheckDetailsTask
 * so the list shows server values.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.CheckGoodsAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CheckGoodsBean;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.UpdateResultResult;
import com.zenterix.wms.rf.sortingcenter.provider.CheckOrderDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.provider.CheckOrderUpdateProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent with a default of false; it decides both whether the update column
     * header is shown and whether the adapter is built in editable mode.
     */
    private boolean canUpdate;
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private String locationCode;
    private RecyclerView mRecyclerGoods;
    /**
     * The adapter holds this same list instance, so tasks change it in place and then notify the
     * adapter; replacing the reference would leave the adapter showing the old rows.
     */
    private List<CheckGoodsBean> mGoodsList = new ArrayList<>();
    private CheckGoodsAdapter mGoodsApter;

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "检核详情", uName);
        TextView tv_location_code = (TextView) findViewById(R.id.tv_location_code_check_act);
        TextView tv_title_update = (TextView) findViewById(R.id.tv_title_update);
        mRecyclerGoods = (RecyclerView) findViewById(R.id.recycler_goods);
        // GONE rather than INVISIBLE, so the header takes no space when editing is off.
        tv_title_update.setVisibility(canUpdate ? View.VISIBLE : View.GONE);

        tv_location_code.setText(locationCode);

        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));

        mRecyclerGoods.setLayoutManager(new LinearLayoutManager(this));
        // The callback ignores position and sends the bean's task id and task detail id together
        // with the quantity the user entered.
        mGoodsApter = new CheckGoodsAdapter(mGoodsList, this, canUpdate, new CheckGoodsAdapter.SelectCallBack() {
            @Override
            public void update(int position, CheckGoodsBean bean, String sowQty) {
                updateGoods(bean.getTaskId(), bean.getTaskDetailId(), sowQty);
            }
        });
        mRecyclerGoods.setAdapter(mGoodsApter);
        ScrollView go_scorll = (ScrollView) findViewById(R.id.scroll_shelf_details);
        // Resets the enclosing scroll view to the top after the list is attached.
        go_scorll.smoothScrollTo(0, 0);


    }

    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName, String locationCode, boolean canUpdate) {
        Intent intent = new Intent(context, CheckOrderDetailsActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("locationCode", locationCode);
        intent.putExtra("canUpdate", canUpdate);
        context.startActivity(intent);
    }

    /**
     * Returns false and finishes when uId, uToken or uWarehouse is null or empty; uName and
     * locationCode are not checked, so a missing location code is sent to the server unchanged.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        locationCode = intent.getStringExtra("locationCode");
        canUpdate = intent.getBooleanExtra("canUpdate", false);
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_check_order_details);
        // findViews must run before the task starts, because onPostExecute calls
        // notifyDataSetChanged on the adapter created there.
        if (readExtras()) {
            findViews();
            new CheckDetailsTask().start();
        }
    }


    private void updateGoods(String taskId, String taskDetailId, String sowQty) {
        new UpdateGoodsTask(taskId, taskDetailId, sowQty).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (canUpdate) {

                } else {
                }
                break;
            default:
                break;
        }
    }

    private class CheckDetailsTask extends HttpAsyncTask<CheckOrderDetailsResult> {
        public CheckDetailsTask() {
            super(CheckOrderDetailsActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<CheckOrderDetailsResult> doInBackground() {
            // Runs off the UI thread; the result or failure comes back through onPostExecute or
            // the netErr, netNull and dataNull callbacks.
            return CheckOrderDetailsProvider.request(context, uId, uToken, uWarehouse, locationCode);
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
        public void onPostExecute(CheckOrderDetailsResult result) {
            // Clearing before adding makes each load replace the rows instead of appending, so the
            // reload after an update does not duplicate entries; the result is iterated as a
            // collection of CheckGoodsBean.
            mGoodsList.clear();
            mGoodsList.addAll(result);
            mGoodsApter.notifyDataSetChanged();
        }

    }

    private class UpdateGoodsTask extends HttpAsyncTask<UpdateResultResult> {
        /**
         * These values are captured when the task is built, so later edits to other rows start
         * their own tasks with their own values.
         */
        private String taskId;
        private String taskDetailId;
        private String sowQty;

        public UpdateGoodsTask(String taskId, String taskDetailId, String sowQty) {
            super(CheckOrderDetailsActivity.this, true, true, false, false);
            this.taskId = taskId;
            this.taskDetailId = taskDetailId;
            this.sowQty = sowQty;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public DataHull<UpdateResultResult> doInBackground() {
            return CheckOrderUpdateProvider.request(context, uId, uToken, uWarehouse, taskId, taskDetailId, sowQty);
        }

        // The server reports a successful update through the error path with the message "success."
        @Override
        public void netErr(String msg) {
            if ("success.".equals(msg)) {
                ToastTool.show(context, "修改成功！");
                // Reloads the whole list after a successful change instead of patching the edited
                // row locally.
                new CheckDetailsTask().start();
            } else {
                super.netErr(msg);
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(UpdateResultResult result) {

        }
    }

}
