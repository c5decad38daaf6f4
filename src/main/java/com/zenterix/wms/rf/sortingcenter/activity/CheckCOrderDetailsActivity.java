/*
 * Shows the goods awaiting sorting at one location for a check, and lets the operator report them
 * as lacking. onCreate reads the session and location extras, builds the views, then starts
 * CheckDetailsTask, which refills the shared mGoodsList shown by the adapter. The lack button asks
 * for confirmation before running LackGoodsTask. When that request reports success, the details
 * are fetched again so the list matches the server. Both tasks read the fields set by readExtras,
 * so readExtras must run before either task starts.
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
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.CheckCGoodsAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CheckCollectionDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.CheckGoodsBean;
import com.zenterix.wms.rf.sortingcenter.bean.UpdateResultResult;
import com.zenterix.wms.rf.sortingcenter.provider.CheckCollectionDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.provider.CheckOrderLackProvider;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

public class CheckCOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs the adapter; it is cleared and refilled in place rather than replaced, so the adapter
     * built in findViews keeps pointing at this same instance.
     */
    private List<CheckGoodsBean> mGoodsList = new ArrayList<>();

    private RecyclerView mRecyclerGoods;
    private CheckCGoodsAdapter mGoodsApter;

    /**
     * Filled from the launch intent by readExtras; only uId, uToken and uWarehouse are checked,
     * while the others may be null and are passed as-is to both requests.
     */
    private String uId, uToken, uWarehouse, uName, locationCode, locationId, transPlanName;


    /**
     * Must run after readExtras, because the toolbar uses uName and the header shows locationCode.
     */
    private void findViews() {
        ToolbarHolder mToolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        mToolbarHolder.init(this, "检核详情", uName);

        TextView mTVLocationCode = findViewById(R.id.tv_location_code_check_act);
        mTVLocationCode.setText(locationCode);

        mRecyclerGoods = findViewById(R.id.recycler_goods);
        mRecyclerGoods.setLayoutManager(new LinearLayoutManager(this));
        mGoodsApter = new CheckCGoodsAdapter(mGoodsList);
        mRecyclerGoods.setAdapter(mGoodsApter);

        ScrollView sctrollView = findViewById(R.id.scroll_shelf_details);
        sctrollView.smoothScrollTo(0, 0);
        findViewById(R.id.btn_lack_check_act).setOnClickListener(this);
    }

    /**
     * Starts this screen with the extras that readExtras expects; the keys used here must match
     * the strings read there.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName, String locationCode, String locationId, String transPlanName) {
        Intent intent = new Intent(activity, CheckCOrderDetailsActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("locationCode", locationCode);
        intent.putExtra("locationId", locationId);
        intent.putExtra("transPlanName", transPlanName);
        activity.startActivity(intent);
    }

    /**
     * Returns false and finishes the activity when any of the three session values is null or
     * empty, so onCreate skips the views and the request. For example, a launch with uToken ""
     * ends at once.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        locationCode = intent.getStringExtra("locationCode");
        locationId = intent.getStringExtra("locationId");
        transPlanName = intent.getStringExtra("transPlanName");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the lack button is registered with this listener. Confirming starts the lack
        // request, while cancelling just dismisses the dialog.
        if (v.getId() == R.id.btn_lack_check_act) {
            DialogTools.showTwoButtonDialog(this, "是否缺交待分拣商品", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new LackGoodsTask().start();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_check_c_order_details);
        // The views and the first details request are set up only when the required extras are
        // present.
        if (readExtras()) {
            findViews();
            new CheckDetailsTask().start();
        }
    }

    private class CheckDetailsTask extends HttpAsyncTask<CheckCollectionDetailsResult> {

        public CheckDetailsTask() {
            super(CheckCOrderDetailsActivity.this, true, true, false, false);
        }

        @Override
        public DataHull<CheckCollectionDetailsResult> doInBackground() {

            return CheckCollectionDetailsProvider.request(context, uId, uToken, uWarehouse, locationCode, locationId, transPlanName);
        }


        @Override
        public void onPostExecute(CheckCollectionDetailsResult result) {
            // The result is added as a collection of goods. Clearing first keeps a refresh from
            // duplicating rows, and the notify call redraws the list.
            mGoodsList.clear();
            mGoodsList.addAll(result);
            mGoodsApter.notifyDataSetChanged();

        }

        /**
         * These failure callbacks keep HttpAsyncTask's default handling.
         */
        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }
    }

    private class LackGoodsTask extends HttpAsyncTask<UpdateResultResult> {

        public LackGoodsTask() {
            super(CheckCOrderDetailsActivity.this, true, true, false, false);
        }

        @Override
        public DataHull<UpdateResultResult> doInBackground() {

            // Uses the same session and location fields as the details request, so the lack
            // applies to the location currently shown.
            return CheckOrderLackProvider.request(context, uId, uToken, uWarehouse, locationId, locationCode, transPlanName);
        }


        /**
         * Left empty, so a result delivered here neither shows a message nor refreshes the list.
         */
        @Override
        public void onPostExecute(UpdateResultResult result) {


        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        // The server reports a successful lack submission through the error path with the message "success."
        @Override
        public void netErr(String msg) {
            // The match is exact and case-sensitive, including the period; for example, "success"
            // without it falls to the default error handling. On a match, a new CheckDetailsTask
            // clears and refills mGoodsList.
            if ("success.".equals(msg)) {
                ToastTool.show(context, "缺交成功！");
                new CheckDetailsTask().start();
            } else {
                super.netErr(msg);
            }
        }
    }


}
