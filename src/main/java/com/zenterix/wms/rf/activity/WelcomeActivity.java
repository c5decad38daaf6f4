/*
 * Splash screen that checks storage, camera and phone-state permissions, then opens the main
 * screen if logged in or the login screen otherwise. It holds for a minimum time using two delayed
 * messages that each set a flag and post message 3. Message 3 navigates only once both flags are
 * set. Denying permissions closes the app screen; granting all three reruns the check, which
 * starts the timers.
 */
package com.zenterix.wms.rf.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenterix.tools.EasyPermissions;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.activity.BaseActivity;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For example, at 200 ms message 1 sets isOpen, but the following message 3 sees
			// isTimeOut false and does nothing. At 1000 ms message 2 sets isTimeOut, and that
			// message 3 navigates.
			if (msg.what == 1) {
				isOpen = true;
			} else if (msg.what == 2) {
				isTimeOut = true;
			} else {
				// 延时结束且已就绪后进入主页
				if (msg.what == 3 && isTimeOut && isOpen) {
					User user = BaseApplication.get().getUser_2();
					if (BaseApplication.get().isLogin()) {
						MainActivity.launch(WelcomeActivity.this, user.getUid(), user.getToken(), user.getUserName(), user.getWarehouseCode());
					} else {
						LoginActivity.launch(WelcomeActivity.this);
					}
					// Finishing removes the splash from the back stack.
					finish();
				}
				// Returning keeps message 3 from posting another message 3 in an endless loop.
				return;
			}
			handler.sendEmptyMessage(3);
		}
	};
	
	private boolean isTimeOut = false;
	private boolean isOpen = false;

	private void checkPermission() {
		// 启动的时候，判断应用的读写权限
		if (Build.VERSION.SDK_INT >= 23) {
			if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE)) {
				EasyPermissions.requestPermissions(this, "为了更好的服务您,需要申请读取手机设备信息和访问存储的权限",
						R.string.confirm, R.string.exit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						},1, false, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE});
			} else {
				handler.sendEmptyMessageDelayed(1, 200);
				handler.sendEmptyMessageDelayed(2, 1000);
			}
		} else {
			handler.sendEmptyMessageDelayed(1, 200);
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.max_activity_welcome);
		
		checkPermission();
	}

	@Override
	public void onPermissionsDenied(List<String> perms) {
		finish();
	}

	@Override
	public void onPermissionsGranted(List<String> perms) {
		// The check reruns only when all three permissions arrive in one callback; a partial grant
		// schedules no timers.
		if (perms.size()==3) {// 三个权限都已授予
			checkPermission();
		}
	}

}
