/*
 * Lists sort groups fetched from the server and lets the user pick some of them before moving on
 * to O2OTaskManageActivity. Session values (uId, uToken, uWarehouse, uName) arrive as intent
 * extras, are read once in onCreate, and are passed on unchanged. GetSortGroupTask fills mSortList
 * in the background and refreshes the adapter, and the adapter's select callback keeps
 * mAllSelectSort in step with the checked rows. Pull-to-refresh clears both lists and reloads.
 * Pressing next splits the selection into id lists that are handed to the next screen as strings.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.SortGroupAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupModel;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupResult;
import com.zenterix.wms.rf.sortingcenter.provider.SortGroupProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

public class TaskManageO2OShipActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerSort;
    private Button mBtnNext;
    private SortGroupAdapter mSortAdapter;
    /**
     * Backing list for SortGroupAdapter; it is mutated in place so the adapter, built on this
     * instance, sees the changes.
     */
    private List<SortGroupModel> mSortList = new ArrayList<>();
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Current selection as last reported by the adapter; it is cleared on create and on refresh so
     * stale picks are not carried over.
     */
    private List<SortGroupModel> mAllSelectSort = new ArrayList<>();


    public static void launch(Activity activity,
                              String uId,
                              String uToken,
                              String uWarehouse,
                              String uName) {

        Intent intent = new Intent(activity, TaskManageO2OShipActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setContentView(R.layout.max_activity_taskmanage_o2o_ship);

        // initUI runs only when all required extras are present; otherwise readExtras has already
        // called finish().
        if (readExtras()) {
            initUI();
        }


        mAllSelectSort.clear();
        getSortGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initUI() {
        ToolbarHolder toolbar = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbar.init(this, "提总任务", uName);

        mRecyclerSort = (RecyclerView) findViewById(R.id.recycler_sort);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        // Clicks on the next button reach onClick through DoubleClickProxy rather than directly.
        mBtnNext.setOnClickListener(new DoubleClickProxy(this));

        mRecyclerSort.setLayoutManager(new FullyGridLayoutManager(this, 1));

        // The adapter reports the full selected list each time, so the callback replaces
        // mAllSelectSort instead of appending; a null list just leaves it empty.
        mSortAdapter = new SortGroupAdapter(mSortList, new SortGroupAdapter.SelectCallBack() {
            @Override
            public void select(List<SortGroupModel> usList) {
                mAllSelectSort.clear();
                if (usList != null) {
                    mAllSelectSort.addAll(usList);
                }
            }

            @Override
            public void click(SortGroupModel sortGroupModel) {

            }
        }, true);

        mRecyclerSort.setAdapter(mSortAdapter);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.max_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // uName is not checked, so a missing display name still lets the screen open.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_next) {
            // Without at least one selected group, the user gets a toast and no navigation
            // happens.
            if(mAllSelectSort.size() <= 0){
                ToastTool.show(this,"请选择分拣组！");
                return ;
            }


            List<String> fesBackTrackingIds = new ArrayList<>();
            List<String> collectionIds = new ArrayList<>();
            List<String> allIds = new ArrayList<>();

            // Type "1" ids go to collectionIds and type "2" ids to fesBackTrackingIds; any other
            // type is skipped for those lists, but its tasks are still added to allIds.
            for (int i = 0; i < mAllSelectSort.size(); i++) {
                SortGroupModel sortGroupModel = mAllSelectSort.get(i);
                if ("1".equals(sortGroupModel.getType())) {
                    collectionIds.add(sortGroupModel.getId());
                } else if ("2".equals(sortGroupModel.getType())) {
                    fesBackTrackingIds.add(sortGroupModel.getId());
                }

                if (sortGroupModel.getTasks().size() > 0) {
                    allIds.addAll(sortGroupModel.getTasks());
                }
            }


            // Lists are passed as ArrayList.toString() output, so ids a and b arrive as the string
            // "[a, b]" and the receiver must parse that format.
            O2OTaskManageActivity.launch(this, uId, uToken, uWarehouse, uName, allIds.toString(), collectionIds.toString(), fesBackTrackingIds.toString());
        }
    }

    private void getSortGroup() {
        new GetSortGroupTask("", "").start();
    }

    private void finishLoading() {
        // The null check covers the case where initUI did not run, leaving the refresh layout
        // unassigned.
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The selection and visible rows are cleared before the reload so that no selection points
        // at rows that have gone.
        mAllSelectSort.clear();
        mSortList.clear();
        mSortAdapter.notifyDataSetChanged();
        getSortGroup();
    }

    /**
     * Loads the sort groups for the current user and warehouse; each failure callback only stops
     * the refresh spinner after the base class has handled it.
     */
    private class GetSortGroupTask extends HttpAsyncTask<SortGroupResult> {

        String catId;
        String collectionIdQuery;

        private GetSortGroupTask(String catId, String collectionIdQuery) {
            super(TaskManageO2OShipActivity.this, true, true, false, false);
            this.catId = catId;
            this.collectionIdQuery = collectionIdQuery;
        }

        @Override
        public DataHull<SortGroupResult> doInBackground() {
            // Runs off the main thread; only the session values are sent, not catId or
            // collectionIdQuery.
            return SortGroupProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String msg) {
            super.netErr(msg);
            finishLoading();
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            finishLoading();
        }

        @Override
        public void netNull() {
            super.netNull();
            finishLoading();
        }

        @Override
        public void onPostExecute(SortGroupResult result) {
            // The spinner is stopped before the list is rebuilt, so it ends on success as well as
            // on every failure path.
            finishLoading();

            List<SortGroupModel> resultList = new ArrayList<>();
            // The result is copied out by index first, and mSortList is only replaced after the
            // copy is complete.
            for (int i = 0; i < result.size(); i++) {
                SortGroupModel sortGroupModel = result.get(i);
                resultList.add(sortGroupModel);
            }

            mSortList.clear();
            mSortList.addAll(resultList);
            mSortAdapter.notifyDataSetChanged();
        }

    }

}
