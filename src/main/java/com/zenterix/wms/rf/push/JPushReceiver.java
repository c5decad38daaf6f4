/*
 * Handles JPush broadcasts, and drops every one of them when the intent has no action or no user
 * is logged in. Each action string is mapped to a small code. Only custom messages lead to work:
 * the extra JSON either triggers a bundled sound or posts a notification. Tapping that
 * notification opens ExceptionDetailsActivity with the current user's session values and the
 * message id. On Android O and later, the notification channel is created while the tap intent is
 * built, which happens before the notification is posted.
 */
package com.zenterix.wms.rf.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.sortingcenter.activity.ExceptionDetailsActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    /**
     * Used both by setChannelId and by the NotificationChannel created in newPendingIntent, so
     * both places must keep the same value. The channel name is what the system settings screen
     * shows.
     */
    private static final String PUSH_CHANNEL_ID = "lsh_push";
    private static final String PUSH_CHANNEL_NAME = "Max推送";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return;
        }
        // 在未登录软件时，不接受推送的消息。
        if (!BaseApplication.get().isLogin()) {
            return;
        }

        // 0: 注册, 1: 自定义消息, 2: 收到通知, 3: 点击通知
        int actionType = -1;
        // Actions not listed here leave actionType at -1 and end in the default branch, which only
        // logs.
        switch (action) {
            case "cn.jpush.android.intent.REGISTRATION":
                // 极光注册完成后的广播
                actionType = 0;
                break;
            // Code 2 has no case of its own below, so a received notification is only logged.
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                // 通知栏接收到一个通知时会接收这个广播
                actionType = 2;
                break;
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                // 用户接收到自定义消息后，这里会有这个广播
                actionType = 1;
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                // 用户点击了通知栏 的消息会有这个广播
                actionType = 3;
                break;
            default:
                break;
        }


        switch (actionType) {
            case 0: {
                // 极光注册成功
                bundle.getString("cn.jpush.android.REGISTRATION_ID");
            }
            break;
            case 1: {
                // 收到消息
                String title = bundle.getString("cn.jpush.android.TITLE");
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                String msgID = bundle.getString("cn.jpush.android.MSG_ID");
                Log.i(TAG, "JPush收到了通知23");
                try {

                    // A malformed extra throws JSONException, which is caught below, so neither
                    // the sound nor a notification happens.
                    JSONObject jsonObject = new JSONObject(extra);
                    // optString returns "" for a missing key, never null, so the equals call below
                    // works when "type" is absent.
                    String type = jsonObject.optString("type");
                    String messageId = jsonObject.optString("messageId");
                    // Only the exact string "10002" plays the sound. Every other value, including
                    // "", posts a notification.
                    if (type.equals("10002")) {
                        // The inner catch logs any exception from playing the sound and goes on.
                        try {
                            playRingtone(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // messageId becomes the exceptionId of the notification. If the key is
                        // missing it is "", and "".hashCode() gives a request code of 0.
                        showNotification(context, title, message, messageId);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 3: {
                // 用户点击通知栏的通知
                Log.i(TAG, "JPush点击了通知");
            }
            break;
            default:
                Log.i(TAG, "JPush接收到了通知");
                break;
        }
    }


    /**
     * 初始化后台处理策略
     */
    private void initStrategy(Bundle bundle, Context context) {
    }

    private void playRingtone(Context context) {
        // Loads the raw order_allot resource into a new MediaPlayer, and playback is started on a
        // separate thread.
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.order_allot);
        if (!mediaPlayer.isPlaying()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.start();
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    private void showNotification(Context context, String title, String message, String exceptionId) {

        Notification.Builder builder = new Notification.Builder(context);
        // Default sound, high priority and auto-cancel are set, so the notification makes a sound
        // and goes away once tapped.
        builder.setTicker("WMS RF端")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_wf_icon)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(newPendingIntent(context, exceptionId));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, the full content is also shown on the lock screen.
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(PUSH_CHANNEL_ID);
        }

        Notification notification = builder.build();
        // Each notification gets a random id, so a new one is added next to earlier ones instead
        // of replacing them, unless two ids happen to match.
        NotificationManagerCompat.from(context).notify(new Random().nextInt(), notification);
    }

    /**
     * The request code is derived from exceptionId and the intent differs only in extras.
     * Notifications for different exceptions therefore keep their own PendingIntent, and
     * FLAG_UPDATE_CURRENT only refreshes the one for the same exceptionId.
     */
    private PendingIntent newPendingIntent(Context context, String exceptionId) {

        // Takes the session from BaseApplication; onReceive has already checked isLogin before
        // this point.
        User user = BaseApplication.get().getUser_2();

        Intent intent = new Intent(context, ExceptionDetailsActivity.class);
        // The uid, token, warehouse code and user name are sent as extras, which gives the opened
        // activity the session it needs for its own requests.
        intent.putExtra("uId", user.getUid());
        intent.putExtra("uToken", user.getToken());
        intent.putExtra("uWarehouse", user.getWarehouseCode());
        intent.putExtra("uName", user.getUserName());
        intent.putExtra("exceptionId", exceptionId);
        // FLAG_IMMUTABLE fixes the extras when the PendingIntent is created; Android 12 and later
        // require either this flag or FLAG_MUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, exceptionId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up alerts on O
            // and later.
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);

            if (null != manager) {
                manager.createNotificationChannel(channel);
            }
        }

        return contentIntent;
    }
}
