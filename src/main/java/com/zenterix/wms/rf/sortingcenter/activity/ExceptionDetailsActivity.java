/*
 * Shows the details of one exception and lets the user close it. onCreate reads the session values
 * and the exception id from the Intent, binds the views, then starts GetDetailsTask, whose result
 * fills six labels and shows or hides the close button by status. Tapping the button starts
 * GetPerformanceTask, which sends the close request and, on success, shows a toast and fetches the
 * details again so the labels and button reflect the new status. launch is the entry point and
 * writes the extras under the keys that readExtras reads.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionDetailsResult;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.provider.CloseExceptionProvider;
import com.zenterix.wms.rf.sortingcenter.provider.GetExceptionDetailsProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.xue.http.impl.DataHull;

/**
 * 异常列表详情
 */
public class ExceptionDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Session values read from the launching Intent and passed to both providers; uName is only
     * shown in the toolbar.
     */
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    /**
     * Id sent by both tasks; each task also keeps its own copy, taken when the task is built.
     */
    private String exceptionId;

    private TextView mTvDate;
    private TextView mTvOperator;
    private TextView mTvInfo;
    private TextView mTvDevice;
    private TextView mTvRoute;
    private TextView mTvTopRoute;
    private View mBtnFinish;

    /**
     * Must run after readExtras, because the toolbar title uses uName.
     */
    private void findViews() {
        new ToolbarHolder(findViewById(R.id.rl_toolbar))
                .init(ExceptionDetailsActivity.this, "异常详情", uName);

        mTvDate = (TextView) findViewById(R.id.tv_date_exception_detaisl_act);
        mTvOperator = (TextView) findViewById(R.id.tv_operator_exception_detaisl_act);
        mTvInfo = (TextView) findViewById(R.id.tv_info_exception_detaisl_act);
        mTvDevice = (TextView) findViewById(R.id.tv_device_exception_detaisl_act);
        mTvRoute = (TextView) findViewById(R.id.tv_route_exception_detaisl_act);
        mTvTopRoute = (TextView) findViewById(R.id.tv_top_route_exception_detaisl_act);
        mBtnFinish = findViewById(R.id.btn_next);
        // The activity is passed to DoubleClickProxy rather than set as the listener directly;
        // onClick below handles the button id.
        mBtnFinish.setOnClickListener(new DoubleClickProxy(this));
    }

    /**
     * Builds a new task on every call; it runs from onCreate and again after each successful
     * close.
     */
    private void getDetails() {
        GetDetailsTask task = new GetDetailsTask(exceptionId);
        task.start();
    }

    /**
     * The extra keys here must match the ones readExtras reads, or the new activity finishes at
     * once.
     */
    public static void launch(Context context, String uId, String uToken, String uWarehouse, String uName, String exceptionId) {

        Intent i = new Intent(context, ExceptionDetailsActivity.class);
        i.putExtra("uId", uId);
        i.putExtra("uToken", uToken);
        i.putExtra("uWarehouse", uWarehouse);
        i.putExtra("uName", uName);
        i.putExtra("exceptionId", exceptionId);
        context.startActivity(i);
    }

    private boolean readExtras() {
        Intent i = getIntent();
        uId = i.getStringExtra("uId");
        uToken = i.getStringExtra("uToken");
        uWarehouse = i.getStringExtra("uWarehouse");
        uName = i.getStringExtra("uName");
        exceptionId = i.getStringExtra("exceptionId");
        // Only these three values are checked, so uName and exceptionId may arrive null.
        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            GetPerformanceTask task = new GetPerformanceTask(exceptionId);
            task.start();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_exception_details);

        // When the extras are missing, finish() has already been called, so the views are not
        // bound and no request is sent.
        if (readExtras()) {

            findViews();
            getDetails();
        }
    }

    private class GetDetailsTask extends HttpAsyncTask<ExceptionDetailsResult> {

        private String exceptionId;

        public GetDetailsTask(String id) {
            super(ExceptionDetailsActivity.this, true, true, false, false);
            this.exceptionId = id;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);

        }

        @Override
        public void onPostExecute(ExceptionDetailsResult result) {

            // String concatenation turns a null field into the text "null" after the label.
            mTvDate.setText("发生时间：" + result.getCreateDate());
            mTvOperator.setText("作业人员：" + result.getOperatorName());
            mTvInfo.setText("异常原因：" + result.getExceptionMessage());
            mTvDevice.setText("称重台/分拣组：" + result.getExtinfo());
            mTvRoute.setText("线路ID：" + result.getTransPlanId());
            mTvTopRoute.setText("上游线路号：" + result.getTransPlanName());
            // Only the exact status string "3" hides the button; any other value, null included,
            // shows it.
            if ("3".equals(result.getStatus())) {
                mBtnFinish.setVisibility(View.GONE);
            } else {
                mBtnFinish.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public DataHull<ExceptionDetailsResult> doInBackground() {
            return GetExceptionDetailsProvider.request(
                    context,
                    uId, uToken, uWarehouse, exceptionId);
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

    /**
     * Despite its name, this task sends the close request for the exception.
     */
    private class GetPerformanceTask extends HttpAsyncTask<ResponseState> {

        private String exceptionId;

        public GetPerformanceTask(String id) {
            super(ExceptionDetailsActivity.this, true, true, false, false);
            this.exceptionId = id;
        }

        @Override
        public void dataNull(String msg) {
            super.dataNull(msg);

        }

        @Override
        public void onPostExecute(ResponseState result) {

            ToastTool.show(ExceptionDetailsActivity.this, "异常关闭成功！");
            // Re-fetching refreshes the status, so the button hides once the server reports "3".
            getDetails();
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return CloseExceptionProvider.request(
                    context,
                    uId, uToken, uWarehouse, exceptionId);
        }

        @Override
        public void netErr(String msg) {
            // A network-error message of exactly "success." is treated as a successful close, with
            // the same toast and re-fetch; any other message goes to the default handler.
            if ("success.".equals(msg)) {

                ToastTool.show(ExceptionDetailsActivity.this, "异常关闭成功！");
                getDetails();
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
