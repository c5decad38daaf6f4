/*
 * Android screen that shows a worker's performance: summary counts loaded once on start, and a
 * paged task list filtered by a task type and a date range. onCreate reads the login extras
 * (finishing the screen if any required one is missing), binds the views and starts
 * GetPerformanceTask for the summary. Picking a type, picking a date range or pulling to refresh
 * calls getTaskList(true), which runs GetWorkList from offset 0. Scrolling to the bottom calls
 * getTaskList(false) to append the next page. The shared fields mData, mDataSize, isLoading and
 * currentType link the scroll listener, the adapter and the list task.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.PerformanceListAdapter;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceInfoResult;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceListResult;
import com.zenterix.wms.rf.sortingcenter.provider.GetPerformanceProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetPerformanceWorkListProvider;
import com.zenterix.wms.rf.view.CompatNestScrollView;
import com.zenterix.wms.rf.widget.DialogManager;
import com.zenterix.wms.rf.widget.IBottom;
import com.xue.http.impl.DataHull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsc.kit.wheel.dialog.DateRangeWheelDialog;

public class PerformanceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private TextView mTvPickMonth;
    private TextView mTvPickWeek;
    private TextView mTvPickToday;

    private TextView mTvPickOutTimeMonth;
    private TextView mTvPickOutTimeWeek;
    private TextView mTvPickOutTimeToday;

    private TextView mTvPackageMonth;
    private TextView mTvPackageWeek;
    private TextView mTvPackageToday;

    private TextView mTvTotalInfo;
    private TextView mTvTaskType;
    private TextView mTvTaskDate;

    private CompatNestScrollView mScrollView;
    private RecyclerView mRecycler;

    private String uToken;
    private String uId;
    private String uWarehouse;
    private String uName;

    /**
     * Set only from the type dialog; its getUrl() code is sent with every list request and picks
     * the summary line. It stays null until the user chooses, which blocks all list loads.
     */
    private IBottom mSelectedType;

    /**
     * Set only when the date dialog confirms a range with start not after end; start is at
     * 00:00:00.000 and end at 23:59:59.000 of the chosen days.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Total row count reported by the server (listtotal) for the current query; the scroll
     * listener compares it with mData.size() to decide whether another page exists.
     */
    private int mDataSize;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private PerformanceListAdapter mAdapter;
    private DateRangeWheelDialog mTimeDialog;
    /**
     * Used both to parse the dialog's limit strings and to show the chosen range, so those
     * literals must keep the same pattern.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * The same list object is held by the adapter, so clearing or appending here followed by
     * notifyDataSetChanged updates the screen.
     */
    private List<PerformanceListResult.ListBean> mData = new ArrayList<>();
    /**
     * True from GetWorkList construction until any result or failure callback; keeps the scroll
     * listener from starting a second page request.
     */
    private boolean isLoading = false;
    /**
     * Stays -1 until the first fresh list arrives, then is mapped from the type code ("125" and
     * "1251" give 1, "122" gives 2) and passed to the detail screen for each clicked row.
     */
    private int currentType = -1;

    /**
     * Must run after setContentView and readExtras, because it looks up layout views and passes
     * uName to the toolbar.
     */
    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "我的绩效", uName);
        mTvPickMonth = findViewById(R.id.tv_pick_count);
        mTvPickWeek = findViewById(R.id.tv_pick_week_count);
        mTvPickToday = findViewById(R.id.tv_pick_today_count);
        mTvPickOutTimeMonth = findViewById(R.id.tv_pick_count_outtime);
        mTvPickOutTimeWeek = findViewById(R.id.tv_pick_week_count_outtime);
        mTvPickOutTimeToday = findViewById(R.id.tv_pick_today_count_outtime);
        mTvPackageMonth = findViewById(R.id.tv_package_count);
        mTvPackageWeek = findViewById(R.id.tv_package_week_count);
        mTvPackageToday = findViewById(R.id.tv_package_today_count);

        mTvTaskType = findViewById(R.id.tv_task_type);
        mTvTaskDate = findViewById(R.id.tv_task_date);
        mTvTotalInfo = findViewById(R.id.tv_total_info);
        mScrollView = findViewById(R.id.scroll_view);
        mRecycler = findViewById(R.id.recycler);
        mSwipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.btn_question_package).setOnClickListener(this);
        findViewById(R.id.btn_question_pick).setOnClickListener(this);
        findViewById(R.id.btn_question_pick_outtime).setOnClickListener(this);
        findViewById(R.id.ll_task_type).setOnClickListener(this);
        findViewById(R.id.ll_task_date).setOnClickListener(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mAdapter = new PerformanceListAdapter(mData, new PerformanceListAdapter.Callback() {
            @Override
            public void click(PerformanceListResult.ListBean item) {
                // Each row opens the detail screen with the row's transPlan and the type in effect
                // when the list was last reloaded.
                PerformanceDetailsActivity.launch(PerformanceActivity.this, uId, uToken, uWarehouse, uName, item.getTransPlan(), currentType);
            }
        });
        mRecycler.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.max_orange);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mScrollView.setScrollViewListener(new CompatNestScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(NestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Fires only while scrolling down and exactly at the bottom: with a content height
                // of 2000 and a viewport of 800, t must reach 1200.
                if (t > oldt && t == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
                    if (isLoading) {
                        return;
                    }
                    // With an empty list nothing is paged; the first page comes only from a type
                    // or date choice or a pull to refresh.
                    if (mData.size() > 0) {
                        // For example, with 45 rows reported and 40 loaded, the next request uses
                        // offset 40; at 45 of 45 a toast says there is no more data.
                        if (mDataSize > mData.size()) {
                            getTaskList(false);
                        } else {
                            ToastTool.show(PerformanceActivity.this, "没有更多数据");
                        }
                    }
                }
            }
        });
    }

    private void finishLoading() {
        // Guards against a call made before findViews has bound the refresh layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getTaskList(boolean isNew) {
        // All three filters must be set before a request is made; otherwise, for example on a pull
        // to refresh before any date is chosen, only the spinner is stopped.
        if (mStartDate == null || mEndDate == null || mSelectedType == null) {
            finishLoading();
            return;
        }
        new GetWorkList(this, isNew).start();
    }

    /**
     * The extra keys written here must match the ones readExtras reads.
     */
    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uname) {
        Intent intent = new Intent(activity, PerformanceActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uname);
        activity.startActivity(intent);
    }

    /**
     * uName may be empty, but uId, uToken and uWarehouse are required; if one is missing the
     * screen finishes and onCreate skips all setup.
     */
    private boolean readExtras() {
        Intent intent = getIntent();
        this.uId = intent.getStringExtra("uId");
        this.uToken = intent.getStringExtra("uToken");
        this.uWarehouse = intent.getStringExtra("uWarehouse");
        this.uName = intent.getStringExtra("uName");
        if (TextUtils.isEmpty(this.uId) || TextUtils.isEmpty(this.uToken) || TextUtils.isEmpty(this.uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }


    private DateRangeWheelDialog showDateDialog() throws ParseException {
        // The dialog is built and configured once, on first open, and later opens just show it
        // again, so its OK callback stays the one registered here.
        if (mTimeDialog == null) {
            mTimeDialog = new DateRangeWheelDialog(this);
            mTimeDialog.show();
            mTimeDialog.setTitle("选择日期");
            mTimeDialog.configShowUI(2);
            Date startDate = new Date(simpleDateFormat.parse("2020年01月01日").getTime());
            // The latest selectable day is 31 December of the current year, built as a string in
            // the same pattern and parsed back.
            Date endDate = new Date(simpleDateFormat.parse(Calendar.getInstance().get(Calendar.YEAR) + "年12月31日").getTime());
            mTimeDialog.setDateArea(startDate, endDate, true);
            mTimeDialog.setCancelButton("取消", null);
            mTimeDialog.setOKButton("确定", new DateRangeWheelDialog.OnClickCallBack() {
                @Override
                public boolean callBack(View v, @NonNull Calendar start, @NonNull Calendar end) {
                    // Normalising start to the beginning of its day and end to the last second of
                    // its day makes a one-day pick cover that whole day.
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);

                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    end.set(Calendar.MILLISECOND, 0);

                    Date sd = start.getTime();
                    Date ed = end.getTime();

                    // A single-day pick passes, since 00:00 on that day is before 23:59:59; a
                    // reversed range leaves the old dates and the list untouched.
                    if (sd.compareTo(ed) <= 0) {
                        mStartDate = sd;
                        mEndDate = ed;

                        String s1 = simpleDateFormat.format(sd);
                        String s2 = simpleDateFormat.format(ed);
                        mTvTaskDate.setText(s1 + " - " + s2);
                        getTaskList(true);
                    } else {
                        ToastTool.show(PerformanceActivity.this, "请选择正确的时间范围！");
                    }
                    return false;
                }

            });
        } else {
            mTimeDialog.show();
        }
        // 未选择日期时以当前时间为起止时间
        if (mStartDate != null && mEndDate != null) {
            // On reopening, the wheels show the range that is in effect instead of today.
            mTimeDialog.updateSelectedDate(mStartDate, mEndDate);
        } else {
            Date date = new Date();
            mTimeDialog.updateSelectedDate(date, date);
        }
        return mTimeDialog;
    }

    /**
     * Offers three fixed options, each pairing a type code used in requests with a display label.
     */
    private void showTypeDialog() {
        IBottom item1 = new IBottom() {
            @Override
            public String getUrl() {
                return "125";
            }

            @Override
            public String getName() {
                return "提总作业";
            }
        };
        IBottom item2 = new IBottom() {
            @Override
            public String getUrl() {
                return "122";
            }

            @Override
            public String getName() {
                return "打包作业";
            }
        };
        IBottom item3 = new IBottom() {
            @Override
            public String getUrl() {
                return "1251";
            }

            @Override
            public String getName() {
                return "提总超时";
            }
        };
        // The list is raw, so each item is cast back to IBottom when chosen.
        final ArrayList items = new ArrayList<>();
        items.add(item1);
        items.add(item2);
        items.add(item3);
        DialogManager.showBottonDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A choice takes effect at once: the label updates and the list reloads from the
                // first page with the current dates.
                mSelectedType = (IBottom) items.get(position);
                mTvTaskType.setText(mSelectedType.getName());
                getTaskList(true);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_performance);
        // The summary request runs only when the extras are valid; the task list waits for a type
        // and a date range.
        if (readExtras()) {
            findViews();
            new GetPerformanceTask().start();
        }
    }


    @Override
    public void onRefresh() {
        // A pull to refresh reloads from offset 0 with the current filters, or just stops the
        // spinner if any filter is unset.
        getTaskList(true);
    }


    /**
     * Loads one page of at most rn rows starting at offset pn, and either replaces the list
     * (isNew) or appends to it.
     */
    private class GetWorkList extends HttpAsyncTask<PerformanceListResult> {
        private final int rn = 20;//每页显示
        private int pn;
        private boolean isNew;

        public GetWorkList(Context context, boolean isNew) {
            super(context, true, !isNew, true);
            this.isNew = isNew;
            // pn is a row offset, not a page number, and it is fixed when the task is created:
            // after 40 rows the next request asks from row 40.
            this.pn = isNew ? 0 : mData != null ? mData.size() : 0;
            isLoading = true;
        }

        @Override
        public DataHull<PerformanceListResult> doInBackground() {
            return GetPerformanceWorkListProvider.request(PerformanceActivity.this, uId, uToken, uWarehouse, mStartDate.getTime(), mEndDate.getTime(), mSelectedType.getUrl(), pn, rn);
        }


        @Override
        public void onPostExecute(PerformanceListResult performanceListResult) {
            isLoading = false;
            finishLoading();
            // For a fresh query, the old rows are cleared only when the response arrives, so they
            // stay on screen during the load.
            if (isNew) {
                switch (mSelectedType.getUrl()) {
                    case "125":
                        currentType = 1;
                        break;
                    case "122":
                        currentType = 2;
                        break;
                    case "1251":
                        currentType = 1;
                        break;
                }
                mData.clear();
            }
            mTvTotalInfo.setVisibility(View.VISIBLE);
            // The overtime type shows the overtime count, and the other two show worktotal with a
            // label that depends on the code; an empty value is shown as "0".
            if(!"1251".equals(mSelectedType.getUrl())){
                String worktotal = "0";
                if (!TextUtils.isEmpty(performanceListResult.getWorktotal())) {
                    worktotal = performanceListResult.getWorktotal();
                }
                mTvTotalInfo.setText(("125".equals(mSelectedType.getUrl()) ? "提总商品数" : "打包订单数") + "：" + worktotal);
            }else{
                String outTimePickCount = "0";
                if (!TextUtils.isEmpty(performanceListResult.getOutTimePickCount())) {
                    outTimePickCount = performanceListResult.getOutTimePickCount();
                }
                mTvTotalInfo.setText("提总超时数：" + outTimePickCount);
            }
            // This total drives the scroll listener's check for more pages.
            mDataSize = Integer.valueOf(performanceListResult.getListtotal());
            List<PerformanceListResult.ListBean> list = performanceListResult.getList();
            // A null page adds nothing; after a fresh query that leaves the list empty.
            if (list != null) {
                mData.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void dataNull(String msg) {
            // Each failure path clears isLoading and the spinner, so paging or refreshing can be
            // tried again.
            super.dataNull(msg);
            isLoading = false;
            finishLoading();
        }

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
     * Loads the summary once from onCreate and fills the month, week and today fields of three
     * groups; only the month fields get a text prefix.
     */
    private class GetPerformanceTask extends HttpAsyncTask<PerformanceInfoResult> {

        public GetPerformanceTask() {
            super(PerformanceActivity.this, true, true, false, false);
        }

        @Override
        public DataHull<PerformanceInfoResult> doInBackground() {
            return GetPerformanceProvider.request(context, uId, uToken, uWarehouse);
        }


        @Override
        public void onPostExecute(PerformanceInfoResult performanceInfoResult) {
            mTvPickMonth.setText("当月：" + performanceInfoResult.getPickWorkTotalByMonth());
            mTvPickWeek.setText(performanceInfoResult.getPickWorkTotalByByWeek());
            mTvPickToday.setText(performanceInfoResult.getPickWorkTotalByDay());
            mTvPackageMonth.setText("当月：" + performanceInfoResult.getSowWorkTotalByMonth());
            mTvPackageWeek.setText(performanceInfoResult.getSowWorkTotalByWeek());
            mTvPackageToday.setText(performanceInfoResult.getSowWorkTotalByDay());
            mTvPickOutTimeMonth.setText("当月：" + performanceInfoResult.getOutTimePickCountMonth());
            mTvPickOutTimeWeek.setText(performanceInfoResult.getOutTimePickCountWeek());
            mTvPickOutTimeToday.setText(performanceInfoResult.getOutTimePickCountToday());

        }

        @Override
        public void dataNull(String msg) {
            // The failure overrides only delegate to HttpAsyncTask, so the summary fields keep
            // their layout text on failure.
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
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_question_pick) {
            DialogTools.showOneButtonDialog(PerformanceActivity.this, "提总任务内的商品品类数，一个任务所有品类之和记录绩效", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        } else if (v.getId() == R.id.btn_question_package) {
            DialogTools.showOneButtonDialog(PerformanceActivity.this, "打包任务的订单数量，打包一单记录一个绩效", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        }else if(v.getId() == R.id.btn_question_pick_outtime){
            DialogTools.showOneButtonDialog(PerformanceActivity.this, "提总任务超时的任务数量，超时一单记录一个绩效", "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, true);
        } else if (v.getId() == R.id.ll_task_type) {
            showTypeDialog();
        } else if (v.getId() == R.id.ll_task_date) {
            try {
                showDateDialog();
            } catch (ParseException e) {
                // A parse failure of the dialog's limit strings is only printed, and the dialog is
                // then not shown.
                e.printStackTrace();
            }
        }
    }

}
