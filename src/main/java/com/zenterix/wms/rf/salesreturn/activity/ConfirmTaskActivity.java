package com.zenterix.wms.rf.salesreturn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenterix.bridge.asyn2.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.salesreturn.provider.ConfirmTaskProvider;
import com.zenterix.wms.rf.salesreturn.widget.SalesEditText;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.xue.http.impl.DataHull;

/**
 * "扫码确认完成": a direct-shipment task is scanned (or typed) and confirmed done; the field is
 * cleared for the next task.
 */
public class ConfirmTaskActivity extends BaseActivity implements View.OnClickListener {
    private String uId;
    private String uToken;
    private String uWarehouse;
    private String uName;
    private SalesEditText mEtTask;
    private TextView mTvResult;

    public static void launch(Activity activity, String uId, String uToken, String uWarehouse, String uName) {
        Intent intent = new Intent(activity, ConfirmTaskActivity.class);
        intent.putExtra("uId", uId);
        intent.putExtra("uToken", uToken);
        intent.putExtra("uWarehouse", uWarehouse);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_activity_confirm_task);
        if (!readExtras()) return;
        new ToolbarHolder(findViewById(R.id.rl_toolbar)).init(this, "扫码确认完成", uName);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        mEtTask = (SalesEditText) findViewById(R.id.et_code_query_act);
        mEtTask.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commit();
                    return true;
                }
                return false;
            }
        });
        EditTextTool.putCursorNoKeyBoard(this, mEtTask);
        mEtTask.init(this);
        mEtTask.requestFocus();
        findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            commit();
        }
    }

    private void commit() {
        String taskId = mEtTask.getText().toString().trim();
        if (TextUtils.isEmpty(taskId)) {
            ToastTool.show(this, "请扫描任务号");
        } else {
            new ConfirmTask(taskId).start();
        }
    }

    private class ConfirmTask extends HttpAsyncTask<ResponseState> {
        private final String taskId;

        ConfirmTask(String taskId) {
            super(ConfirmTaskActivity.this, true, true, false);
            this.taskId = taskId;
        }

        @Override
        public DataHull<ResponseState> doInBackground() {
            return ConfirmTaskProvider.request(ConfirmTaskActivity.this, uId, uToken, uWarehouse, taskId);
        }

        @Override
        public void onPostExecute(int code, ResponseState data) {
            mTvResult.setText("任务" + taskId + "已确认完成");
            mEtTask.setText("");
        }

        @Override
        public void netErr(int code, String msg) {
            super.netErr(code, msg);
            mTvResult.setText(msg);
            mEtTask.setSelection(0, mEtTask.getText().length());
        }
    }
}
