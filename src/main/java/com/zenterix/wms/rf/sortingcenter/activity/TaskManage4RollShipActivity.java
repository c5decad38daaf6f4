/*
 * Lets a user pick sort groups and a weighing station, then opens TaskManageActivity for them. The
 * mode in isAlloced comes from the current user's setting. When that setting equals "0", choosing
 * groups asks for a device count that enables the Next button, and Next asks the server to
 * allocate a station. Otherwise, choosing groups loads the weighing stations with the first one
 * preselected, and Next requests tasks for the chosen station. The sort group list is loaded in
 * onResume and on pull to refresh. The callbacks share mAllSelectSort, mSelectWeight and the two
 * adapter lists, which are cleared and refilled in place.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.SortGroupAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.adapter.WeightAdapter;
import com.zenterix.wms.rf.sortingcenter.bean.DevResult;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupModel;
import com.zenterix.wms.rf.sortingcenter.bean.SortGroupResult;
import com.zenterix.wms.rf.sortingcenter.bean.WeightBean;
import com.zenterix.wms.rf.sortingcenter.bean.WeightResult;
import com.zenterix.wms.rf.sortingcenter.provider.DevInfoProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetAllocTaskProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetTaskProviderByDev;
import com.zenterix.wms.rf.sortingcenter.provider.SortGroupProvider;
import com.zenterix.wms.rf.sortingcenter.provider.WeightProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.FullyGridLayoutManager;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

public class TaskManage4RollShipActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Button mBtnNext;
    private RecyclerView mRecyclerWeight;
    /**
     * Backing list of mSortAdapter. It is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same object.
     */
    private List<SortGroupModel> mSortList = new ArrayList<>();
    /**
     * Backing list of mWeightAdapter, kept in place the same way as mSortList.
     */
    private List<WeightBean> mWeightList = new ArrayList<>();
    private SortGroupAdapter mSortAdapter;
    private WeightAdapter mWeightAdapter;
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Station passed to TaskManageActivity. It is set by a tap in the station list, by
     * preselection in GetWeightTask or by the GetAllocTask result, and is null when nothing is
     * chosen.
     */
    private WeightBean mSelectWeight;
    /**
     * After the first selection this refers to the list object the adapter handed to the select
     * callback. The clear() calls in onRefresh and onResume therefore empty that same object.
     */
    private List<SortGroupModel> mAllSelectSort = new ArrayList<>();
    private RecyclerView mRecyclerSort;
    /**
     * Chosen once in onCreate. It decides what a group selection fetches and what Next does.
     */
    private boolean isAlloced = false;
    /*接口是否取到数据*/
    private boolean hasTask = false;
    private TextView mTvWeight;

    /**
     * The layout is only assigned in initUI, hence the null check.
     */
    private void finishLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 接口获取称重台
     */
    private void getAllocTask() {
        // With no groups selected, Next does nothing and shows no message.
        if (mAllSelectSort.size() <= 0) {
            return;
        }
        List<String> catIds = new ArrayList();
        List<String> groupIds = new ArrayList<>();
        List<String> etasks = new ArrayList<>();
        StringBuffer ugroupName = new StringBuffer();
        for (int i = 0; i < mAllSelectSort.size(); i++) {
            SortGroupModel sortGroupModel = mAllSelectSort.get(i);
            if ("1".equals(sortGroupModel.getType())) {
                groupIds.add(sortGroupModel.getId());
            } else if ("2".equals(sortGroupModel.getType())) {
                catIds.add(sortGroupModel.getId());
            }
            // Tasks of all selected groups are merged into one list, and duplicates are kept.
            if (sortGroupModel.getTasks().size() > 0) {
                etasks.addAll(sortGroupModel.getTasks());
            }
            // A comma goes before every name except the first, so groups "A" and "B" give "A,B".
            ugroupName.append(i == 0 ? "" : ",");
            ugroupName.append(sortGroupModel.getName());
        }
        // The task list goes to the server in List.toString() form, so tasks t1 and t2 become
        // "[t1, t2]". The joined names travel with the task so they can be passed on after the
        // response.
        new GetAllocTask(etasks.toString(),ugroupName.toString()).start();
    }

    /**
     * 接口获取设备
     */
    private void getDevInfoTask(String etasks) {
        new GetDevInfoTask(etasks).start();
    }

    private void getSortGroup() {
        new GetSortGroupTask("", "").start();
    }

    /**
     * 根据称重点id获取分配信息
     */
    private void getTaskDetail() {
        // Covers both cases: no station chosen, and a station without a collection id.
        if (mSelectWeight == null || TextUtils.isEmpty(mSelectWeight.getCollectionId())) {
            ToastTool.show(this, "请选择称重台");
            return;
        }
        // With a station chosen but no groups selected, nothing is sent and no message is shown.
        if (mAllSelectSort != null && mAllSelectSort.size() > 0) {
            List<String> catIds = new ArrayList();
            List<String> groupIds = new ArrayList<>();
            StringBuffer ugroupName = new StringBuffer();
            for (int i = 0; i < mAllSelectSort.size(); i++) {
                SortGroupModel sortGroupModel = mAllSelectSort.get(i);
                // Type "1" ids go to the group ids and type "2" ids to the category ids; any other
                // type only adds its name.
                if ("1".equals(sortGroupModel.getType())) {
                    groupIds.add(sortGroupModel.getId());
                } else if ("2".equals(sortGroupModel.getType())) {
                    catIds.add(sortGroupModel.getId());
                }
                ugroupName.append(i == 0 ? "" : ",");
                ugroupName.append(sortGroupModel.getName());
            }
            // Both id lists are sent in "[a, b]" form, together with the trans plan id of the
            // chosen station.
            new GetTaskTask(catIds.toString(), groupIds.toString(),ugroupName.toString(),mSelectWeight.getTransPlanId()).start();
        }
    }


    private void getWeight(String catIds, String groupIds) {
        new GetWeightTask(catIds, groupIds).start();
    }

    /**
     * Needs uName from readExtras and isAlloced from onCreate. It must finish before any request
     * returns, because the task callbacks use the adapters, the button and the refresh layout it
     * creates.
     */
    private void initUI() {
        ToolbarHolder toolbarHolder = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbarHolder.init(this, "提总任务", uName);
        mRecyclerSort = (RecyclerView) findViewById(R.id.recycler_sort);
        mTvWeight = findViewById(R.id.tv_weight);
        // When isAlloced is true the label is hidden, since Next then gets the station from
        // GetAllocTask.
        mTvWeight.setVisibility(isAlloced ? View.INVISIBLE : View.VISIBLE);
        mRecyclerWeight = (RecyclerView) findViewById(R.id.recycler_weight);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        // Taps reach onClick through DoubleClickProxy rather than directly.
        mBtnNext.setOnClickListener(new DoubleClickProxy(this));

        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 1);
        mRecyclerSort.setLayoutManager(layoutManager);
        mSortAdapter = new SortGroupAdapter(mSortList, new SortGroupAdapter.SelectCallBack() {
            @Override
            public void select(List<SortGroupModel> selectItem) {
                // A non-empty selection is stored and triggers the request for the current mode.
                // An empty one clears the station list and the chosen station.
                if (selectItem.size() > 0) {
                    mAllSelectSort = selectItem;
                    List<String> catIds = new ArrayList();
                    List<String> groupIds = new ArrayList<>();
                    List<String> etasks = new ArrayList<>();
                    for (int i = 0; i < selectItem.size(); i++) {
                        SortGroupModel sortGroupModel = selectItem.get(i);
                        if ("1".equals(sortGroupModel.getType())) {
                            groupIds.add(sortGroupModel.getId());
                        } else if ("2".equals(sortGroupModel.getType())) {
                            catIds.add(sortGroupModel.getId());
                        }
                        if (sortGroupModel.getTasks().size() > 0) {
                            etasks.addAll(sortGroupModel.getTasks());
                        }
                    }
                    // When isAlloced is true, the merged task ids go to the device count request.
                    // Otherwise the category and group ids, in "[a, b]" form, fetch the stations.
                    if (isAlloced) {
                        getDevInfoTask(etasks.toString());
                    } else {
                        getWeight(catIds.toString(), groupIds.toString());
                    }
                } else {
                    mWeightList.clear();
                    mWeightAdapter.notifyDataSetChanged();
                    mSelectWeight = null;
                }
            }

            @Override
            public void click(SortGroupModel item) {

            }

        }, true);
        mRecyclerSort.setAdapter(mSortAdapter);

        FullyGridLayoutManager layoutManager1 = new FullyGridLayoutManager(this, 1);
        mRecyclerWeight.setLayoutManager(layoutManager1);
        mWeightAdapter = new WeightAdapter(mWeightList, new WeightAdapter.SelectCallBack() {
            @Override
            public void select(int position, boolean isSelected, WeightBean item) {
                // Deselecting leaves mSelectWeight null, so Next then shows the choose-station
                // toast.
                mSelectWeight = isSelected ? item : null;
            }
        });
        mRecyclerWeight.setAdapter(mWeightAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.max_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(context, TaskManage4RollShipActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        context.startActivity(intent);
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        // Only id, token and warehouse are required; a missing one closes the screen.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // The mode picks the request: allocation by tasks, or tasks for the chosen station.
            if (isAlloced) {
                getAllocTask();
            } else {
                getTaskDetail();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_taskmanage_4rollship);
        // Set before readExtras and initUI, because initUI reads it to hide the weight label.
        isAlloced = "0".equals(BaseApplication.get().getUser_2().getIsAllowChangeDev());
        if (!readExtras()) {
            return;
        }
        initUI();
        if (isAlloced) {
            // hasTask is still false here, so in this mode the button stays disabled until
            // GetDevInfoTask reports at least one device.
            mBtnNext.setEnabled(hasTask ? true : false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh drops the selection, the station list and its highlight, and empties the
        // group list at once. It then resets hasTask and the button text and reloads the groups.
        mAllSelectSort.clear();
        mWeightList.clear();
        mWeightAdapter.selected(-1);
        mSortList.clear();
        mSortAdapter.notifyDataSetChanged();
        hasTask = false;
        mBtnNext.setText("双击下一步");
        getSortGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is where the first group load happens. Unlike
        // onRefresh, it keeps the old groups visible until the response replaces them.
        mAllSelectSort.clear();
        mWeightList.clear();
        mWeightAdapter.selected(-1);
        getSortGroup();
    }

    private class GetAllocTask extends HttpAsyncTask<WeightBean> {
        private  String tasks;
        private  String uGroupName;

        public GetAllocTask(String tasks,String uGroupName) {
            super(TaskManage4RollShipActivity.this, true, true, false, false);
            this.tasks = tasks;
            this.uGroupName = uGroupName;
        }

        @Override
        public void dataNull(String tag) {
            super.dataNull(tag);
        }

        @Override
        public DataHull<WeightBean> doInBackground() {
            return GetAllocTaskProvider.request(context, uId, uToken, uWarehouse, tasks);
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(WeightBean result) {
            // The server-chosen station becomes the selection and supplies the collection id,
            // code, device name and device id for TaskManageActivity. This screen then closes.
            mSelectWeight = result;
            TaskManageActivity.launch(TaskManage4RollShipActivity.this, uId, uToken, uWarehouse, uName, uGroupName, mSelectWeight.getCollectionId(),
                    mSelectWeight.getCollectionCode(), mSelectWeight.getDevName(), mSelectWeight.getDevId(), mAllSelectSort);
            finish();
        }
    }

    private class GetDevInfoTask extends HttpAsyncTask<DevResult> {
        private String tasks;

        public GetDevInfoTask(String tasks) {
            super(TaskManage4RollShipActivity.this, true, true, false, false);
            this.tasks = tasks;
        }

        @Override
        public void dataNull(String tag) {
            super.dataNull(tag);
            // In this flow a failure disables Next and shows the message on the button itself.
            mBtnNext.setEnabled(false);
            mBtnNext.setText(tag);
        }

        @Override
        public DataHull<DevResult> doInBackground() {
            return DevInfoProvider.request(context, uId, uToken, uWarehouse, tasks);
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
            mBtnNext.setEnabled(false);
            mBtnNext.setText(errMsg);
        }

        @Override
        public void netNull() {
            super.netNull();
            mBtnNext.setEnabled(false);
            mBtnNext.setText("暂无任务");
        }

        @Override
        public void onPostExecute(DevResult result) {
            // A count of 3 enables Next with the text "双击领取任务(剩余3)". A count of 0 disables it with
            // "暂无任务".
            hasTask = result.getDevNum() > 0 ? true : false;
            mBtnNext.setEnabled(hasTask);
            mBtnNext.setText(hasTask ? "双击领取任务(剩余" + result.getDevNum() + ")" : "暂无任务");
        }
    }

    private class GetWeightTask extends HttpAsyncTask<WeightResult> {
        private String catIdList;
        private String groupIdList;

        public GetWeightTask(String catIdList, String groupIdList) {
            super(TaskManage4RollShipActivity.this, true, true, false, false);
            this.catIdList = catIdList;
            this.groupIdList = groupIdList;
        }

        @Override
        public void dataNull(String tag) {
            super.dataNull(tag);
        }

        @Override
        public DataHull<WeightResult> doInBackground() {
            return WeightProvider.request(context, uId, uToken, uWarehouse, catIdList, groupIdList);
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(WeightResult result) {
            mWeightList.clear();
            // The old stations are replaced in place before the selection is reset below.
            mWeightList.addAll(result);
            // The first station is chosen ahead of time, so Next works without a tap. An empty
            // result clears the highlighted index and the chosen station.
            if (result != null && result.size() > 0) {
                mWeightAdapter.selected(0);
                mSelectWeight = result.get(0);
            } else {
                mWeightAdapter.selected(-1);
                mSelectWeight = null;
            }
            mWeightAdapter.notifyDataSetChanged();
        }
    }

    private class GetTaskTask extends HttpAsyncTask<ResponseState> {
        private String catIdList;
        private String groupIdList;
        private String uGroupName;
        private String transPlanId;

        private GetTaskTask(String catIdList, String groupIdList,String uGroupName,String transPlanId) {
            super(TaskManage4RollShipActivity.this, true, true, false, false);
            this.catIdList = catIdList;
            this.groupIdList = groupIdList;
            this.transPlanId = transPlanId;
            this.uGroupName = uGroupName;
        }

        @Override
        public void dataNull(String tag) {
            super.dataNull(tag);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return GetTaskProviderByDev.request(context, uId, uToken, uWarehouse, catIdList, groupIdList, transPlanId);
        }

        @Override
        public void netErr(String errMsg) {
            // An error message equal to "success." is taken as success: TaskManageActivity opens
            // with the current station and selection, and this screen closes. onPostExecute is
            // empty, so this is the only way forward from here.
            if (!"success.".equals(errMsg)) {
                super.netErr(errMsg);
            } else {
                TaskManageActivity.launch(TaskManage4RollShipActivity.this, uId, uToken, uWarehouse, uName, uGroupName, mSelectWeight.getCollectionId(),
                        mSelectWeight.getCollectionCode(), mSelectWeight.getDevName(), mSelectWeight.getDevId(), mAllSelectSort);
                finish();
            }
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(ResponseState result) {

        }
    }

    private class GetSortGroupTask extends HttpAsyncTask<SortGroupResult> {
        String catId;
        String collectionIdQuery;

        private GetSortGroupTask(String catId, String collectionIdQuery) {
            super(TaskManage4RollShipActivity.this, true, true, false, false);
            this.catId = catId;
            this.collectionIdQuery = collectionIdQuery;
        }

        @Override
        public void dataNull(String tag) {
            super.dataNull(tag);
            finishLoading();
        }

        @Override
        public DataHull<SortGroupResult> doInBackground() {
            // The request carries only the user's credentials.
            return SortGroupProvider.request(context, uId, uToken, uWarehouse);
        }

        @Override
        public void netErr(String errMsg) {
            super.netErr(errMsg);
            finishLoading();
        }

        @Override
        public void netNull() {
            super.netNull();
            finishLoading();
        }

        @Override
        public void onPostExecute(SortGroupResult result) {
            // The refresh spinner is stopped on every outcome, here and in the three failure
            // callbacks.
            finishLoading();
            List<SortGroupModel> sortGroupModels = new ArrayList<>();
            // Items are copied one by one into a new list. mSortList is then refilled from it and
            // the adapter is notified.
            for (int i = 0; i < result.size(); i++) {
                sortGroupModels.add(result.get(i));
            }
            mSortList.clear();
            mSortList.addAll(sortGroupModels);
            mSortAdapter.notifyDataSetChanged();
        }
    }

}
