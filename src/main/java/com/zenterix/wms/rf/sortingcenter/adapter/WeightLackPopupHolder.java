/*
 * Drives a popup in which the user picks one or more orders to close as short-picked. The
 * constructor wires the close button, hides the weight text, relabels the title and finish button,
 * and attaches a WeightTasksAdapter backed by mData. refreshData copies new tasks into that same
 * mData instance, and show centres the popup over the activity window. Confirming sends the
 * selected task ids through FinishWeightTask, which then shows a toast, dismisses the popup and
 * notifies CallBack.
 */
package com.zenterix.wms.rf.sortingcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.WeightFinishResult;
import com.zenterix.wms.rf.sortingcenter.bean.WeightTaskResult;
import com.zenterix.wms.rf.sortingcenter.provider.FinishWeightProvider;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WeightLackPopupHolder {
    private PopupWindow popup;
    private RecyclerView mTaskRecycler;
    private WeightTasksAdapter mAdapter;
    private View parent;
    /**
     * A single list instance shared with the adapter. refreshData changes its contents rather than
     * replacing it, so the adapter keeps working on the same object.
     */
    private WeightTaskResult mData = new WeightTaskResult();
    private TextView mTvWeight;
    private Button mBtnFinish;
    private CallBack callback;
    private String uId;
    private String uToken;
    private String uWarehouse;

    /**
     * The popup's content view must hold the weight-popup ids looked up in initView. Its context
     * must be an Activity, because show casts it to one.
     */
    public WeightLackPopupHolder(PopupWindow mPopupWindowInfo, String id, String token, String wh, CallBack cb) {
        popup = mPopupWindowInfo;
        callback = cb;
        uId = id;
        uToken = token;
        uWarehouse = wh;
        parent = mPopupWindowInfo.getContentView();
        initView();
    }

    private void initView() {
        parent.findViewById(R.id.ibtn_close_weight_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        mTvWeight = parent.findViewById(R.id.tv_weight_popup);
        TextView tvType = parent.findViewById(R.id.tv_type);
        tvType.setText("请选择拣缺订单(可多选)：");
        mTvWeight.setVisibility(View.GONE);

        mBtnFinish = parent.findViewById(R.id.btn_finish_weight_popup);
        mBtnFinish.setText("确认拣缺");
        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are copied into a new ArrayList for the request. When none are selected,
                // a toast asks for an order and nothing is sent.
                Collection<String> strings = mAdapter.getSelectedTaskIds();
                if (strings.size() > 0) {
                    new FinishWeightTask(parent.getContext(),new ArrayList<>(strings)).start();
                } else {
                    ToastTool.show(parent.getContext(), "请选中订单");
                }


            }
        });
        mTaskRecycler = parent.findViewById(R.id.recycler_weight_popup);
        mTaskRecycler.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        mAdapter = new WeightTasksAdapter(mData);
        mTaskRecycler.setAdapter(mAdapter);
    }

    /**
     * Replaces the contents of mData in place with the given tasks, then calls clear on the
     * adapter.
     */
    public void refreshData( WeightTaskResult data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.clear();
    }

    public void show() {
        // Does nothing when no popup was given. The popup is anchored to the decor view of the
        // Activity that owns the content view.
        if (popup != null)
            popup.showAtLocation(((Activity) parent.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface CallBack {
        void finishTask(String taskId);
    }

    /**
     * Sends the chosen task ids to FinishWeightProvider.requestLack, along with the id, token and
     * warehouse given to the constructor.
     */
    private class FinishWeightTask extends HttpAsyncTask<WeightFinishResult> {
        private List<String> taskIds;

        private FinishWeightTask(Context context, List<String> taskIds) {
            super(context, true, true, false, false);
            this.taskIds = taskIds;
        }

        @Override
        public void dataNull(String key) {
            super.dataNull(key);
        }

        @Override
        public DataHull<WeightFinishResult> doInBackground() {
            return FinishWeightProvider.requestLack(context, uId,uToken,uWarehouse, taskIds);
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
            ToastTool.show(context, "拣缺任务成功");
            popup.dismiss();
            // After dismissing the popup, notifies the owner with a null task id.
            callback.finishTask(null);
        }
    }
}
