/*
 * Shows the goods list for a set of tasks on one device. The launching intent carries the user's
 * id, token, warehouse and name, plus a collection id, a task string and the group and device
 * names. readExtras copies these into fields and closes the screen if the id, token or warehouse
 * is empty. onCreate then builds the toolbar, draws the title and starts TaskListTask, whose
 * background request uses those fields. When the response arrives, its result is kept in
 * listInfoBean and initUI runs a second time, now also attaching the list adapter.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.GoodsListAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.GoodListInfoBean;
import com.zenterix.wms.rf.sortingcenter.provider.TaskGoodsListProvider;
import com.xue.http.impl.DataHull;

public class TaskGoodsListActivity extends BaseActivity {
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private String uCollectionId;
    private RecyclerView mRecyclerGoods;
    private String mTasks;
    /**
     * Null until TaskListTask finishes. initUI binds the list only when it is set, so the first
     * call draws just the title.
     */
    private GoodListInfoBean listInfoBean;
    private TextView mTvTitle;
    private String mGroupName;
    private String mDeviceName;

    /**
     * Uses uName, so it must run after readExtras. It also looks up mRecyclerGoods, which initUI
     * needs once data exists.
     */
    private void findViews() {
        ToolbarHolder toolbar = new ToolbarHolder(findViewById(R.id.rl_toolbar));
        toolbar.init(this, "商品清单", uName);
        mRecyclerGoods = (RecyclerView) findViewById(R.id.recycler_goods);
    }

    /**
     * Runs from onCreate and again from onPostExecute. Each call rebuilds the title and, when data
     * is present, installs a fresh layout manager and adapter rather than updating existing ones.
     */
    private void initUI() {
        mTvTitle = findViewById(R.id.tv_list_title);
        SpannableString spannableString = new SpannableString(mGroupName + "-" + mDeviceName + "任务");
        // The red span covers the group name, the dash and the device name, but not the trailing
        // "任务". For "A1" and "B" the text is "A1-B任务" and the span is 0..4. Each name is
        // measured as it appears in the text, because their lengths set the span end.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, String.valueOf(mGroupName).length() + String.valueOf(mDeviceName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(spannableString);

        if (listInfoBean != null) {
            mRecyclerGoods.setLayoutManager(new LinearLayoutManager(this));
            GoodsListAdapter sortGroupAdapter = new GoodsListAdapter(this, listInfoBean);
            mRecyclerGoods.setAdapter(sortGroupAdapter);
        }
    }

    /**
     * Each extra key must match the one read in readExtras; the group id is stored under
     * "uCollectionId".
     */
    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName, String mGroupId, String tasks,
                              String groupName, String devName) {
        Intent intent = new Intent(context, TaskGoodsListActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("uCollectionId", mGroupId);
        intent.putExtra("tasks", tasks);
        intent.putExtra("mGroupName", groupName);
        intent.putExtra("mDeviceName", devName);
        context.startActivity(intent);
    }

    private boolean readExtras() {
        Intent intent = getIntent();
        uId = intent.getStringExtra("uId");
        uToken = intent.getStringExtra("uToken");
        uWarehouse = intent.getStringExtra("uWarehouse");
        uName = intent.getStringExtra("uName");
        uCollectionId = intent.getStringExtra("uCollectionId");
        mTasks = intent.getStringExtra("tasks");
        mGroupName = intent.getStringExtra("mGroupName");
        mDeviceName = intent.getStringExtra("mDeviceName");
        // Only id, token and warehouse are required. The name, collection id, tasks and the two
        // display names may be null.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_task_goods_list);
        // A false result means finish() has already been called, so no views are set up and no
        // request is made.
        if (readExtras()) {
            findViews();
            initUI();
            // Started after initUI, so the title shows while the list loads.
            new TaskListTask().start();
        }
    }

    public class TaskListTask extends HttpAsyncTask<GoodListInfoBean> {

        private TaskListTask() {
            super(TaskGoodsListActivity.this, true, true, false, false);
        }

        @Override
        public void dataNull(String tag) {
            super.dataNull(tag);
        }

        @Override
        public DataHull<GoodListInfoBean> doInBackground() {
            // Sends the fields filled by readExtras, with mTasks passed on as received.
            return TaskGoodsListProvider.request(context, uId, uToken, uWarehouse, uCollectionId, mTasks);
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
        public void onPostExecute(GoodListInfoBean result) {
            // Storing the result before calling initUI is what lets the list appear. A null result
            // leaves only the title redrawn.
            listInfoBean = result;
            initUI();
        }
    }

}
