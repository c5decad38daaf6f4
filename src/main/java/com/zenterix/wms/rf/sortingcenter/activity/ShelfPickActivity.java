/*
 * Lets the picker choose a shelf, a goods category on it and a pack filter, then fetches the
 * matching picking task and opens ShelfDetailsActivity with it. Each onResume clears the
 * selections, resets the filter to All and reloads the shelves through GetCollctInfoTask. Tapping
 * a shelf records it and loads its categories through GetCategoryTask, which preselects the first
 * one. Next calls commit, which runs GetSowTask with the chosen shelf, category and isSplitPack.
 * The tasks read and write the shared fields mShelf, mCategory, isSplitPack, mShelfList and
 * mGoodsList, so the results of the selection steps are what commit sends.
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
import com.zenterix.wms.rf.sortingcenter.bean.ShelfModel;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;
import com.zenterix.wms.rf.sortingcenter.provider.CategoryInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.CollectInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.ShelfDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ShelfPickActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Session values from the intent; uId, uToken and uWarehouse are required, while uName only
     * titles the toolbar.
     */
    private String uId;
    private String uToken;
    private String uName;
    private String uWarehouse;

    private RecyclerView mRecyclerShelf;
    private RecyclerView mRecyclerGoods;
    private TextView mAllBtn;
    private TextView mEaBtn;
    private TextView mFclBtn;
    /**
     * The adapter is built over this same list instance, so tasks clear and refill it in place
     * instead of replacing it.
     */
    private List<ShelfModel> mShelfList = new ArrayList<>();
    private ShelfAdapter mShelfAdapter;
    /**
     * Categories of the selected shelf, shared with mGoodsTypeAdapter in the same in-place way;
     * GetSowTask also reads it to build the category label.
     */
    private List<CategoryModel> mGoodsList = new ArrayList<>();
    private GoodsTypeAdapter mGoodsTypeAdapter;
    /**
     * The chosen category and shelf; commit refuses to run while either is null. Both are cleared
     * on resume, and mCategory is also cleared whenever another shelf is picked.
     */
    private CategoryModel mCategory;
    private ShelfModel mShelf;
    /**
     * Pack filter sent to ShelfDetailsProvider: "" for the All button, "1" for btn_ea and "0" for
     * btn_fcl; it is reset to "" on every resume.
     */
    private String isSplitPack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_shelf_pick);
        // When readExtras fails, the activity finishes and views are not set up.
        if(readExtras()){
            findViews();
            initUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first show and again after returning from ShelfDetailsActivity, so
        // every return starts with a fresh shelf list, no selection and the All filter.
        getCollectInfo();
        mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
        mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
        mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
        isSplitPack = "";
    }

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, uName);

        mRecyclerShelf = findViewById(R.id.recycler_shelf);
        mRecyclerGoods = findViewById(R.id.recycler_goods);
        mAllBtn = findViewById(R.id.btn_all);
        mEaBtn = findViewById(R.id.btn_ea);
        mFclBtn = findViewById(R.id.btn_fcl);
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
        mAllBtn.setOnClickListener(this);
        mEaBtn.setOnClickListener(this);
        mFclBtn.setOnClickListener(this);
    }

    private void initUI(){
        // Both grids use four columns.
        mRecyclerShelf.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mShelfAdapter = new ShelfAdapter(mShelfList, new ShelfAdapter.SelectCallBack() {
            @Override
            public void select(int position,ShelfModel shelf) {
                // Picking a shelf stores it and replaces the category grid with that shelf's
                // categories.
                mShelf = shelf;
                getCategoryInfo(shelf.getLocationId());
            }
        });
        mRecyclerShelf.setAdapter(mShelfAdapter);

        mRecyclerGoods.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mGoodsTypeAdapter = new GoodsTypeAdapter(mGoodsList, new GoodsTypeAdapter.SelectCallBack() {
            @Override
            public void select(int position, CategoryModel category) {
                // Tapping a category only records it; nothing is fetched until Next.
                mCategory = category;
            }
        });
        mRecyclerGoods.setAdapter(mGoodsTypeAdapter);
    }

    /**
     * The extra keys must match those read in readExtras.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName){
        Intent intent = new Intent(activity, ShelfPickActivity.class);
        intent.putExtra("uId",uId);
        intent.putExtra("uToken",uToken);
        intent.putExtra("uName",uName);
        intent.putExtra("uWarehouse",uWarehouse);
        activity.startActivity(intent);
    }

    private boolean readExtras(){
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uName = intent.getStringExtra("uName");
        uWarehouse = intent.getStringExtra("uWarehouse");
        if(TextUtils.isEmpty(uId)||TextUtils.isEmpty(uToken)||TextUtils.isEmpty(uWarehouse)){
            finish();
            return false;
        }else{
            return true;
        }
    }

    /**
     * Takes the item ids of the chosen category and starts the task fetch for that shelf location.
     */
    private void getCategoryDetails(String locationId, String itemids){
        new GetSowTask(locationId,itemids).start();
    }

    @Override
    public void onClick(View v) {
        // Next reaches here through DoubleClickProxy; the other three buttons set the pack filter
        // and mark only the tapped button as checked.
        if(v.getId() == R.id.btn_next){
            commit();
        }else if(v.getId() == R.id.btn_all){
            mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
            mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            isSplitPack = "";
        }else if(v.getId() == R.id.btn_ea){
            mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
            mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            isSplitPack = "1";
        }else if(v.getId() == R.id.btn_fcl){
            mAllBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mEaBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_unchecked));
            mFclBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_cb_checked));
            isSplitPack = "0";
        }

    }

    private void commit(){
        // The same toast is shown whether the shelf, the category or both are missing.
        if(mCategory == null || mShelf == null){
            ToastTool.show(this,"请选择商品分类");
            return;
        }
        getCategoryDetails(mShelf.getLocationId(),mCategory.getItemIds());
    }

    private void getCategoryInfo(String locationId){
        // Cleared before the request, and the grid is emptied, so a category from the previous
        // shelf cannot be committed while the new list loads.
        mCategory = null;
        mGoodsList.clear();
        mGoodsTypeAdapter.notifyDataSetChanged();
        new GetCategoryTask(uId,uToken,locationId).start();
    }

    private void getCollectInfo(){
        // Drops the shelf and category choices and empties the category list before the shelves
        // are fetched again.
        mShelf = null;
        mCategory = null;
        mGoodsList.clear();
        mGoodsTypeAdapter.selected(0);
        new GetCollctInfoTask(uId,uToken).start();
    }

    private class GetSowTask extends HttpAsyncTask<SowInfoResult> {
        private String locationId;
        private String items;

        public GetSowTask(String locationId, String items) {
            super(ShelfPickActivity.this, true, true, false, false);
            this.locationId = locationId;
            this.items = items;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<SowInfoResult> doInBackground() {
            // isSplitPack is read when the request runs, so it reflects the filter selected at the
            // time Next was tapped.
            return ShelfDetailsProvider.request(context,uId,uToken,uWarehouse,locationId,items,isSplitPack);
        }

        @Override
        public void onPostExecute(SowInfoResult task) {
            StringBuffer stringBuffer;
            // Builds the category label passed to the details screen. For a category with id "0",
            // it joins the names of every other loaded category, each followed by "; "; for
            // example, categories "0", "A" and "B" give "A; B; ". Any other category gives just
            // its own name.
            if("0".equals(mCategory.getCatId())){
                stringBuffer = new StringBuffer();
                for (CategoryModel categoryModel:mGoodsList) {
                    if(!"0".equals(categoryModel.getCatId())){
                        stringBuffer.append(categoryModel.getCatName()).append("; ");
                    }
                }
            }else{
                stringBuffer = new StringBuffer(mCategory.getCatName());
            }

            // The fetched task and the label are handed to ShelfDetailsActivity, along with the
            // session values.
            ShelfDetailsActivity.launch(ShelfPickActivity.this, uId,uToken,uWarehouse,uName,task,stringBuffer.toString());
        }

        @Override
        public void netErr(String message) {
            super.netErr(message);
        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }

    /**
     * Keeps its own uId and uToken, passed in by getCategoryInfo, while uWarehouse is read from
     * the activity.
     */
    private class GetCategoryTask extends HttpAsyncTask<CategoryInfoResult> {
        private String locationId;
        private String uId;
        private String uToken;

        public GetCategoryTask(String uId,String uToken,String locationId) {
            super(ShelfPickActivity.this, true, true, false, false);
            this.uId = uId;
            this.uToken = uToken;
            this.locationId = locationId;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<CategoryInfoResult> doInBackground() {
            return CategoryInfoProvider.request(context,uId, uToken,uWarehouse,locationId, "");
        }

        /**
         * Returns a new result in the original order, without the models whose status is "4"; an
         * empty input gives an empty result.
         */
        private Collection<? extends CategoryModel> filter(CategoryInfoResult result) {
            CategoryInfoResult filterResult = new CategoryInfoResult();
            for (CategoryModel model:result) {
                if("4".equals(model.getStatus())){
                    continue;
                }else{
                    filterResult.add(model);
                }
            }
            return filterResult;
        }

        @Override
        public void onPostExecute(CategoryInfoResult task) {
            // Replaces the category list in place so the adapter, which shares it, sees the new
            // contents.
            mGoodsList.clear();
            mGoodsList.addAll(filter(task));
            // Highlights the first row in the grid, matching the category that is preselected
            // below.
            mGoodsTypeAdapter.selected(0);
            if(mGoodsList.size()>0){
                // The first shown category is preselected, so Next works without a
                // tap. With an empty list, mCategory stays null and commit() asks for a choice.
                mCategory = mGoodsList.get(0);
            }
        }

        @Override
        public void netErr(String message) {
            super.netErr(message);
        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }

    /**
     * Loads the shelves for the warehouse; on success, the shelf grid is refilled with no shelf
     * highlighted.
     */
    private class GetCollctInfoTask extends HttpAsyncTask<CollectInfoResult> {
        private String uId;
        private String uToken;

        public GetCollctInfoTask(String uId,String uToken) {
            super(ShelfPickActivity.this, true, true, false, false);
            this.uId = uId;
            this.uToken = uToken;
        }

        @Override
        public void dataNull(String message) {
            super.dataNull(message);
        }

        @Override
        public DataHull<CollectInfoResult> doInBackground() {
            return CollectInfoProvider.request(context,uId,uToken,uWarehouse);
        }

        /**
         * Drops the shelves whose status is "4" and keeps the rest in their original order.
         */
        private Collection<? extends ShelfModel> filter(CollectInfoResult result) {
            CollectInfoResult filterResult = new CollectInfoResult();
            for (ShelfModel model:result) {
                if("4".equals(model.getStatus())){
                    continue;
                }else{
                    filterResult.add(model);
                }
            }
            return filterResult;
        }

        @Override
        public void onPostExecute(CollectInfoResult task) {
            mShelfList.clear();
            mShelfList.addAll(filter(task));
            // No shelf is highlighted, which matches mShelf having been cleared by getCollectInfo
            // before this load.
            mShelfAdapter.selected(-1);
        }

        @Override
        public void netErr(String message) {
            super.netErr(message);
        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }
}
