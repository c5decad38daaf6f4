/*
 * Runs a three-level picking filter screen: the operator picks a shelf, then a site on that shelf,
 * then a goods category, and can narrow by pack type before requesting order details. Each level
 * is filled by its own HttpAsyncTask subclass, whose onPostExecute writes into a list that the
 * matching adapter also holds. The selected shelf, site, category and pack flag live in activity
 * fields. Choosing at a higher level clears every choice below it, so a stale site or category
 * cannot be submitted. commit() starts the order-details request only when all three choices are
 * set, and the result is handed to OrderDetailsActivity.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.GoodsTypeAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ShelfAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryModel;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.QueryResult;
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;
import com.zenterix.wms.rf.sortingcenter.provider.CategoryInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.CollectInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.OrderDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.provider.QueryProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SiteActivity extends BaseActivity implements View.OnClickListener {
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    private TextView mTvTitle;
    private RecyclerView mRecyclerShelf;
    private RecyclerView mRecyclerSite;
    private RecyclerView mRecyclerGoods;
    private TextView mAllBtn;
    private TextView mEaBtn;
    private TextView mFclBtn;

    /**
     * The three lists are passed to their adapters in initUI and never reassigned, so the tasks
     * refresh the grids by clearing and refilling these same instances.
     */
    private List<ShelfModel> mShelfList = new ArrayList<>();
    private List<ShelfModel> mSiteList = new ArrayList<>();
    private List<CategoryModel> mGoodsList = new ArrayList<>();


    private ShelfAdapter mShelfAdapter;
    private ShelfAdapter mSiteTypeAdapter;
    private GoodsTypeAdapter mGoodsTypeAdapter;

    /**
     * The current category, site (mLoction) and shelf; commit() refuses to proceed while any of
     * them is null.
     */
    private CategoryModel mCategory;
    private ShelfModel mLoction;
    private ShelfModel mShelf;
    /**
     * Pack filter sent with the order-details request: "" for the all button, "1" for the ea
     * button, "0" for the fcl button.
     */
    private String isSplitPack;

    /**
     * The extra keys written here must match the ones readExtras reads back.
     */
    public static void launch(Activity activity, String id, String token, String warehouse, String name) {
        Intent intent = new Intent(activity, SiteActivity.class);
        intent.putExtra("uId", id);
        intent.putExtra("uToken", token);
        intent.putExtra("uWarehouse", warehouse);
        intent.putExtra("uName", name);
        activity.startActivity(intent);
    }

    /**
     * uName is read but not required. Missing id, token or warehouse finishes the activity and
     * returns false, so onCreate skips building the views.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_site);
        if (readExtras()) {
            findViews();
            initUI();
        }
    }

    /**
     * Runs on first display and on every return to this screen, for example after
     * OrderDetailsActivity closes. It drops the shelf choice, reloads the shelf grid and resets
     * the pack filter to all.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShelf = null;
        mSiteList.clear();
        mSiteTypeAdapter.selected(-1);
        // An empty location asks the server for shelves rather than the sites of one shelf.
        getCollectInfo("");
        mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
        mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
        mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
        isSplitPack = "";
    }

    private void initUI() {
        mRecyclerShelf.setLayoutManager(new FullyGridLayoutManager(this, 4));
        // Choosing a shelf invalidates the site choice and loads that shelf's sites, keyed by the
        // shelf's location id.
        mShelfAdapter = new ShelfAdapter(mShelfList, new ShelfAdapter.SelectCallBack() {
            @Override
            public void select(int position, ShelfModel model) {
                mShelf = model;
                mLoction = null;
                getCollectInfo(model.getLocationId());
            }
        });
        mRecyclerShelf.setAdapter(mShelfAdapter);

        mRecyclerSite.setLayoutManager(new FullyGridLayoutManager(this, 4));
        // Choosing a site loads its goods categories; the category list is emptied first in
        // getCategoryInfo.
        mSiteTypeAdapter = new ShelfAdapter(mSiteList, new ShelfAdapter.SelectCallBack() {
            @Override
            public void select(int position, ShelfModel model) {
                mLoction = model;
                if (mLoction != null) {
                    getCategoryInfo(mLoction.getLocationId());
                }
            }
        });
        mRecyclerSite.setAdapter(mSiteTypeAdapter);

        mRecyclerGoods.setLayoutManager(new FullyGridLayoutManager(this, 4));
        // Tapping a category only records it; no request is made until commit.
        mGoodsTypeAdapter = new GoodsTypeAdapter(mGoodsList, new GoodsTypeAdapter.SelectCallBack() {
            @Override
            public void select(int position, CategoryModel model) {
                mCategory = model;
            }
        });
        mRecyclerGoods.setAdapter(mGoodsTypeAdapter);
    }

    /**
     * Loads shelves when location is empty, otherwise the sites of the given shelf.
     */
    private void getCollectInfo(String location) {
        // The category and site choices are cleared before the request starts, so nothing selected
        // under the old shelf can reach commit while the new data loads.
        mCategory = null;
        mGoodsList.clear();
        mGoodsTypeAdapter.notifyDataSetChanged();

        mLoction = null;
        mSiteTypeAdapter.selected(-1);
        new GetCollctInfoTask(location).start();
    }

    /**
     * Clears the current category and the grid before fetching, so a failed or empty reply leaves
     * no category selected.
     */
    private void getCategoryInfo(String locationId) {
        mCategory = null;
        mGoodsList.clear();
        mGoodsTypeAdapter.notifyDataSetChanged();
        new GetCategoryTask(uId, uToken, locationId).start();
    }

    private class GetCollctInfoTask extends HttpAsyncTask<CollectInfoResult> {
        private String location;

        public GetCollctInfoTask(String location) {
            super(SiteActivity.this, true, true, false, false);
            this.location = location;
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {
            // The location passed in decides the level returned: empty for shelves, a shelf's
            // location id for its sites.
            return CollectInfoProvider.request(context, uId, uToken, uWarehouse, location, "1");
        }

        @Override
        public void onPostExecute(CollectInfoResult response) {
            // A null or empty reply leaves the previous lists as they were. If a shelf reload
            // returns zero rows, the old shelves stay on screen.
            if (null != response && response.size() > 0) {
                // The level is chosen from the location this task was built with, not from the
                // current selection.
                if (TextUtils.isEmpty(location)) {
                    mShelfList.clear();
                    mShelfList.addAll(response);
                    mShelfAdapter.selected(-1);
                } else {
                    mSiteList.clear();
                    mSiteList.addAll(response);
                    mSiteTypeAdapter.selected(-1);
                }
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }
    }

    private class GetCategoryTask extends HttpAsyncTask<CategoryInfoResult> {
        private String uId;
        private String uToken;
        private String locationId;

        public GetCategoryTask(String uId, String uToken, String locationId) {
            super(SiteActivity.this, true, true, false, false);
            this.uId = uId;
            this.uToken = uToken;
            this.locationId = locationId;
        }

        @Override
        public DataHull<CategoryInfoResult> doInBackground() {
            return CategoryInfoProvider.request(context, uId, uToken, uWarehouse, locationId, "");
        }

        @Override
        public void onPostExecute(CategoryInfoResult response) {
            if (null != response && response.size() > 0) {
                mGoodsList.clear();
                // Only non-"4" categories are kept, and the first kept one becomes the default
                // choice. With statuses "4", "2", "4", one category remains and mCategory points
                // to it. If all are "4", mCategory stays null from getCategoryInfo, so commit
                // rejects the submission.
                mGoodsList.addAll(filter(response));
                mGoodsTypeAdapter.selected(0);
                if (mGoodsList.size() > 0) {
                    mCategory = mGoodsList.get(0);
                }
            }
        }

        /**
         * Drops categories with status "4".
         */
        private Collection<? extends CategoryModel> filter(CategoryInfoResult list) {
            // Kept entries go into a fresh CategoryInfoResult. Because the comparison is against
            // the literal "4", entries with a null status are also kept.
            CategoryInfoResult resultList = new CategoryInfoResult();
            for (CategoryModel it : list) {
                if (!"4".equals(it.getStatus())) {
                    resultList.add(it);
                }
            }
            return resultList;
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }
    }

    private class GetSowTask extends HttpAsyncTask<SowInfoResult> {
        private String locationId;
        private String items;

        public GetSowTask(String locationId, String items) {
            super(SiteActivity.this, true, true, false, false);
            this.locationId = locationId;
            this.items = items;
        }

        @Override
        public DataHull<SowInfoResult> doInBackground() {
            // isSplitPack is read when the background call runs, so the pack button state at that
            // moment is what gets sent.
            return OrderDetailsProvider.request(context, uId, uToken, uWarehouse, locationId, items, isSplitPack);
        }

        @Override
        public void onPostExecute(SowInfoResult response) {
            // The reply is forwarded unchanged to the next screen, along with the session values
            // this activity received.
            OrderDetailsActivity.launch(SiteActivity.this, uId, uToken, uWarehouse, uName, response, "");
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }
    }

    /**
     * Submission needs a shelf, a site and a category. Otherwise a toast is shown and no request
     * is made.
     */
    private void commit() {
        if (mCategory == null || mLoction == null || mShelf == null) {
            ToastTool.show(this, "请先选中筛选条件");
            return;
        }
        // Only the site's location id and the category's item ids are sent; the shelf is checked
        // but not passed.
        getCategoryDetails(mLoction.getLocationId(),mCategory.getItemIds());
    }

    private void getCategoryDetails(String locationId, String items) {
        new GetSowTask(locationId, items).start();
    }

    private void findViews() {
        // The toolbar is built with the operator name taken from the extras.
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, uName);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("按位摘果");
        mRecyclerShelf = findViewById(R.id.recycler_shelf);
        mRecyclerSite = findViewById(R.id.recycler_site);
        mRecyclerGoods = findViewById(R.id.recycler_goods);
        mAllBtn = findViewById(R.id.btn_all);
        mEaBtn = findViewById(R.id.btn_ea);
        mFclBtn = findViewById(R.id.btn_fcl);
        // The next button is wrapped in DoubleClickProxy, which is given this activity, so its
        // clicks reach onClick below through the proxy.
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        mAllBtn.setOnClickListener(this);
        mEaBtn.setOnClickListener(this);
        mFclBtn.setOnClickListener(this);
    }

    /**
     * The three pack buttons act as one exclusive choice: each sets isSplitPack and gives only
     * itself the checked background. The same state is restored in onResume.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        } else if (v.getId() == R.id.btn_all) {
            isSplitPack = "";
            mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
            mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
        } else if (v.getId() == R.id.btn_ea) {
            isSplitPack = "1";
            mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
            mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
        } else if (v.getId() == R.id.btn_fcl) {
            isSplitPack = "0";
            mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
        }
    }

    /**
     * Starts a lookup that opens QueryResultActivity with the reply.
     */
    private void getQueryResult(String location, String query) {
        new QueryTask(uId, uToken, location, query).start();
    }

    private class QueryTask extends HttpAsyncTask<QueryResult> {
        private String uId;
        private String uToken;
        private String locationId;
        private String query;

        public QueryTask(String uId, String uToken, String locationId, String query) {
            super(SiteActivity.this, true, true, false, false);
            this.uId = uId;
            this.uToken = uToken;
            this.locationId = locationId;
            this.query = query;
        }

        @Override
        public DataHull<QueryResult> doInBackground() {
            // A non-empty query is sent in place of the location id; the location is used only
            // when the query is empty.
            return QueryProvider.request(context, uId, uToken, uWarehouse,
                    TextUtils.isEmpty(query) ? locationId : query);
        }

        @Override
        public void onPostExecute(QueryResult response) {
            // The mode passed on is 0 for a location lookup (empty query) and 1 for a query
            // lookup.
            QueryResultActivity.launch(SiteActivity.this, uId, uToken, uWarehouse, uName, TextUtils.isEmpty(query) ? 0 : 1, response);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
        }
    }

}
