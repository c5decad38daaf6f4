/*
 * Shows a centered confirmation dialog for a finished collection task. The caller passes user,
 * warehouse, task and device data in the intent, and onCreate reads them. It then asks QueryTask
 * for an item count for the device and builds the title text with that count. The user scans or
 * types the packing-table barcode and presses finish, which sends the code through ScanFinishTask.
 * A reply whose error text is "success." sets RESULT_OK and closes the dialog. The title or its
 * link opens the task's goods list.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.bean.CollectionCountBean;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.provider.CheckScanProvider;
import com.zenterix.wms.rf.sortingcenter.provider.ScanTaskProvider;
import com.zenterix.wms.rf.sortingcenter.widget.EditTextTool;
import com.zenterix.wms.rf.sortingcenter.widget.ScanEditText;
import com.xue.http.impl.DataHull;

public class ScanDialogActivity extends BaseActivity implements View.OnClickListener {

	private String uId;
	private String uToken;
	private String uWarehouse;
	private String uName;
	private String uCollectionId;
	private String mTasks;
	private String uGroupName;
	private String uTitle;
	private String mDevId;
	/**
	 * When true, the code field takes only scanner input: findViews removes its key listener and
	 * dispatchKeyEvent fills it from multi-character key events.
	 */
	private boolean mustScan;

	private TextView mTvTitle;
	private ScanEditText mEtCode;

	/**
	 * The item count shown in the title. It starts empty so showContent can build its text even if
	 * QueryTask never delivers a count.
	 */
	private String mCount = "";

	private void findViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_title_scan_act);
		mEtCode = (ScanEditText) findViewById(R.id.et_barcode_scan_act);
		mTvTitle.setOnClickListener(this);
		findViewById(R.id.btn_finished).setOnClickListener(this);
		EditTextTool.putCursorNoKeyBoard(this, mEtCode);
		mEtCode.init(this);
		mEtCode.requestFocus();
		if (mustScan) {
			// Without a key listener, typed keys no longer edit the field, so only the text set in
			// dispatchKeyEvent reaches it.
			mEtCode.setKeyListener(null);
		}
	}

	public static void launch(Activity activity, String uId, String uToken,
			String uWarehouse, String uName, String uCollectionId, String tasks,  String groupName, String uTitle, String devId, boolean mustScan) {
		Intent intent = new Intent(activity, ScanDialogActivity.class);
		intent.putExtra("uId", uId);
		intent.putExtra("uToken", uToken);
		intent.putExtra("uWarehouse", uWarehouse);
		intent.putExtra("uName", uName);
		intent.putExtra("uCollectionId", uCollectionId);
		intent.putExtra("tasks", tasks);
		intent.putExtra("uGroupName", groupName);
		intent.putExtra("uTitle", uTitle);
		intent.putExtra("devId", devId);
		intent.putExtra("mustScan", mustScan);
		// Request code 1; a confirmed scan returns RESULT_OK to the caller's onActivityResult.
		activity.startActivityForResult(intent, 1);
	}

	private boolean readExtras() {
		Intent intent = getIntent();
		uId = intent.getStringExtra("uId");
		uToken = intent.getStringExtra("uToken");
		uWarehouse = intent.getStringExtra("uWarehouse");
		uName = intent.getStringExtra("uName");
		uCollectionId = intent.getStringExtra("uCollectionId");
		mTasks = intent.getStringExtra("tasks");
		uGroupName = intent.getStringExtra("uGroupName");
		// Turned into an empty string when missing, so showContent can call uTitle.length()
		// without a null check.
		uTitle = TextUtils.isEmpty(intent.getStringExtra("uTitle")) ? "" : intent.getStringExtra("uTitle");
		mDevId = intent.getStringExtra("devId");
		mustScan = intent.getBooleanExtra("mustScan", false);
		// uId, uToken and uWarehouse are required; if any is missing the activity finishes and
		// onCreate skips findViews. The other extras may be null.
		if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken) || TextUtils.isEmpty(uWarehouse)) {
			finish();
			return false;
		}
		return true;
	}

	private void showContent() {
		SpannableString sp = new SpannableString(uTitle + "已完成（共" + mCount
				+ "件） 查看商品\n请扫码或输入打包台上的条形码确认完成");
		// Offsets are counted in characters of the built text: the title has uTitle.length()
		// characters, the fixed prefix before the count has 5 and the count has mCount.length(),
		// so every later offset shifts with both lengths.
		sp.setSpan(new ForegroundColorSpan(Color.RED), 0, uTitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Red span starting 14 characters past title plus count. For a title of length 3 and count
		// "12" it covers indexes 19 to 24, the five characters after the first character of the
		// second line.
		sp.setSpan(new ForegroundColorSpan(Color.RED), uTitle.length() + 14 + mCount.length(),  uTitle.length() + 14 + mCount.length() + 5,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Clickable span over the four characters 查看商品: with the same title of length 3 and count
		// "12" it covers indexes 13 to 17. Clicking it opens the goods list, as a click on the
		// title view does.
		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View v) {
				TaskGoodsListActivity.launch(ScanDialogActivity.this, uId,
						uToken, uWarehouse, uName, uCollectionId, mTasks, uGroupName, uTitle);
			}
		}, uTitle.length() + 4 + mCount.length() + 4, uTitle.length() + 4 + mCount.length() + 8,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvTitle.setText(sp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_activity_scan_dialog);
		if (readExtras()) {
			findViews();
		}
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// The count query sends the device id as its code. showContent runs on success and from
		// each failure callback shown, so the title is drawn either way.
		new QueryTask(mDevId).start();
	}

	@Override
	public void onBackPressed() {
		// Ignores the back key so the dialog cannot be dismissed that way.
		return;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		String scanData = event.getCharacters();
		if (mustScan && !TextUtils.isEmpty(scanData)
				&& event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			mEtCode.setText(scanData);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private class QueryTask extends HttpAsyncTask<CollectionCountBean> {

		private String code;

		private QueryTask(String code) {
			super(ScanDialogActivity.this, true, true, false, false);
			this.code = code;
		}

		@Override
		public void dataNull(String err) {
			super.dataNull(err);
			showContent();
		}

		@Override
		public void netNull() {
			super.netNull();
			showContent();
		}

		@Override
		public void netErr(String err) {
			super.netErr(err);
			showContent();
		}

		@Override
		public DataHull<CollectionCountBean> doInBackground() {
			DataHull<CollectionCountBean> hull = CheckScanProvider.request(context, uId, uToken,
					uWarehouse, code);
			return hull;
		}

		@Override
		public void onPostExecute(CollectionCountBean bean) {
			// An empty or missing count is stored as an empty string rather than null, which keeps
			// the span offsets in showContent valid.
			if (TextUtils.isEmpty(bean.getCount())) {
				mCount = "";
			} else {
				mCount = bean.getCount();
			}
			showContent();
		}
	}

	private class ScanFinishTask extends HttpAsyncTask<ResponseState> {

		private String code;

		private ScanFinishTask(String code) {
			super(ScanDialogActivity.this, true, true, false, false);
			this.code = code;
		}

		@Override
		public void dataNull(String err) {
			super.dataNull(err);
		}

		@Override
		public void netNull() {
			super.netNull();
		}

		@Override
		public DataHull<ResponseState> doInBackground() {
			DataHull<ResponseState> hull = ScanTaskProvider.request(context, uId, uToken,
					uWarehouse, code);
			return hull;
		}

		@Override
		public void onPostExecute(ResponseState bean) {
		}

		@Override
		public void netErr(String err) {
			// the server reports a finished scan as the message "success."
			if (!"success.".equals(err)) {
				// Any other non-empty message is shown as a toast and the dialog stays open for
				// another try.
				if (!TextUtils.isEmpty(err)) {
					ToastTool.show(context, err, 1);
				}
			} else {
				ToastTool.show(ScanDialogActivity.this, "确认完成", 2);
				ScanDialogActivity.this.setResult(RESULT_OK);
				ScanDialogActivity.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_finished) {
			String code = mEtCode.getText().toString().trim();
			if (!TextUtils.isEmpty(code)) {
				// Removes each literal "/n" (a slash and the letter n, not a newline), then trims
				// again, so " AB/n " is sent as "AB".
				String finalCode = code.replace("/n", "").trim();
				new ScanFinishTask(finalCode).start();
			} else {
				ToastTool.show(this, "请输入条形码");
			}
		} else if (v.getId() == R.id.tv_title_scan_act) {
			TaskGoodsListActivity.launch(ScanDialogActivity.this, uId,
					uToken, uWarehouse, uName, uCollectionId, mTasks, uGroupName, uTitle);
		}
	}

}
