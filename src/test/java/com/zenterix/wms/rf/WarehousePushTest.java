/*
 * Tests the module's push handling: the alias registered for the signed-in user, and how incoming
 * push messages become a notification or a played sound. Messages are sent as broadcasts in the
 * form the push library delivers, with a title, a message and a JSON extra whose type field
 * selects the behaviour. For a signed-in user, type 10001 posts a notification that opens the
 * exception and type 10002 plays a sound. With no user signed in, nothing is posted.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;

import com.zenterix.wms.rf.push.JPushUtils;
import com.zenterix.wms.rf.sortingcenter.activity.ExceptionDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Push: the alias follows the sign-in; a pushed message alerts or posts a notification that opens the exception. */
@RunWith(RobolectricTestRunner.class)
public class WarehousePushTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        BaseApplicationTest.startModule();
        app = RuntimeEnvironment.getApplication();
    }

    private void push(String extra) {
        // setPackage limits the broadcast to this app's own receivers.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName());
        message.putExtra("cn.jpush.android.TITLE", "分拣异常").putExtra("cn.jpush.android.MESSAGE", "订单缺货");
        app.sendBroadcast(message.putExtra("cn.jpush.android.EXTRA", extra));
        // Receivers run on the main looper, so it is drained before the test looks at
        // notifications.
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private String alias() {
        JPushUtils.getUserInfo();
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Earlier alias broadcasts stay in the recorded list, so only the newest one is read.
        return sent.get(sent.size() - 1).getStringExtra("alias");
    }

    @Test
    public void signedInUserGetsExceptionNotificationsAndAlerts() throws Exception {
        WarehouseWebTest.signIn("1001", "wms-token-1001", "WH01");
        assertEquals("WH01_1001", alias());

        push("{\"type\":\"10001\",\"messageId\":\"E77\"}");
        assertEquals(1, notifications().size());
        // The notification's PendingIntent is inspected through its saved intent, which must carry
        // messageId as exceptionId together with the user's token.
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ExceptionDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("E77", open.getStringExtra("exceptionId"));
        assertEquals("wms-token-1001", open.getStringExtra("uToken"));
        // The PendingIntent must be immutable.
        assertTrue(notifications().get(0).contentIntent.isImmutable());

        // Gives every media source a 500 ms duration so that a created player can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        // Captures the player the module creates, since the test has no other way to reach it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        push("{\"type\":\"10002\"}");
        WarehouseMenuTest.await(() -> played[0] != null && played[0].isPlaying());
        // Type 10002 only plays a sound: the notification count stays at 1.
        assertEquals(1, notifications().size());

        JPushUtils.unregisterUser();
        // After unregisterUser, the newest alias broadcast carries no alias.
        assertEquals(null, alias());
    }

    @Test
    public void signedOutUserGetsNoPush() {
        push("{\"type\":\"10001\",\"messageId\":\"E78\"}");
        assertTrue(notifications().isEmpty());
    }
}
