/*
 * Lists completed return orders for one vendor under a header of vendor code, vendor name and
 * warehouse name. `onCreate` binds the views and adapter only when id, token and warehouse are
 * present, then starts `GetReturnTask` with the vendor id. The task's result fills the header and
 * replaces the contents of `mOrderList`, the same list the adapter was built on, before notifying
 * it. Tapping an order opens `ReturnHistoryDetailsActivity` with that return id and the same
 * session values.
 */
package com.zenterix.wms.rf.salesreturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.adapter.ReturnOrdersAdapter;
import com.zenterix.wms.rf.salesreturn.bean.HeadBean;
import com.zenterix.wms.rf.salesreturn.bean.ReturnListResult;
import com.zenterix.wms.rf.salesreturn.bean.ReturnOrderBean;
import com.zenterix.wms.rf.salesreturn.provider.ReturnListProvider;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货完成历史记录界面
 */
public class ReturnHistoryActivity extends BaseActivity {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Read from the "vender_id" extra and not validated; it is the only query parameter besides
     * the session values.
     */
    private String venderId;

    /**
     * Shared with `mOrderAdapter`; the task refills this same instance in place, so the adapter
     * sees new rows after `notifyDataSetChanged`.
     */
    private List<ReturnOrderBean> mOrderList = new ArrayList<>();
    private ReturnOrdersAdapter mOrderAdapter;

    private RecyclerView mRecycler;

    private TextView mTvCode, mTvName, mTvWarehouse;


    /**
     * Finishes the screen and returns false when id, token or warehouse is empty; name and vendor
     * id may be null.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        venderId = intent.getStringExtra("vender_id");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Started without expecting a result, unlike `ReturnGoodActivity`.
     */
    public static void launch(Activity activity, String id, String token, String warehouse, String name, String vendor) {
        Intent intent = new Intent(activity, ReturnHistoryActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("uToken", token);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", name);
        intent.putExtra("vender_id", vendor);
        activity.startActivity(intent);
    }

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "退货", uName);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_return_history_act);

        mTvCode = (TextView) findViewById(R.id.tv_code_return_history_act);
        mTvName = (TextView) findViewById(R.id.tv_name_return_history_act);
        mTvWarehouse = (TextView) findViewById(R.id.tv_warehouse_return_history_act);

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter hands back a return id per tapped row, which opens the details screen with
        // the current session values.
        mOrderAdapter = new ReturnOrdersAdapter(mOrderList, new ReturnOrdersAdapter.Callback() {
            @Override
            public void click(String returnId) {
                ReturnHistoryDetailsActivity.launch(ReturnHistoryActivity.this, uId, uToken, uWarehouse, uName, returnId);
            }
        });
        mRecycler.setAdapter(mOrderAdapter);
    }

    /**
     * 查询采购退货单
     */
    private class GetReturnTask extends HttpAsyncTask<ReturnListResult> {
        /**
         * The task keeps its own copy of the vendor id, taken from the outer field when
         * `getReturnList` builds it.
         */
        private String venderId;

        public GetReturnTask(String code) {
            super(ReturnHistoryActivity.this, true, true, false);
            this.venderId = code;
        }

        @Override
        public DataHull<ReturnListResult> doInBackground() {
            return ReturnListProvider.request(ReturnHistoryActivity.this, uId, uToken, uWarehouse, venderId);
        }

        @Override
        public void onPostExecute(int i, ReturnListResult data) {
            // A null head leaves the header texts unchanged while the list is still refreshed.
            HeadBean bean = data.getHead();
            if (bean != null) {
                mTvCode.setText(bean.getVender_id());
                mTvName.setText(bean.getVender_name());
                mTvWarehouse.setText(bean.getWarehouse_name());
            }
            // Clearing first keeps a repeated load from duplicating rows; a null list from the
            // server leaves the list empty.
            mOrderList.clear();
            if (data.getList() != null) mOrderList.addAll(data.getList());
            mOrderAdapter.notifyDataSetChanged();
        }
    }

    private void getReturnList() {
        new GetReturnTask(venderId).start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_return_history);
        // Views and adapter must exist before the request starts, since `onPostExecute` writes
        // into them.
        if (readExtras()) {
            findViews();
            getReturnList();
        }
    }
}
