/*
 * Shows one user's performance details for a transport plan in a list, fetching either pick
 * details or sow details depending on the type passed at launch. launch packs the caller's session
 * values into intent extras, and onCreate reads them back through readExtras. Only if the required
 * extras are present does it build the list and start one of the two network tasks. Both tasks
 * write into the single data object the adapter was built with and then refresh the adapter, so
 * that object is shared state and is never reassigned.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.PerformanceAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.PerfDetailsSowResult;
import com.zenterix.wms.rf.sortingcenter.provider.GetPerfPickDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetPerfSowDetailsProvider;
import com.xue.http.impl.DataHull;

public class PerformanceDetailsActivity extends BaseActivity {

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private String transPlan;
    private RecyclerView mRecycler;
    private PerformanceAdapter mAdapter;
    /**
     * Created once and handed to the adapter in findViews; both tasks clear and refill this same
     * instance instead of assigning a new one.
     */
    private PerfDetailsSowResult data = new PerfDetailsSowResult();
    /**
     * Set from the currentType extra. 1 selects the pick request and 2 the sow request; the
     * default -1 or any other value starts no request, so the list stays empty.
     */
    private int type ;

    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "我的绩效", uName);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // findViews must run after readExtras, because the adapter gets type from there and the
        // toolbar gets uName from there.
        mAdapter = new PerformanceAdapter(data, type);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * The extra keys written here are the ones readExtras reads; type travels under the key
     * currentType.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName, String transPlan, int type) {
        Intent intent = new Intent(activity, PerformanceDetailsActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        intent.putExtra("transPlan", transPlan);
        intent.putExtra("currentType", type);
        activity.startActivity(intent);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        transPlan = i.getStringExtra("transPlan");
        type = i.getIntExtra("currentType", -1);
        // uName is not checked, so a missing name still opens the screen. Any missing credential
        // or plan finishes the activity, and onCreate then skips view setup and loading.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse) || TextUtils.isEmpty(transPlan)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_performance_details);
        if (readExtras()) {
            findViews();
            if (type == 1){
                new GetPerfPickDetails().start();
            }else if (type == 2){
                new GetPerfSowDetails().start();
            }
        }
    }

    private class GetPerfPickDetails extends HttpAsyncTask<PerfDetailsResult> {

        public GetPerfPickDetails() {
            super(PerformanceDetailsActivity.this, true, true, false, false);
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
        public DataHull<PerfDetailsResult> doInBackground() {
            return GetPerfPickDetailsProvider.request(context, uId, uToken, uWarehouse, transPlan);
        }

        @Override
        public void onPostExecute(PerfDetailsResult data) {
            // The pick response is a single object, so after clearing it becomes the only entry of
            // the shared list. For example, a list that held three rows now holds exactly one.
            PerformanceDetailsActivity.this.data.clear();
            PerformanceDetailsActivity.this.data.add(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class GetPerfSowDetails extends HttpAsyncTask<PerfDetailsSowResult> {

        public GetPerfSowDetails() {
            super(PerformanceDetailsActivity.this, true, true, false, false);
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
        public DataHull<PerfDetailsSowResult> doInBackground() {
            return GetPerfSowDetailsProvider.request(context, uId, uToken, uWarehouse, transPlan);
        }

        @Override
        public void onPostExecute(PerfDetailsSowResult data) {
            PerformanceDetailsActivity.this.data.clear();
            // The sow response is itself a collection, so its entries replace the old contents in
            // one step before the adapter is refreshed.
            PerformanceDetailsActivity.this.data.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
