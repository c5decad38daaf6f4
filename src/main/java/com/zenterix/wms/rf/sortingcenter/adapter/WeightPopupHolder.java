/*
 * Drives a popup that pairs a scanned weight with one order task and submits them. refreshData
 * stores and shows the weight and refills the shared task list. Picking a task through
 * WeightTaskAdapter sets mSelectedTask and enables or disables the submit button against the upper
 * weight limit. On submit, a weight not above the upper limit, and not below the lower one unless
 * lack tasks may continue, goes straight to FinishWeightTask; any other weight opens a confirm
 * popup that submits the same data. The result dismisses the popup, clears the selection and hands
 * any new or lack task ids to CallBackA.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.WeightConfigResult;
import com.zenterix.wms.rf.sortingcenter.bean.WeightFinishResult;
import com.zenterix.wms.rf.sortingcenter.bean.WeightTaskResult;
import com.zenterix.wms.rf.sortingcenter.provider.FinishWeightProvider;
import com.zenterix.wms.rf.widget.DialogManager;
import com.xue.http.impl.DataHull;

import java.math.BigDecimal;

public class WeightPopupHolder {
    private PopupWindow popup;
    private RecyclerView mTaskRecycler;
    private WeightTaskAdapter mAdapter;
    private View parent;
    private WeightTaskResult mData = new WeightTaskResult();
    private TextView mTvWeight;
    private Button mBtnFinish;
    private CallBackA callback;
    private String uId;
    private String uToken;
    private String uWarehouse;
    private PopupWindow mForceCommitPopup;
    /**
     * The last scanned weight in KG. refreshData sets it, and it is compared against the selected
     * task's order quantity.
     */
    private double mWeight;
    /**
     * The task picked in the list. It is null until a pick and again after dismiss, and while it
     * is null, submit shows a toast instead of sending.
     */
    private WeightTaskResult.CustomBean mSelectedTask;
    private boolean isLackTaskContinueDo;
    private boolean isAllowedToExceedLimit;
    /**
     * Percentage tolerance around the order quantity, used by overMax and underMin; e.g. 5 gives a
     * band from 95% to 105%.
     */
    private double limitValue;

    public WeightPopupHolder(PopupWindow mPopupWindowInfo, WeightConfigResult config, String id, String token, String wh, CallBackA cb) {
        popup = mPopupWindowInfo;
        callback = cb;
        isLackTaskContinueDo = config.isLackTaskContinueDo();
        isAllowedToExceedLimit= config.isAllowedToExceedLimit();
        limitValue= config.getLimitValue();
        uId = id;
        uToken = token;
        uWarehouse = wh;
        parent = mPopupWindowInfo.getContentView();
        initView();
    }

    /**
     * Closing clears the selection, so a later submit cannot reuse a task from an earlier list.
     */
    private void dismiss() {
        popup.dismiss();
        mSelectedTask = null;
    }

    private void initView() {
        parent.findViewById(R.id.ibtn_close_weight_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvWeight = parent.findViewById(R.id.tv_weight_popup);

        mBtnFinish = parent.findViewById(R.id.btn_finish_weight_popup);

        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectedTask==null)
                {
                    ToastTool.show(parent.getContext(), "请选中订单");
                    return;
                }
                // Submits directly only when the weight is not over the upper bound and is either
                // not under the lower bound or lack tasks may continue. For quantity 10 and limit
                // 5, weight 9 goes straight through only when isLackTaskContinueDo is set, and a
                // click with weight 11 opens the confirm popup.
                if(!overMax()&&!(underMin()&&!isLackTaskContinueDo)) {
                    new FinishWeightTask(parent.getContext(),mSelectedTask.getTaskId(), String.valueOf(mWeight)).start();
                }
                else {
                    showForceSaveDialog(mSelectedTask.getTaskId(), mWeight,limitValue);
                }


            }
        });
        mTaskRecycler = parent.findViewById(R.id.recycler_weight_popup);
        mTaskRecycler.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        mAdapter = new WeightTaskAdapter(mData, new WeightTaskAdapter.SelectCallBack() {
            @Override
            public void select(int position, WeightTaskResult.CustomBean task) {
                mSelectedTask=task;
                // The button state is recomputed only here, when the adapter reports a pick. An
                // over-limit weight disables the button unless exceeding the limit is allowed.
                if(overMax()&&!isAllowedToExceedLimit){
                    mBtnFinish.setText("超出重量");
                    mBtnFinish.setEnabled(false);
                }
                else{
                    mBtnFinish.setText("提交");
                    mBtnFinish.setEnabled(true);
                }
            }

        });
        mTaskRecycler.setAdapter(mAdapter);
    }

    private boolean overMax() {
        // The upper bound is orderQty times (1 + limit/100). With orderQty 10 and limit 5 that is
        // 10.5, so any weight above 10.5 counts as over.
        return new BigDecimal(mSelectedTask.getOrderQty()).multiply(new BigDecimal(String.valueOf((limitValue / 100) + 1))).doubleValue() < mWeight;
    }

    private boolean underMin() {
        // The lower bound is orderQty times (1 - limit/100). With orderQty 10 and limit 5 that is
        // 9.5, so any weight below 9.5 counts as under.
        return new BigDecimal(mSelectedTask.getOrderQty()).multiply(new BigDecimal(String.valueOf(1 - (limitValue / 100)))).doubleValue() > mWeight;
    }

    /**
     * Refills the shared mData in place so the adapter sees the new tasks, then asks the adapter
     * to select the first row.
     */
    public void refreshData(double weight, WeightTaskResult data) {
        mWeight = weight;
        mTvWeight.setText("扫描重量： " + weight + "KG");
        mData.clear();
        mData.addAll(data);
        mAdapter.selected(0);
    }

    public void show() {
        if (popup != null)
            popup.showAtLocation(((Activity) parent.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface CallBackA {
        void finishTask(String taskId);
    }

    /**
     * Sends one task id and the weight, as a string, to FinishWeightProvider.request, along with
     * the constructor's id, token and warehouse.
     */
    private class FinishWeightTask extends HttpAsyncTask<WeightFinishResult> {

        private String taskId;
        private String weight;

        private FinishWeightTask(Context context, String taskId, String weight) {
            super(context, true, true, false, false);
            this.taskId = taskId;
            this.weight = weight;
        }

        @Override
        public void dataNull(String key) {
            super.dataNull(key);
        }

        @Override
        public DataHull<WeightFinishResult> doInBackground() {
            return FinishWeightProvider.request(context, uId,uToken,uWarehouse, taskId,weight);
        }

        @Override
        public void netErr(String errinfo) {
            super.netErr(errinfo);
        }

        @Override
        public void netNull() {
            super.netNull();
        }

        @Override
        public void onPostExecute(WeightFinishResult result) {
            ToastTool.show(context, "提交成功");
            dismiss();
            // Writes each non-empty id as a comma followed by the id in double quotes. For
            // example, new id A and no lack id give ,"A", and neither id gives an empty string.
            StringBuffer sb=new StringBuffer();
            if(!TextUtils.isEmpty(result.getNewTaskId())){
                sb.append(",").append("\"").append(result.getNewTaskId()).append("\"");
            }
            if(!TextUtils.isEmpty(result.getLackTaskId())){
                sb.append(",").append("\"").append(result.getLackTaskId()).append("\"");
            }
            callback.finishTask(sb.toString());
        }
    }

    /**
     * Creates the confirm popup once and reuses it. The commit listener is set again on every
     * call, so it submits the latest task id and weight.
     */
    public  void showForceSaveDialog(final String taskId, final double weight,double limit) {
        if (mForceCommitPopup == null) {
            mForceCommitPopup = DialogManager.getForcePopup(parent.getContext());
        }
        View mContentView = mForceCommitPopup.getContentView();
        TextView mTvPopup = mContentView.findViewById(R.id.tv_info_force_item);
        // The limit is inserted followed by a percent sign, e.g. 5.0 becomes 5.0%.
        String s = String.format(parent.getContext().getString(R.string.txt_force_task), limit + "%");
        SpannableString ss = new SpannableString(s);
        // The orange span runs from index 8 to six characters before the end, so it depends on the
        // wording of the formatted txt_force_task text.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(parent.getContext(), R.color.max_orange)), 8, ss.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPopup.setText(ss);
        mContentView.findViewById(R.id.btn_commit_force_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mForceCommitPopup.dismiss();
                // Submits the values passed to showForceSaveDialog without running the limit
                // checks again.
                new FinishWeightTask(parent.getContext(),taskId, String.valueOf(weight)).start();

            }
        });
        mForceCommitPopup.showAtLocation(((Activity) parent.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
