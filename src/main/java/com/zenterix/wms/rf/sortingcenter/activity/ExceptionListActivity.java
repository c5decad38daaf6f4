/*
 * Shows the open exceptions as a paged list with pull-to-refresh and close and detail actions on
 * each row. onResume loads the first page each time the screen comes back, and the refresh gesture
 * does the same; scrolling to the last row while idle requests the next page. GetExceptionList
 * either replaces or extends mData, which is the list the adapter displays, and it sets and clears
 * isLoading so that scroll paging does not overlap a load. Closing a row runs GetPerformanceTask,
 * which reloads the first page on success; opening a row launches ExceptionDetailsActivity with
 * the same session values.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ExceptionListAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionListBean;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionListResult;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.provider.CloseExceptionProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetExceptionListProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DividerItemDecoration;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常列表
 */
public class ExceptionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout mLlTitle;
    private RecyclerView mRecycler;
    private LinearLayoutManager mLinearLayoutManager;

    private ExceptionListAdapter mAdapter;
    private TextView mTvErrInfo;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set to true when a GetExceptionList is built and back to false in each of its completion
     * callbacks; only the scroll listener checks it.
     */
    private boolean isLoading = false;

    /**
     * The same list object is handed to the adapter, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<ExceptionListBean> mData = new ArrayList<>();
    /**
     * Total count reported by the latest page response; it is compared with mData.size() to decide
     * whether more pages exist.
     */
    private int mDataSize = 0;

    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;

    private void findViews() {

        new ToolbarHolder(findViewById(R.id.rl_toolbar))
                .init(ExceptionListActivity.this, "未关闭异常列表", uName);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mTvErrInfo = (TextView) findViewById(R.id.tv_err_exception_list_act);
        mLlTitle = (LinearLayout) findViewById(R.id.ll_title_exception);
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mLinearLayoutManager = new LinearLayoutManager(ExceptionListActivity.this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        // Row callbacks: close sends the close request for that row's id, and details opens the
        // detail screen for it.
        mAdapter = new ExceptionListAdapter(mData, new ExceptionListAdapter.Callback() {
            @Override
            public void closeException(ExceptionListBean bean) {
                GetPerformanceTask task = new GetPerformanceTask(bean.getExceptionId());
                task.start();
            }

            @Override
            public void detailsException(ExceptionListBean bean) {
                ExceptionDetailsActivity.launch(ExceptionListActivity.this,
                        uId,
                        uToken,
                        uWarehouse,
                        uName,
                        bean.getExceptionId());
            }
        });
        mRecycler.setAdapter(mAdapter);
        mRecycler.addItemDecoration(new DividerItemDecoration(ExceptionListActivity.this, LinearLayoutManager.VERTICAL, 1, R.color.grey_light));
        mRecycler.addOnScrollListener(mOnScrollListener);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.max_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The null check covers task callbacks that arrive when findViews never ran.
     */
    private void finishLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getList(boolean isNew) {
        GetExceptionList task = new GetExceptionList(ExceptionListActivity.this, isNew);
        task.start();
    }

    public static void launch(Activity context, String uId, String uToken, String uWarehouse, String uName) {

        Intent i = new Intent(context, ExceptionListActivity.class);
        i.putExtra("uId", uId);
        i.putExtra("uToken", uToken);
        i.putExtra("uWarehouse", uWarehouse);
        i.putExtra("uName", uName);
        context.startActivity(i);
    }

    /**
     * Example: with 20 rows loaded the last visible index is 19, and 19 + 1 == 20 when scrolling
     * stops; if mDataSize is 45 the next page is requested with pn 20, and if it is 20 a "no more
     * data" toast is shown.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int mLastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见的ItemPosition
            mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE
                    && ((mLastVisibleItem + 1) == mData.size())) {

                if (mDataSize > mData.size()) {
                    getList(false);

                } else {
                    ToastTool.show(ExceptionListActivity.this, "没有更多数据");
                }
            }
        }
    };

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");

        // Only these three values are checked; uName may be null and only affects the toolbar.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_exception_list);

        // The list is not loaded here; onResume, which follows onCreate, loads the first page.
        if (readExtras()) {
            findViews();
        }
    }

    @Override
    public void onRefresh() {
        getList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the start on each resume, so a change made on the detail screen shows when
        // the user returns.
        getList(true);
    }

    private class GetExceptionList extends HttpAsyncTask<ExceptionListResult> {

        private boolean isNew;
        /**
         * Fixed at 20 and sent to the provider together with pn on every request.
         */
        private final int rn = 20;
        private int pn = 0;

        public GetExceptionList(Context context, boolean isNew) {
            super(context, true, !isNew, true);
            this.isNew = isNew;
            // pn is 0 for a refresh and otherwise the count of rows already loaded, e.g. 40 loaded
            // rows give pn 40.
            pn = isNew ? 0 : (mData == null ? 0 : mData.size());
            // Set in the constructor, so the flag is already true before start() is called.
            isLoading = true;
        }

        @Override
        public DataHull<ExceptionListResult> doInBackground() {
            return GetExceptionListProvider.request(ExceptionListActivity.this,
                    uId, uToken, uWarehouse, pn, rn);
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);
            isLoading = false;
            finishLoading();
        }

        @Override
        public void onPostExecute(ExceptionListResult result) {
            isLoading = false;
            finishLoading();

            // Updated from every response, so paging follows the server's latest total.
            mDataSize = result.getTotal();

            // A refresh replaces the rows, and a next-page load appends to them.
            if (isNew) {
                mData.clear();
            }

            if (result.size() > 0) {
                mData.addAll(result);
            }
            // With no rows, the empty message is shown and the column title row is hidden.
            if (mData.size() <= 0) {
                mTvErrInfo.setVisibility(View.VISIBLE);
                mTvErrInfo.setText("暂无未处理异常");
                mLlTitle.setVisibility(View.GONE);
            } else {
                mLlTitle.setVisibility(View.VISIBLE);
                mTvErrInfo.setVisibility(View.GONE);
            }
            // Called after every change to mData, since the adapter shares that list.
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Each failure path clears isLoading and stops the spinner; otherwise scroll paging would
         * stay blocked.
         */
        @Override
        public void netErr(String msg) {

            super.netErr(msg);

            isLoading = false;

            finishLoading();

        }

        @Override
        public void netNull() {
            super.netNull();
            isLoading = false;

            finishLoading();
        }
    }

    /**
     * Sends the same close request as the detail screen's task.
     */
    private class GetPerformanceTask extends HttpAsyncTask<ResponseState> {

        private String exceptionId;

        public GetPerformanceTask(String id) {
            super(ExceptionListActivity.this, true, true, false, false);
            this.exceptionId = id;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);

        }

        @Override
        public void onPostExecute(ResponseState result) {

            ToastTool.show(ExceptionListActivity.this, "异常关闭成功！");
            // Reloads the first page so the list matches the server after the close.
            getList(true);
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return CloseExceptionProvider.request(
                    context,
                    uId, uToken, uWarehouse, exceptionId);
        }

        @Override
        public void netErr(String msg) {
            // A message of exactly "success." counts as a successful close and gets the same toast
            // and reload.
            if ("success.".equals(msg)) {

                ToastTool.show(ExceptionListActivity.this, "异常关闭成功！");
                getList(true);
            } else {
                super.netErr(msg);
            }

        }

        @Override
        public void netNull() {
            super.netNull();
        }
    }
}
