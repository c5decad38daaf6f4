/*
 * Shows app-wide toasts built from custom layouts, using the Context obtained from OuterGoApp when
 * the class loads. runOnToast and the two-argument showDefinedToast each lazily build one cached
 * Toast and reuse it, rendering the message as HTML with newlines turned into line breaks. A short
 * request shows the toast once. A long request starts a Timer that re-shows it every 3000 ms and a
 * second Timer that cancels both after toastTime. Long requests and the full-screen
 * showDefinedToast share showLongTime, so any of them suppresses the others for toastTime plus
 * 1500 ms.
 */
package com.priberix.outergopos.util;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.outergopos.OuterGoApp;
import com.priberix.outergopos.R;

import java.util.Timer;
import java.util.TimerTask;

/*****
 * toast工具
 * 
 */
public class ToastUitls {
	private static int toastShortTime = 3000;
	/**
	 * Length of a long toast in ms: the refresh task shows it at 0 and 3000 ms, and the hide task
	 * ends it at 5000 ms.
	 */
	private static int toastTime = 5000;
	private static Context mContext = OuterGoApp.getInstance().getContext();

	/**
	 * Time of the last accepted long or full-screen toast, shared by all three throttled paths.
	 */
	private static long showLongTime = 0;
	private static long showLongTimeDefine = 0;

	private static TextView textView;
	public static Toast mToast;
	public static Toast mToastShort;
	private static TextView textViewDefine;

	static boolean isLongShow = false;

	/**
	 * Re-shows the cached toast on each tick to keep it visible beyond one LENGTH_LONG period.
	 */
	static class LongToastRefreshTask extends TimerTask {
		@Override
		public void run() {
			mToast.show();
		}
	}

	/**
	 * Stops the refresh Timer passed in, then cancels the toast, ending the long display.
	 */
	static class LongToastHideTask extends TimerTask {
		Timer timer;

		public LongToastHideTask(Timer timer) {
			this.timer = timer;
		}
		@Override
		public void run() {
			isLongShow = false;
			timer.cancel();
			mToast.cancel();
		}
	}

	static class DefinedToastRefreshTask extends TimerTask {

		@Override
		public void run() {

			mToastShort.show();

		}
	}

	static class DefinedToastHideTask extends TimerTask {
		Timer timer;

		public DefinedToastHideTask(Timer timer) {
			this.timer = timer;
		}
		@Override
		public void run() {
			isLongShow = false;
			timer.cancel();
			mToastShort.cancel();
		}
	}

	/**
	 * @param msg
	 *            显示的消息
	 * @param seconds
	 *            显示的秒数
	 */
	public static void show(String msg, int seconds, String info, int flag) {
		// seconds and info are not used; flag 1 selects the long, throttled display and any other
		// value a single short show.
		runOnToast(msg, flag);
	}

	public static final String NET_ERROR = "网络连接失败，请检查网络设置";

	/**
	 * 显示短toast
	 * 
	 * @param msg
	 *            显示的消息
	 */
	public static void showShortToast(String msg) {
		show(msg, -1, null, 0);
	}

	/**
	 * 显示长toast
	 * 
	 * @param msg
	 *            显示的消息
	 */
	public static void showLongToast(String msg) {
		show(msg, -1, null, 1);
	}

	public static void showShortDefinedToast(String msg) {
		showDefinedToast(msg, 0);
	}

	public static void showDebugShortToast(String msg) {
	}

	public static void showLongToastWithInfo(String msg, String info) {
		Log.v("ToastUitls", "toastInfo:" + info);
		// The info text is logged and appended below the message after an HTML line break.
		show(msg + "<br />" + info, -1, msg, 1);
	}

	public static void toastNetError() {
		showShortToast(NET_ERROR);
	}

	private static void runOnToast(String msg, int flag) {
		// Null or empty text, as judged by CheckUtil.isNull, is ignored.
		if (mContext == null || CheckUtil.isNull(msg)) {
			return;
		}
		if (mToast == null) {
			// Built once and kept; later calls only change its text and duration, so each call
			// updates this same toast.
			mToast = new Toast(mContext);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast, null);
			textView = (TextView) layout.findViewById(R.id.toast_text);
			ImageView imageView = (ImageView) layout.findViewById(R.id.toast_info);
			ImageView imageView1 = (ImageView) layout.findViewById(R.id.toast_success);
			// Shows the info icon and hides the success icon for every message from this toast.
			imageView.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.GONE);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setView(layout);
		}
		// Newlines become <br /> before HTML parsing, so "a\nb" shows as two lines.
		textView.setText(Html.fromHtml((msg.replaceAll("\\n", "<br />"))));
		if (1 == flag) {
			// Worked example: toastTime 5000 plus 1500 gives a 6500 ms window, so a long request
			// 4000 ms after the previous accepted one is dropped and one at 7000 ms is shown.
			if (System.currentTimeMillis() - showLongTime < (toastTime + 1500)) {
				return;
			}
			showLongTime = System.currentTimeMillis();
			mToast.setDuration(Toast.LENGTH_LONG);
			Timer timer = new Timer();
			timer.schedule(new LongToastRefreshTask(), 0, 3000);
			Timer timer2 = new Timer();
			timer2.schedule(new LongToastHideTask(timer), toastTime);
		} else {
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.show();
		}
	}

	/**
	 * 显示铺满屏幕的文字toast
	 *
	 * @param msg
	 *            显示的消息
	 */
	public static void showDefinedToast(String msg) {
		if (mContext == null) {
			return;
		}
		// Shares the long-toast window, so this full-screen toast is dropped within 6500 ms of any
		// accepted long or full-screen toast, and it also suppresses them.
		if (System.currentTimeMillis() - showLongTime < (toastTime + 1500)) {
			return;
		}
		showLongTime = System.currentTimeMillis();
		// A new full-screen Toast is built on every call rather than cached.
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.FILL, 0, 0);
		View view = LayoutInflater.from(mContext).inflate(R.layout.toast_text_info, null);
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		TextView dialogMessageView = (TextView) view.findViewById(R.id.toast_info);
		dialogMessageView.setText(msg);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * 显示灰色自定义toast
	 *
	 * @param msg
	 *            显示的消息
	 * @param flag
	 *            0:短显示,1:长显示
	 */
	public static void showDefinedToast(String msg, int flag) {
		if (mContext == null || CheckUtil.isNull(msg)) {
			return;
		}
		// Cached separately from mToast, with the plain toast_normal layout, so the two styles are
		// updated independently.
		if (mToastShort == null) {
			mToastShort = new Toast(mContext);
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast_normal, null);
			textViewDefine = (TextView) layout.findViewById(R.id.toast_text);
			mToastShort.setGravity(Gravity.CENTER, 0, 0);
			mToastShort.setView(layout);
		}
		textViewDefine.setText(Html.fromHtml((msg.replaceAll("\\n", "<br />"))));
		// The long path follows runOnToast's timing: re-shown every 3000 ms and cancelled after
		// toastTime.
		if (1 == flag) {
			if (System.currentTimeMillis() - showLongTime < (toastTime + 1500)) {
				return;
			}
			showLongTime = System.currentTimeMillis();
			mToastShort.setDuration(Toast.LENGTH_LONG);
			Timer timer = new Timer();
			timer.schedule(new DefinedToastRefreshTask(), 0, 3000);
			Timer timer2 = new Timer();
			timer2.schedule(new DefinedToastHideTask(timer), toastTime);
		} else {
			mToastShort.setDuration(Toast.LENGTH_SHORT);
			mToastShort.show();
		}
	}
}
