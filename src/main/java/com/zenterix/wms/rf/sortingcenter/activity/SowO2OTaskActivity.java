/*
 * Walks through a list of sowing tasks one at a time, showing the first task and reporting the
 * entered each-quantity through GetGoodsTask to DoneSowProvider. The task list and user
 * credentials arrive as intent extras, and readExtras parses them. After a successful report,
 * finishedSowTask drops the task and either relaunches this activity with the remaining tasks,
 * serialized by Gson, or shows a final dialog that returns to O2OSowActivity. Names of completed
 * tasks build up in finished across those relaunches. Pressing back asks for confirmation, then
 * runs ReleaseSowTask before closing.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.bean.SowTaskModel;
import com.zenterix.wms.rf.sortingcenter.parser.SowTaskParser;
import com.zenterix.wms.rf.sortingcenter.provider.DoneSowProvider;
import com.zenterix.wms.rf.sortingcenter.provider.ReleaseSowProvider;
import com.zenterix.wms.rf.sortingcenter.widget.DoubleClickProxy;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.zenterix.wms.rf.sortingcenter.widget.TextUtilss;
import com.google.gson.Gson;
import com.xue.http.impl.DataHull;

import java.util.ArrayList;

import org.json.JSONArray;

public class SowO2OTaskActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private TextView mTvLocation, mTvWeight;
	private TextView mTvName;
	private TextView mTvCustomer;
	private View mLlScan, mLlWeight;
	private ScanEditText mEtLocation;
	private TextView mTvOrderInfo;
	private EditText mEtCount;

	/**
	 * Tasks still to sow, with the one on screen at index 0. The list is rebuilt from the intent
	 * on every launch, so each relaunch starts from what remains.
	 */
	private ArrayList<SowTaskModel> mTasks;
	/**
	 * Names of tasks sown so far in this chain of launches, joined with " & " and passed on
	 * through the "finished" extra. It is null or empty before the first completion.
	 */
	private String finished;
	private SowTaskModel mCurrentTask;

	private String uId, uToken, uName, uWarehouse;

	/**
	 * Submits the count field's text. When TextUtilss.isZero accepts it, a dialog asks first, and
	 * only the confirm button submits. The pack quantity is always sent as "0", so this screen
	 * reports only the each-quantity.
	 */
	private void commit() {
		final String eaNum = mEtCount.getText().toString().trim();

		if (TextUtilss.isZero(eaNum)) {
			DialogTools.showTwoButtonDialog(this, "播种数量为0！", "确认", "取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					commitTask("0", eaNum);
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, false);
		} else {
			commitTask("0", eaNum);
		}
	}

	/**
	 * The constructor takes each-quantity before pack-quantity, the reverse of this method's
	 * parameter order.
	 */
	private void commitTask(String packQty, String eaQty) {
		new GetGoodsTask(mCurrentTask.getTaskId() ,mCurrentTask.getSowLocationCode(), mCurrentTask.getIdCode(), mCurrentTask.getIdCodeType(),
				eaQty,packQty).start();
	}

	
	private class GetGoodsTask extends HttpAsyncTask<ResponseState> {

		String taskId;
		String locationCode;
		String idCode;
		String idCodeType;
		String eaQty;
		String packQty;

		public GetGoodsTask(String taskId, String locationCode, String idCode, String idCodeType, String eaQty,String packQty) {
			super(SowO2OTaskActivity.this, true, true, false, false);
			this.taskId = taskId;
			this.locationCode = locationCode;
			this.idCode = idCode;
			this.idCodeType = idCodeType;
			this.eaQty = eaQty;
			this.packQty = packQty;
		}

		@Override
		public void onPostExecute(ResponseState data) {
			SowO2OTaskActivity.this.finishedSowTask();
		}

		@Override
		public void netErr(String error) {
			// An error message equal to "success." is treated as completion, the same as
			// onPostExecute. Any other message goes to the base handling, and the task stays on
			// screen.
			if ("success.".equals(error)) {
				SowO2OTaskActivity.this.finishedSowTask();
			} else {
				super.netErr(error);
			}
		}

		@Override
		public void dataNull(String data) {
			super.dataNull(data);
		}

		@Override
		public void netNull() {
			super.netNull();
		}

		@Override
		public DataHull<ResponseState> doInBackground() {
			return DoneSowProvider.request(context, uId, uToken, uWarehouse, taskId, locationCode, idCode, idCodeType, eaQty,packQty);
		}

	}
	
	/**
	 * Must run before initUI, which writes into these views. Only the count field gets the
	 * select-all focus listener.
	 */
	private void findViews() {
		ToolbarHolder h = new ToolbarHolder(findViewById(R.id.rl_toolbar));
		h.init(this, "开始播种", uName);

		mTvLocation = (TextView) findViewById(R.id.tv_location_sow_act);
		mLlScan = findViewById(R.id.ll_scan_sow_act);
		mLlWeight=  findViewById(R.id.ll_weight_sow_act);
		mTvWeight=(TextView)findViewById(R.id.tv_weight_sow_act);
		mEtLocation = (ScanEditText) findViewById(R.id.et_location_sow_act);
		mTvName = (EditText) findViewById(R.id.tv_name_sow_act);
		mTvCustomer = (EditText) findViewById(R.id.tv_customer_sow_act);
		mTvOrderInfo = (TextView) findViewById(R.id.tv_order_info_sow_act);
		mEtCount = (EditText) findViewById(R.id.et_ea_sow_act);

		EditTextTool.putCursorNoKeyBoard(SowO2OTaskActivity.this, mEtLocation);

		EditTextTool.putCursorNoKeyBoard(SowO2OTaskActivity.this, mEtCount);

		mEtLocation.init(this);

		mEtCount.setOnFocusChangeListener(this);

		findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
	}

	/**
	 * Runs after a successful report. For example, with finished "A", current task "B" and two
	 * tasks in the list, finished becomes "A & B" and a new copy of this activity starts with the
	 * one task left, while this copy closes. With no tasks left, the completion dialog is shown
	 * instead.
	 */
	private void finishedSowTask() {
		// mCurrentTask is the object initUI took from index 0, so this removes that entry.
		mTasks.remove(mCurrentTask);

		finished = TextUtils.isEmpty(finished) ? mCurrentTask.getName() : finished + " & " + mCurrentTask.getName();

		if (mTasks.size() > 0) {
			launch(SowO2OTaskActivity.this, uId, uToken, uWarehouse, uName, new Gson().toJson(mTasks), finished, false);
			finish();
		} else {
			// Last task done: the dialog's single button opens O2OSowActivity and closes this
			// screen.
			DialogTools.showOneButtonDialog(SowO2OTaskActivity.this, "商品" + finished + "播种完毕", "完成", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					O2OSowActivity.launch(SowO2OTaskActivity.this, uId, uToken, uWarehouse, uName);
					finish();
				}
			}, false);
		}
	}

	/**
	 * The count field is pre-filled with the needed quantity, so accepting the default reports the
	 * full amount. The weight row is shown only when the task has a non-empty weight string.
	 */
	private void initUI() {
		mCurrentTask = mTasks.get(0);
		mTvLocation.setText(mCurrentTask.getSowLocationCode());
		mTvName.setText(mCurrentTask.getName());
		mTvCustomer.setText(mCurrentTask.getDeliveryName());
		mTvOrderInfo.setText(mCurrentTask.getNeedQty());
		mEtCount.setText(mCurrentTask.getNeedQty());
		if (TextUtils.isEmpty(mCurrentTask.getWareWeightStr())) {
			mLlWeight.setVisibility(View.GONE);
		} else {
			mLlWeight.setVisibility(View.VISIBLE);
			mTvWeight.setText(mCurrentTask.getWareWeightStr());
		}
	}

	/**
	 * These extra keys must match the ones readExtras reads. pickTaskList is a JSON array, as
	 * produced by Gson in finishedSowTask.
	 */
	public static void launch(Activity from, String uId, String uToken, String uWarehouse, String uName, String pickTaskList, String finished,
			boolean reverse) {
		Intent intent = new Intent(from, SowO2OTaskActivity.class);
		intent.putExtra("uId", uId);
		intent.putExtra("uToken", uToken);
		intent.putExtra("uName", uName);
		intent.putExtra("uWarehouse", uWarehouse);
		intent.putExtra("sow_task_list", pickTaskList);
		intent.putExtra("finished", finished);
		intent.putExtra("reverse", reverse);
		from.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Confirm starts ReleaseSowTask, which closes the activity only on success. Cancel just
		// dismisses the dialog.
		Dialog d = DialogTools.showTwoButtonDialog(this, "返回后，任务释放道公海，可由其他拣货员领取。", "确认", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new ReleaseSowTask().start();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, true);
		d.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			commit();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_activity_sow_o2o_task);

		boolean succ = readExtras();

		if (succ) {
			findViews();
			initUI();
		}
	}

	/**
	 * Each array entry goes through SowTaskParser, and null results are skipped. A malformed list
	 * is caught and keeps whatever was parsed before the error. If the id, token or warehouse is
	 * empty, or no task was parsed, the activity finishes and false tells onCreate to skip view
	 * setup.
	 */
	private boolean readExtras() {
		Intent intent = getIntent();
		uId = intent.getStringExtra("uId");
		uToken = intent.getStringExtra("uToken");
		uName = intent.getStringExtra("uName");
		finished = intent.getStringExtra("finished");
		uWarehouse = intent.getStringExtra("uWarehouse");
		mTasks = new ArrayList<SowTaskModel>();
		try {
			String taskStr = intent.getStringExtra("sow_task_list");
			JSONArray array = new JSONArray(taskStr);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					SowTaskModel task = new SowTaskParser().parseTask(array.optJSONObject(i));
					if (task != null) {
						mTasks.add(task);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse) || mTasks.size() <= 0) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && v instanceof EditText) {
			EditText editText = (EditText) v;
			String text = editText.getText().toString();
			editText.setSelection(0, TextUtils.isEmpty(text) ? 0 : text.length());
		}
	}

	/**
	 * Sends only the user's credentials to ReleaseSowProvider, then finishes this activity. As in
	 * GetGoodsTask, a "success." error message counts as success.
	 */
	private class ReleaseSowTask extends HttpAsyncTask<ResponseState> {

		public ReleaseSowTask() {
			super(SowO2OTaskActivity.this, true, true, false, false);
		}

		@Override
		public void onPostExecute(ResponseState data) {
			SowO2OTaskActivity.this.finish();
		}

		@Override
		public void netErr(String error) {
			if ("success.".equals(error)) {
				SowO2OTaskActivity.this.finish();
			} else {
				super.netErr(error);
			}
		}

		@Override
		public void dataNull(String data) {
			super.dataNull(data);

		}

		@Override
		public void netNull() {
			super.netNull();
		}

		@Override
		public DataHull<ResponseState> doInBackground() {
			return ReleaseSowProvider.request(context, uId, uToken, uWarehouse);
		}

	}
}
