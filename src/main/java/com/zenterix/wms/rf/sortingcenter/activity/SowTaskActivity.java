/*
 * Shows the first of a list of sowing tasks and reports its pack and each quantities through
 * GetGoodsTask to DoneSowProvider. The task list and user credentials come from intent extras,
 * which readExtras parses. After each successful report, finishedSowTask removes the task and
 * either restarts this activity with the remaining tasks as Gson JSON or shows a closing dialog
 * that opens SowActivity. The names of completed tasks are carried forward in finished. Pressing
 * back asks for confirmation, then runs ReleaseSowTask.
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

public class SowTaskActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private TextView mTvLocation;
	private TextView mTvName;
	private TextView mTvCustomer;
	private View mLlScan;
	private ScanEditText mEtLocation;
	private TextView mTvOrderInfo;
	private EditText mEtPackage, mEtEA;

	/**
	 * Remaining tasks, with index 0 on screen. Each launch parses this list afresh from the
	 * "sow_task_list" extra.
	 */
	private ArrayList<SowTaskModel> mTasks;
	/**
	 * Task names already sown in this chain of launches, joined by " & " and passed on through the
	 * "finished" extra.
	 */
	private String finished;
	private SowTaskModel mCurrentTask;

	private String uId, uToken, uName, uWarehouse;

	/**
	 * Confirmation is asked only when both fields count as zero to TextUtilss.isZero. For example,
	 * pack "0" with each "3" is submitted at once, while "0" and "0" waits for the dialog's
	 * confirm button.
	 */
	private void commit() {
		final String packageNum = mEtPackage.getText().toString().trim();
		final String eaNum = mEtEA.getText().toString().trim();

		if (TextUtilss.isZero(packageNum) && TextUtilss.isZero(eaNum)) {
			DialogTools.showTwoButtonDialog(this, "播种数量为0！", "确认", "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					commitTask(packageNum, eaNum);
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, false);
		} else {
			commitTask(packageNum, eaNum);
		}
	}

	/**
	 * GetGoodsTask expects each-quantity before pack-quantity, so the order is swapped relative to
	 * this method's parameters.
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
			super(SowTaskActivity.this, true, true, false, false);
			this.taskId = taskId;
			this.locationCode = locationCode;
			this.idCode = idCode;
			this.idCodeType = idCodeType;
			this.eaQty = eaQty;
			this.packQty = packQty;
		}

		@Override
		public void onPostExecute(ResponseState data) {
			SowTaskActivity.this.finishedSowTask();
		}

		@Override
		public void netErr(String error) {
			// A netErr message of exactly "success." completes the task like onPostExecute. Other
			// messages keep the task on screen through the base handling.
			if ("success.".equals(error)) {
				SowTaskActivity.this.finishedSowTask();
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
	 * Must run before initUI fills these views. Both quantity fields get the select-all focus
	 * listener.
	 */
	private void findViews() {
		ToolbarHolder h = new ToolbarHolder(findViewById(R.id.rl_toolbar));
		h.init(this, uName);

		mTvLocation = (TextView) findViewById(R.id.tv_location_sow_act);
		mLlScan = findViewById(R.id.ll_scan_sow_act);
		mEtLocation = (ScanEditText) findViewById(R.id.et_location_sow_act);
		mTvName = (EditText) findViewById(R.id.tv_name_sow_act);
		mTvCustomer = (EditText) findViewById(R.id.tv_customer_sow_act);
		mTvOrderInfo = (TextView) findViewById(R.id.tv_order_info_sow_act);
		mEtPackage = (EditText) findViewById(R.id.et_package_sow_act);
		mEtEA = (EditText) findViewById(R.id.et_ea_sow_act);

		EditTextTool.putCursorNoKeyBoard(SowTaskActivity.this, mEtLocation);
		EditTextTool.putCursorNoKeyBoard(SowTaskActivity.this, mEtPackage);
		EditTextTool.putCursorNoKeyBoard(SowTaskActivity.this, mEtEA);

		mEtLocation.init(this);

		mEtEA.setOnFocusChangeListener(this);
		mEtPackage.setOnFocusChangeListener(this);

		findViewById(R.id.btn_next).setOnClickListener(new DoubleClickProxy(this));
	}

	/**
	 * Removes the task initUI took from index 0 and appends its name to finished. For example,
	 * finished "A" plus task "B" becomes "A & B". If any tasks remain, a new copy of this screen
	 * starts with them and this one finishes. Otherwise the closing dialog leads to SowActivity.
	 */
	private void finishedSowTask() {
		mTasks.remove(mCurrentTask);

		finished = TextUtils.isEmpty(finished) ? mCurrentTask.getName() : finished + " & " + mCurrentTask.getName();

		if (mTasks.size() > 0) {
			launch(SowTaskActivity.this, uId, uToken, uWarehouse, uName, new Gson().toJson(mTasks), finished, false);
			finish();
		} else {
			DialogTools.showOneButtonDialog(SowTaskActivity.this, "商品" + finished + "播种完毕", "完成", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					SowActivity.launch(SowTaskActivity.this, uId, uToken, uWarehouse, uName);
					finish();
				}
			}, false);
		}
	}

	/**
	 * Pre-fills the pack and each fields with the task's needed quantities, so submitting without
	 * edits reports the full need.
	 */
	private void initUI() {
		mCurrentTask = mTasks.get(0);
		mTvLocation.setText(mCurrentTask.getSowLocationCode());
		mTvName.setText(mCurrentTask.getName());
		mTvCustomer.setText(mCurrentTask.getDeliveryName());
		mTvOrderInfo.setText(mCurrentTask.getNeedQtyStr());
		mEtPackage.setText(mCurrentTask.getNeedpackQty());
		mEtEA.setText(mCurrentTask.getNeedeaQty());
	}

	/**
	 * The keys must match readExtras. pickTaskList is the JSON array that finishedSowTask builds
	 * with Gson.
	 */
	public static void launch(Activity from, String uId, String uToken, String uWarehouse, String uName, String pickTaskList, String finished,
			boolean reverse) {
		Intent intent = new Intent(from, SowTaskActivity.class);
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
		// Confirm runs ReleaseSowTask, and the screen closes only when the release succeeds.
		// Cancel dismisses the dialog.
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
		setContentView(R.layout.max_activity_sow_task);

		boolean succ = readExtras();

		if (succ) {
			findViews();
			initUI();
		}
	}

	/**
	 * Entries that SowTaskParser turns into null are dropped. A parse error is caught and keeps
	 * the tasks read before it. An empty id, token or warehouse, or an empty task list, finishes
	 * the activity and returns false so onCreate skips view setup.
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
	 * Releases the work through ReleaseSowProvider using only the user's credentials, then
	 * finishes on success, including the "success." netErr case.
	 */
	private class ReleaseSowTask extends HttpAsyncTask<ResponseState> {

		public ReleaseSowTask() {
			super(SowTaskActivity.this, true, true, false, false);
		}

		@Override
		public void onPostExecute(ResponseState data) {
			SowTaskActivity.this.finish();
		}

		@Override
		public void netErr(String error) {
			if ("success.".equals(error)) {
				SowTaskActivity.this.finish();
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
