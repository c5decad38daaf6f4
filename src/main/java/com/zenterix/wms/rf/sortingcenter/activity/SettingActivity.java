/*
 * Settings screen for choosing the device type and the printer, and for logging out. onCreate
 * creates PreferencesManager, checks the required intent extras and only then wires the views.
 * Each radio button writes its choice to the preferences as soon as it becomes checked. Logging
 * out asks for confirmation and sends a logout request using the user stored in BaseApplication.
 * After the reply it unregisters push, clears the stored user and opens the login screen.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenterix.bridge.asyn.HttpAsyncTask;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.activity.LoginActivity;
import com.zenterix.wms.rf.bean.ResponseState;
import com.zenterix.wms.rf.provider.LogoutProvider;
import com.zenterix.wms.rf.push.JPushUtils;
import com.zenterix.wms.rf.sortingcenter.adapter.ToolbarHolder;
import com.zenterix.wms.rf.sortingcenter.widget.PreferencesManager;
import com.xue.http.impl.DataHull;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private String uId;
	private String uToken;
	private String uWarehouse;
	private String uName;
	private RadioButton mRbPhone;
	private RadioButton mRbRf;
	private RadioButton mRbGprinter;
	private RadioButton mRbIprt;
	/**
	 * Created in onCreate before findViews, which reads it to pre-check the radio buttons.
	 */
	private PreferencesManager preferences;
	
	private void findViews() {
		new ToolbarHolder(findViewById(R.id.rl_toolbar))
				.init(this, "系统设置", uName);
		findViewById(R.id.btn_logout_setting_act).setOnClickListener(this);
		mRbRf = (RadioButton) findViewById(R.id.rb_rf_setting_act);
		mRbRf.setOnCheckedChangeListener(this);
		mRbPhone = (RadioButton) findViewById(R.id.rb_phone_setting_act);
		mRbPhone.setOnCheckedChangeListener(this);
		mRbGprinter = (RadioButton) findViewById(R.id.rb_gprinter_setting_act);
		mRbGprinter.setOnCheckedChangeListener(this);
		mRbIprt = (RadioButton) findViewById(R.id.rb_iprt_setting_act);
		mRbIprt.setOnCheckedChangeListener(this);

		((TextView) findViewById(R.id.tv_version_setting_act)).setText("系统版本号：2.27");

		// Listeners are attached above, before these setChecked calls, so pre-checking fires
		// onCheckedChanged and writes the stored choice back.
		RadioButton rbTitle = preferences.isPhone() ? mRbPhone : mRbRf;
		rbTitle.setChecked(true);

		// Any printer value other than 1 checks mRbIprt, so a stored 0, for example, leads to
		// setPrinter(2) when the screen opens.
		rbTitle = preferences.getPrinterCreator() == 1 ? mRbGprinter
				: mRbIprt;
		rbTitle.setChecked(true);
	}

	public static void launch(Activity activity, String uId, String uToken,
			String uWarehouse, String uName) {
		Intent intent = new Intent(activity, SettingActivity.class);
		intent.putExtra("uId", uId);
		intent.putExtra("uToken", uToken);
		intent.putExtra("uWarehouse", uWarehouse);
		intent.putExtra("uName", uName);
		activity.startActivity(intent);
	}

	/**
	 * With remote true, the logout request is sent first and the local branch runs later from
	 * LogoutTask.onPostExecute. With remote false, only the local clean-up runs: push
	 * unregistration, clearing the user and the login screen.
	 */
	private void logout(boolean remote) {
		if (remote) {
			// Uses the user id and token held by BaseApplication, not the uId and uToken from the
			// intent.
			new LogoutTask(SettingActivity.this, BaseApplication.get()
					.getUserId_2(), BaseApplication.get().getUserToken())
					.start();
		} else {
			JPushUtils.unregisterUser();
			BaseApplication.get().setUser(null);
			LoginActivity.launch(SettingActivity.this);
		}
	}

	private class LogoutTask extends HttpAsyncTask<ResponseState> {

		/**
		 * These shadow the activity fields of the same names and hold the constructor arguments.
		 */
		private String uId;
		private String uToken;

		public LogoutTask(Context context, String uId, String uToken) {
			super(context, true, true, false);
			this.uId = uId;
			this.uToken = uToken;
		}

		@Override
		public DataHull<ResponseState> doInBackground() {
			// The warehouse also comes from BaseApplication rather than the intent extras.
			DataHull<ResponseState> hull = LogoutProvider.request(context, uId,
					uToken, BaseApplication.get().getWarehouse());
			return hull;
		}

		@Override
		public void onPostExecute(ResponseState bean) {
			// Skips the local logout if the activity was destroyed while the request ran, so
			// LoginActivity is not launched from a destroyed activity.
			if (!SettingActivity.this.isDestroyed()) {
				logout(false);
			}
		}

	}

	private boolean readExtras() {
		Intent intent = getIntent();
		uId = intent.getStringExtra("uId");
		uToken = intent.getStringExtra("uToken");
		uWarehouse = intent.getStringExtra("uWarehouse");
		uName = intent.getStringExtra("uName");
		// uName may be missing; it is only shown in the toolbar title.
		if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(uToken)
				|| TextUtils.isEmpty(uWarehouse)) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_activity_user_setting);
		preferences = new PreferencesManager(getApplicationContext());
		if (readExtras()) {
			findViews();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_logout_setting_act) {
			// Cancel has no listener; only the confirm button starts the remote logout.
			DialogTools.showTwoButtonDialog(this, "确认登出设备吗", "取消", "确认",
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout(true);
						}
					}, true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events are ignored, so only a newly checked button writes. The RF and phone
		// buttons set the device flag, and the two printer buttons store 1 or 2.
		if (isChecked) {
			int id = buttonView.getId();
			if (id == R.id.rb_rf_setting_act) {
				preferences.setPhone(false);
			} else if (id == R.id.rb_phone_setting_act) {
				preferences.setPhone(true);
			} else if (id == R.id.rb_gprinter_setting_act) {
				preferences.setPrinter(1);
			} else if (id == R.id.rb_iprt_setting_act) {
				preferences.setPrinter(2);
			}
		}
	}

}
