/*
 * Lets the user pick a shelf and, optionally, a location under it from two grids, then runs a
 * query and opens QueryResultActivity with the result. Each onResume reloads the shelf grid
 * through GetCollctInfoTask with an empty location id. Tapping a shelf reuses the same task with
 * that shelf's id to fill the second grid. The selections are kept in mShelf and mLoction. commit
 * reads them to build QueryTask, and whether a location was chosen decides the mode the result
 * screen opens in.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.QueryShelfAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.QueryResult;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.provider.CollectInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.QueryProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

public class QueryActivity extends BaseActivity implements View.OnClickListener {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private RecyclerView mRecyclerShelf;
    private RecyclerView mRecyclerGoods;
    /**
     * Both lists belong to this activity and are handed to their adapters; the tasks clear and
     * refill them in place instead of replacing them.
     */
    private List<ShelfModel> mShelfList = new ArrayList<>();
    private List<ShelfModel> mGoodsList = new ArrayList<>();
    private QueryShelfAdapter mShelfAdapter;
    private QueryShelfAdapter mGoodsTypeAdapter;
    private ShelfModel mShelf;
    /**
     * The optional second-level choice. It is reset whenever the shelf selection changes, so a
     * location from an earlier shelf is never sent.
     */
    private ShelfModel mLoction;

    private void commit() {
        if (mShelf == null) {
            ToastTool.show(this, "查询条件不能为空");
            return;
        }
        // When no location is chosen, an empty ask code is passed, and QueryTask treats that as a
        // shelf-only query.
        getQueryResult(mShelf.getLocationId(), mLoction == null ? "" : mLoction.getLocationId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        }
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, uName);
        mRecyclerShelf = findViewById(R.id.recycler_shelf);
        mRecyclerGoods = findViewById(R.id.recycler_goods);
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    private void getCollectInfo(String locationId) {
        new GetCollctInfoTask(locationId).start();
    }

    private void getQueryResult(String locationId, String askCode) {
        new QueryTask(uId, uToken, locationId, askCode).start();
    }

    private void initUI() {
        mRecyclerShelf.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mShelfAdapter = new QueryShelfAdapter(mShelfList, new QueryShelfAdapter.SelectCallBack() {
            @Override
            public void select(int position, boolean isClick, ShelfModel model) {
                // Deselecting the shelf also empties the location list, because its entries
                // belonged to that shelf.
                mShelf = isClick ? model : null;
                mLoction = null;
                if (isClick) {
                    getCollectInfo(model.getLocationId());
                } else {
                    mGoodsList.clear();
                    mGoodsTypeAdapter.selected(-1);
                }
            }
        });
        mRecyclerShelf.setAdapter(mShelfAdapter);
        mRecyclerGoods.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mGoodsTypeAdapter = new QueryShelfAdapter(mGoodsList, new QueryShelfAdapter.SelectCallBack() {
            @Override
            public void select(int position, boolean isClick, ShelfModel model) {
                mLoction = isClick ? model : null;
            }
        });
        mRecyclerGoods.setAdapter(mGoodsTypeAdapter);
    }

    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(activity, QueryActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_query);
        if (readExtras()) {
            findViews();
            initUI();
        }
    }

    @Override
    public void onResume() {
        // Runs on the first show after onCreate and on every return to this screen. It drops the
        // shelf choice and the location list and then reloads the shelves.
        super.onResume();
        mShelf = null;
        mGoodsList.clear();
        mGoodsTypeAdapter.selected(-1);
        getCollectInfo("");
    }

    private class GetCollctInfoTask extends HttpAsyncTask<CollectInfoResult> {
        private String locationId;

        public GetCollctInfoTask(String locationId) {
            super(QueryActivity.this, true, true, false, false);
            this.locationId = locationId;
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
        }

        @Override
        public void dataNull(String errMsg) {
            super.dataNull(errMsg);
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {
            return CollectInfoProvider.request(context, uId, uToken, uWarehouse, locationId, "");
        }

        @Override
        public void onPostExecute(CollectInfoResult data) {
            // An empty locationId marks the top-level shelf request, so the response fills the
            // shelf grid; any other id fills the location grid. For example, getCollectInfo("")
            // refreshes the shelves and getCollectInfo("S01") refreshes the locations under S01.
            // In both cases the grid's selection is reset with selected(-1).
            if (TextUtils.isEmpty(locationId)) {
                mShelfList.clear();
                mShelfList.addAll(data);
                mShelfAdapter.selected(-1);
            } else {
                mGoodsList.clear();
                mGoodsList.addAll(data);
                mGoodsTypeAdapter.selected(-1);
            }
        }
    }

    private class QueryTask extends HttpAsyncTask<QueryResult> {
        /**
         * The id and token are copied in at construction; the warehouse and name are still read
         * from the activity.
         */
        private String uId;
        private String uToken;
        private String locationId;
        private String query;

        public QueryTask(String uId, String uToken, String locationId, String query) {
            super(QueryActivity.this, true, true, false, false);
            this.uId = uId;
            this.uToken = uToken;
            this.locationId = locationId;
            this.query = query;
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
        }

        @Override
        public void dataNull(String errMsg) {
            super.dataNull(errMsg);
        }

        @Override
        public DataHull<QueryResult> doInBackground() {
            // A non-empty query, which holds the chosen location id, takes precedence over the
            // shelf id, and only one of the two is sent.
            return QueryProvider.request(context, uId, uToken, uWarehouse, TextUtils.isEmpty(query) ? locationId : query);
        }

        @Override
        public void onPostExecute(QueryResult data) {
            // Mode 0 means the query was by shelf and 1 means by location. With shelf S01 and no
            // location, S01 is sent with mode 0; with location L07 chosen, L07 is sent with mode
            // 1.
            QueryResultActivity.launch(QueryActivity.this, uId, uToken, uWarehouse, uName, TextUtils.isEmpty(query) ? 0 : 1, data);
        }
    }
}
