/*
 * Shows a vendor's stock list and submits it as one return. The GoodsStockResult comes either
 * serialized under "order_details" or, when that is absent, from QueryStockTask using a
 * "vender_id" extra; both paths end in findViews. findViews fills the header and the list, or,
 * when the list is empty, hides the list and commit button and shows a tip. Commit turns the head
 * and every list item into a JSON body sent by CommitReturnTask. A successful reply, or a network
 * error whose message is "success", calls showSuccess.
 */
package com.zenterix.wms.rf.salesreturn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.adapter.InventoryGoodsAdapter;
import com.zenterix.wms.rf.salesreturn.bean.GoodsInfoBean;
import com.zenterix.wms.rf.salesreturn.bean.GoodsStockResult;
import com.zenterix.wms.rf.salesreturn.bean.HeadBean;
import com.zenterix.wms.rf.salesreturn.bean.ReturnParamBean;
import com.zenterix.wms.rf.salesreturn.provider.CommitReturnProvider;
import com.zenterix.wms.rf.salesreturn.provider.QueryInventoryProvider;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.google.gson.Gson;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailsActivity extends BaseActivity implements View.OnClickListener{

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    /**
     * Shared by findViews, onClick and getParamsJson, which all dereference it, so the views are
     * bound only once it has been set.
     */
    private GoodsStockResult mGoodsStock;

    private RecyclerView mRecycler;
    private LinearLayout mLlGoods;
    private InventoryGoodsAdapter mInventoryAdapter;
    private Button mBtnCommit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_return_details);
        if (readExtras()) {
            // A route brings no order_details: the stock is then queried for its vender_id.
            if (mGoodsStock != null) findViews(); else new QueryStockTask(getIntent().getStringExtra("vender_id")).start();
        }
    }

    /**
     * Fetches the stock for one vendor id when no stock result came with the intent.
     */
    private class QueryStockTask extends HttpAsyncTask<GoodsStockResult> {
        private String venderId;

        public QueryStockTask(String venderId) {
            super(ReturnDetailsActivity.this, true, true, false);
            this.venderId = venderId;
        }

        @Override
        public DataHull<GoodsStockResult> doInBackground() {
            return QueryInventoryProvider.request(ReturnDetailsActivity.this, uId, uToken, uWarehouse, venderId);
        }

        @Override
        public void onPostExecute(int i, GoodsStockResult data) {
            // The result is stored before findViews, which reads it. Until this point no click
            // listeners exist, so neither commit nor history can be reached before the data is in
            // place.
            mGoodsStock = data;
            findViews();
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "退货", uName);

        mRecycler = (RecyclerView) findViewById(R.id.recycler_return_detail_act);
        mLlGoods = (LinearLayout) findViewById(R.id.ll_goods_info_return_details_act);
        // With a null head, the four header text views keep whatever the layout gives them.
        HeadBean head = mGoodsStock.getHead();
        if (head != null) {
            TextView tvCode = (TextView) findViewById(R.id.tv_code_return_details_act);
            tvCode.setText(head.getVender_id());
            TextView tvName = (TextView) findViewById(R.id.tv_name_return_details_act);
            tvName.setText(head.getVender_name());
            TextView tvWareCode = (TextView) findViewById(R.id.tv_warehouse_return_details_act);
            tvWareCode.setText(head.getWarehouse_code());
            TextView tvDate = (TextView) findViewById(R.id.tv_date_return_details_act);
            tvDate.setText(head.getQuery_time());
        }
        // Commit goes through DoubleClickProxy, while the history link calls this activity's
        // onClick directly.
        mBtnCommit = (Button) findViewById(R.id.btn_next);
        mBtnCommit.setOnClickListener(new DoubleClickProxy(this));
        findViewById(R.id.tv_history_return_details_act).setOnClickListener(this);

        // A null or empty list, for example size 0, hides the list, the goods header and the
        // commit button and shows the tip. A return can therefore only be committed with at least
        // one item.
        if (mGoodsStock.getList() != null && mGoodsStock.getList().size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRecycler.setLayoutManager(manager);
            mInventoryAdapter = new InventoryGoodsAdapter(mGoodsStock.getList());
            mRecycler.setAdapter(mInventoryAdapter);
        } else {
            mRecycler.setVisibility(View.GONE);
            mLlGoods.setVisibility(View.GONE);
            mBtnCommit.setVisibility(View.GONE);
            findViewById(R.id.tv_tips_return_details_act).setVisibility(View.VISIBLE);
        }
    }

    private boolean readExtras(){
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // Read before the session check. A missing extra leaves mGoodsStock null, which onCreate
        // treats as the query-by-vendor route.
        mGoodsStock = (GoodsStockResult) intent.getSerializableExtra("order_details");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Passes the stock result under "order_details", so screens started here skip QueryStockTask
     * when order is non-null.
     */
    public static void launch(Activity activity, String uId,
                              String uToken, String uWarehouse, String uName, GoodsStockResult order){
        Intent intent = new Intent(activity, ReturnDetailsActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("order_details", order);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next){
            commit();
        } else if (id == R.id.tv_history_return_details_act) {
            // History is opened for the vendor id from the current head, or the one passed in.
            HeadBean head = mGoodsStock.getHead();
            String venderId = head != null ? head.getVender_id() : getIntent().getStringExtra("vender_id");
            ReturnHistoryActivity.launch(this, uId, uToken, uWarehouse, uName, venderId);
        }
    }

    private void commit() {
        // The JSON is built from the current mGoodsStock when commit is pressed, not when the
        // screen opens.
        new CommitReturnTask(getParamsJson()).start();
    }

    /**
     * Owner and vendor ids are set only when a head exists, while uid, creator name and warehouse
     * always come from the session. The goods list is attached before filling, so it is serialized
     * as an empty array rather than left out when the stock list is null. For example, two items
     * with total_qty 3 and 5 become two entries with ea_qty 3 and 5, each carrying its goods_id.
     */
    private String getParamsJson() {
        ReturnParamBean param = new ReturnParamBean();

        HeadBean head = mGoodsStock.getHead();
        if (head != null) {
            param.setOwner_id(head.getOwner_id());
            param.setVender_id(head.getVender_id());
        }
        param.setUid(uId);
        param.setCreate_name(uName);
        param.setWarehouse_code(uWarehouse);
        List<ReturnParamBean.RpoGoodsListBean> goodsList = new ArrayList<>();
        param.setRpo_goods_list(goodsList);
        if (mGoodsStock.getList() != null){
            // 当前的数据
            for (GoodsInfoBean good : mGoodsStock.getList()) {
                ReturnParamBean.RpoGoodsListBean rpoBean = new ReturnParamBean.RpoGoodsListBean();
                rpoBean.setGoods_id(good.getGoods_id());
                rpoBean.setEa_qty(good.getTotal_qty());
                goodsList.add(rpoBean);
            }
        }
        Gson gson = new Gson();
        return gson.toJson(param);
    }

    private class CommitReturnTask extends HttpAsyncTask<ResponseState> {
        private String param;

        public CommitReturnTask(String param) {
            super(ReturnDetailsActivity.this, true, true, false);
            this.param = param;
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return CommitReturnProvider.request(ReturnDetailsActivity.this, uId,
                    uToken, uWarehouse, param);
        }

        /**
         * An error whose message is exactly "success" is shown as a completed return. Every other
         * error goes to the base handler.
         */
        @Override
        public void netErr(int code, String msg) {
            if ("success".equals(msg)) {
                showSuccess();
            } else {
                super.netErr(code, msg);
            }
        }

        @Override
        public void onPostExecute(int i, ResponseState goodsStockResultResultBean) {
            showSuccess();
        }
    }

    /**
     * Disabling the button and relabelling it to the completion text keeps the same list from
     * being submitted again from this screen.
     */
    public void showSuccess() {
        mBtnCommit.setEnabled(false);
        mBtnCommit.setText("退货完成");
        final AlertDialog alertDialog = DialogTools.showOneButtonDialog(ReturnDetailsActivity.this,
                "退货完成", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, false);

        // The dialog closes either from its button or after 2000 ms from this runnable, whichever
        // happens first. The Handler is created on the thread running showSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, 2000);
    }
}
