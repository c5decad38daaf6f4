/*
 * Shows one completed return order: its number and creation date in a header and its goods lines
 * in a list. `onCreate` reads the extras, including the return order id, and when id, token and
 * warehouse are present binds the views and starts `GetReturnTask`. Unlike the history list, the
 * layout manager and a `HistoryOrderAdapter` are attached only when the result arrives, built
 * directly on the returned list.
 */
package com.zenterix.wms.rf.salesreturn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.adapter.HistoryOrderAdapter;
import com.zenterix.wms.rf.salesreturn.bean.GoodsStockResult;
import com.zenterix.wms.rf.salesreturn.bean.HeadBean;
import com.zenterix.wms.rf.salesreturn.provider.ReturnDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.xue.http.impl.DataHull;

/**
 * "退货完成"界面
 */
public class ReturnHistoryDetailsActivity extends BaseActivity {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Read from the "return_order_id" extra and not validated; it is the order the details request
     * asks for.
     */
    private String mOrderId;

    private RecyclerView mRecycler;
    private TextView mTvId;
    private TextView mTvDate;


    /**
     * Finishes and returns false when id, token or warehouse is empty, so no request is made.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        mOrderId = intent.getStringExtra("return_order_id");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Takes a `Context` rather than an `Activity`, so it can be called from the history list's
     * adapter callback with the activity as context.
     */
    public static void launch(Context ctx, String id, String token, String warehouse, String name, String orderId) {
        Intent intent = new Intent(ctx, ReturnHistoryDetailsActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("uToken", token);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", name);
        intent.putExtra("return_order_id", orderId);
        ctx.startActivity(intent);
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "退货", uName);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_return_detail_act);
        mTvId = (TextView) findViewById(R.id.tv_id_history_details_act);
        mTvDate = (TextView) findViewById(R.id.tv_date_history_details_act);

    }

    /**
     * 退货单详情
     */
    private class GetReturnTask extends HttpAsyncTask<GoodsStockResult> {
        /**
         * Copy of the order id taken from `mOrderId` when `getReturnList` builds the task.
         */
        private String orderId;

        public GetReturnTask(String orderId) {
            super(ReturnHistoryDetailsActivity.this, true, true, false);
            this.orderId = orderId;
        }

        @Override
        public DataHull<GoodsStockResult> doInBackground() {
            return ReturnDetailsProvider.request(ReturnHistoryDetailsActivity.this, uId, uToken, uWarehouse, orderId);
        }

        @Override
        public void onPostExecute(int i, GoodsStockResult data) {
            // A null head leaves the order number and date unchanged; the list below is still
            // shown.
            HeadBean bean = data.getHead();
            if (bean != null) {
                mTvId.setText(bean.getR_po_id());
                mTvDate.setText(bean.getCreated_at());
            }
            // Each result sets a fresh layout manager and a new adapter over the returned list,
            // replacing whatever was attached before.
            mRecycler.setLayoutManager(new LinearLayoutManager(ReturnHistoryDetailsActivity.this));
            mRecycler.setAdapter(new HistoryOrderAdapter(data.getList()));


        }

    }

    private void getReturnList() {
        new GetReturnTask(mOrderId).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_history_details);
        // `findViews` must run before the request so `onPostExecute` finds the views bound.
        if (readExtras()) {
            findViews();
            getReturnList();
        }

    }


}
