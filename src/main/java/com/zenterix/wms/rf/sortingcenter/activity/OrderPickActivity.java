/*
 * Lets the picker look up an order or code, choose one goods category from the result and open its
 * picking task. A query from the IME search action, or from leaving a non-empty input, runs
 * GetCategoryTask. That task fills a four-column grid with the returned categories minus those
 * with status "4", and sets the location id and a default category. Next needs both of those;
 * GetSowTask then fetches the task, hands it to OrderDetailsActivity and finishes this screen.
 * Each new query clears the location and category first, so a pick from an earlier result cannot
 * be submitted.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.burycode.CollectionGalleonAction;
import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.GoodsTypeAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryModel;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;
import com.zenterix.wms.rf.sortingcenter.provider.CategoryInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.OrderDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OrderPickActivity extends BaseActivity implements View.OnClickListener {
    private String uId, uToken, uWarehouse, uName;

    private ScanEditText mEtOrder;
    private RecyclerView mRecyclerGoods;
    /**
     * Created once and never replaced: the adapter keeps this list, so results are copied into it
     * in place and followed by notifyDataSetChanged.
     */
    private List<CategoryModel> mGoodsList = new ArrayList<>();
    private GoodsTypeAdapter mGoodsTypeAdapter;
    /**
     * Location from the latest category lookup; together with mCategory it must be set before
     * commit will run.
     */
    private String mLocationId;
    private CategoryModel mCategory;

    /**
     * Starts this screen without asking for a result; the detail screen it leads to is started for
     * a result from GetSowTask.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(activity, OrderPickActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_order_pick);
        if (readExtras()) {
            findViews();
            initUI();
        }
    }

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

    private void findViews() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, uName);

        mRecyclerGoods = findViewById(R.id.recycler_goods);
        mEtOrder = findViewById(R.id.et_order_pick_act);
        // The scan field gets focus on open so the first scan goes into it.
        mEtOrder.requestFocus();
        mEtOrder.init(this);

        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));

        mEtOrder.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getCategoryInfo();
                    return true;
                }
                return false;
            }
        });

        // Leaving the field with text in it also runs the lookup, so a value can be looked up
        // without the search action.
        mEtOrder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(mEtOrder.getText().toString().trim())) {
                    getCategoryInfo();
                }
            }
        });

        EditTextTool.putCursorNoKeyBoard(this, mEtOrder);
    }

    /**
     * Blank input only shows a prompt. Otherwise the earlier location and category are cleared
     * before the request, so commit refuses until the new result arrives.
     */
    private void getCategoryInfo() {
        String query = mEtOrder.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            mCategory = null;
            mLocationId = null;
            new GetCategoryTask(uId, uToken, query).start();
        } else {
            ToastTool.show(this, "请输入查询信息");
        }
    }

    private void initUI() {
        mRecyclerGoods.setLayoutManager(new FullyGridLayoutManager(this, 4));
        // A tap in the grid only replaces mCategory; the location stays the one returned with the
        // list.
        mGoodsTypeAdapter = new GoodsTypeAdapter(mGoodsList, new GoodsTypeAdapter.SelectCallBack() {
            @Override
            public void select(int position, CategoryModel category) {
                mCategory = category;
            }
        });
        mRecyclerGoods.setAdapter(mGoodsTypeAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        }
    }

    private void commit() {
        if (TextUtils.isEmpty(mLocationId) || mCategory == null) {
            ToastTool.show(this, "请先选择商品");
            return;
        }
        // The chosen category's item ids go with the location as the request's items.
        new GetSowTask(mLocationId, mCategory.getItemIds()).start();
    }

    private class GetSowTask extends HttpAsyncTask<SowInfoResult> {
        private String locationId, items;

        public GetSowTask(String locationId, String items) {
            super(OrderPickActivity.this, true, true, false, false);
            this.locationId = locationId;
            this.items = items;
        }

        @Override
        public DataHull<SowInfoResult> doInBackground() {
            return OrderDetailsProvider.request(context, uId, uToken, uWarehouse, locationId, items, "");
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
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
        public void onPostExecute(SowInfoResult result) {
            // The fetched task goes straight to OrderDetailsActivity, and this screen then
            // finishes.
            OrderDetailsActivity.launch(OrderPickActivity.this, uId, uToken, uWarehouse, uName, result, "");
            finish();
        }
    }

    private class GetCategoryTask extends HttpAsyncTask<CategoryInfoResult> {
        /**
         * Holds its own copies of the id, token and query taken when the lookup starts; the
         * warehouse is still read from the activity.
         */
        private String uId, uToken, query;

        public GetCategoryTask(String uId, String uToken, String query) {
            super(OrderPickActivity.this, true, true, false, false);
            this.uId = uId;
            this.uToken = uToken;
            this.query = query;
        }

        @Override
        public DataHull<CategoryInfoResult> doInBackground() {
            return CategoryInfoProvider.request(context, uId, uToken, uWarehouse, "", query);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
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
        public void onPostExecute(CategoryInfoResult result) {
            mGoodsList.clear();
            mGoodsList.addAll(filter(result));
            mGoodsTypeAdapter.notifyDataSetChanged();
            // The location is stored even when every category was filtered out; mCategory then
            // stays null and commit still refuses.
            mLocationId = result.getLocationId();
            if (mGoodsList.size() > 0) {
                // The default comes from the filtered list, so it is always an entry the grid
                // shows.
                mCategory = mGoodsList.get(0);
            }
        }

        /**
         * Copies into a new result holder only the entries whose status is not "4". For statuses
         * "1", "4", "2", the grid gets the first and third entries in their original order.
         */
        private Collection<? extends CategoryModel> filter(CategoryInfoResult result) {
            CategoryInfoResult temp = new CategoryInfoResult();
            for (CategoryModel info : result) {
                if (!"4".equals(info.getStatus())) {
                    temp.add(info);
                }
            }
            return temp;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle("com.zenterix.wms.rf.sortingcenter.activity.OrderPickActivity", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK, any request code clears the input and the grid.
        if (resultCode == RESULT_OK) {
            mEtOrder.setText("");
            mGoodsList.clear();
            mGoodsTypeAdapter.notifyDataSetChanged();
        }
    }
}
