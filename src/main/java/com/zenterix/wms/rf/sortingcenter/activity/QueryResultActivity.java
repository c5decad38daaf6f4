/*
 * Shows the outcome of a goods query that arrives through the launching Intent. launch packs the
 * user values, a mode number and a serializable QueryResult into extras. onCreate inflates the
 * layout, then readExtras copies the extras into fields and closes the screen when credentials are
 * missing. Only after that does init fill the views. The mode decides which header rows are
 * visible, and the done and lack lists each get their own RecyclerView only when they are
 * non-empty.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.GoodsQueryAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.QueryResult;
import com.zenterix.wms.rf.sortingcenter.widget.FullyLinearLayoutManager;

public class QueryResultActivity extends BaseActivity {
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Mode read from the form_type extra: 1 selects the order-info layout, and any other value
     * selects the shelf and delivery-number layout. That includes the default 0 used when the
     * extra is absent.
     */
    private int mFromType;
    private QueryResult mQResult;

    private void init() {
        ToolbarHolder holder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        holder.init(QueryResultActivity.this, uName);

        // The two row sets exclude each other. With mode 1 the shelf and delivery-number rows are
        // hidden and the order, delivery-name and location rows are shown; with mode 0 it is the
        // reverse.
        findViewById(R.id.ll_shelf_query).setVisibility(mFromType == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_dernum_query).setVisibility(mFromType == 1 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_order_info_query).setVisibility(mFromType == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_devname_query).setVisibility(mFromType == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_location_query).setVisibility(mFromType == 1 ? View.VISIBLE : View.GONE);

        // The lack section's title view sits inside the layout_lack container and gets its fixed
        // text here rather than from the layout.
        View lackView = findViewById(R.id.layout_lack);
        TextView tvTitle = (TextView) lackView.findViewById(R.id.tv_title);
        tvTitle.setText("缺货数量");

        TextView tvNum = (TextView) findViewById(R.id.tv_goods_num_query);
        tvNum.setText(mQResult.getGoodsLineNum());

        // The location code goes to tv_location_query in mode 1 and to tv_shelf_query otherwise,
        // so each mode shows it exactly once.
        if (mFromType == 1) {
            TextView tvSh = (TextView) findViewById(R.id.tv_order_info_query);
            tvSh.setText(mQResult.getOrderIds());

            TextView tvDn = (TextView) findViewById(R.id.tv_devname_query);
            tvDn.setText(mQResult.getDeliveryName());

            TextView tvLoc = (TextView) findViewById(R.id.tv_location_query);
            tvLoc.setText(mQResult.getLocationCode());
        } else {
            TextView tvSh = (TextView) findViewById(R.id.tv_shelf_query);
            tvSh.setText(mQResult.getLocationCode());

            TextView tvDn = (TextView) findViewById(R.id.tv_dernum_query);
            tvDn.setText(mQResult.getDeliveryNum());
        }

        // A null or empty list leaves the section at its layout-defined visibility and creates no
        // adapter or layout manager.
        if (mQResult.getDoneList() != null && mQResult.getDoneList().size() > 0) {
            findViewById(R.id.ll_done_query).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_done_query);
            FullyLinearLayoutManager flm = new FullyLinearLayoutManager(this);
            recyclerView.setLayoutManager(flm);
            // The boolean tells GoodsQueryAdapter which list it holds: false for the done items
            // here, true for the lacking items below.
            GoodsQueryAdapter adapter = new GoodsQueryAdapter(mQResult.getDoneList(), false);
            recyclerView.setAdapter(adapter);
        }

        if (mQResult.getLackList() != null && mQResult.getLackList().size() > 0) {
            findViewById(R.id.ll_lack_query).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_lack_query);
            FullyLinearLayoutManager flm = new FullyLinearLayoutManager(this);
            recyclerView.setLayoutManager(flm);
            GoodsQueryAdapter adapter = new GoodsQueryAdapter(mQResult.getLackList(), true);
            recyclerView.setAdapter(adapter);
        }

        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scorll);
        // The jump to the top is queued with post, so it runs on the UI thread after init returns
        // and after the content set above rather than in the middle of filling it.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * The extra keys written here, including form_type and query_result, must match the ones
     * readExtras reads. The result must be serializable because it is read back with
     * getSerializableExtra.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName, int formType, QueryResult result) {
        Intent i = new Intent(activity, QueryResultActivity.class);
        i.putExtra("uId", uId);
        i.putExtra("uToken", uToken);
        i.putExtra("uWarehouse", uWarehouse);
        i.putExtra("uName", uName);
        i.putExtra("form_type", formType);
        i.putExtra("query_result", result);
        activity.startActivity(i);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        mFromType = i.getIntExtra("form_type", 0);
        mQResult = (QueryResult) i.getSerializableExtra("query_result");
        // Only uId, uToken and uWarehouse are required. When any is empty the screen finishes and
        // returns false, so onCreate skips init. uName and the query result are not checked.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query_result);
        if (readExtras()) {
            init();
        }
    }
}
