/*
 * Exercises GAAudio through Robolectric shadows: speech, voice recording, phone-state broadcasts,
 * and reading a number aloud as one clip per sign and digit, each clip starting only after the
 * previous one completes.
 */
package com.priberix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GAAudioTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void speaksRecordsAndHearsCalls() {
        GAAudio audio = GAAudio.Ins(app);
        audio.ttsPlay("pick 12");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Text queued before the engine is ready is spoken once onInit reports success, which the
        // test fires by hand.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("pick 12", shadowOf(tts).getLastSpokenText());

        audio.recordConfig(1, 3, 1, "voice");
        audio.record(Collections.singletonMap("fileName", "memo.amr"));
        // The saved path joins the folder given last to recordConfig with the fileName from the
        // map.
        assertTrue(audio.stopRecord().endsWith("voice/memo.amr"));
        // A second stop, with no recording running, returns null.
        assertNull("nothing is recording", audio.stopRecord());

        List<String> states = new ArrayList<>();
        audio.registerReceiver();
        audio.addPhoneStateListener(states::add);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Drains the main looper so the registered receiver handles the broadcast before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(TelephonyManager.EXTRA_STATE_RINGING), states);
        audio.unRegisterReceiver();
    }

    @Test
    public void readsANumberOutDigitByDigit() {
        GAAudio audio = GAAudio.Ins(app);
        // A minus sign comes first, then one resource per digit in reading order, so -2002 gives
        // five ids.
        List<Integer> ids = audio.getNumberResIds(-2002);
        List<String> names = new ArrayList<>();
        for (int id : ids) names.add(app.getResources().getResourceEntryName(id));
        assertEquals(Arrays.asList("num_minus", "num_2", "num_0", "num_0", "num_2"), names);

        // Every clip lasts 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        List<MediaPlayer> played = new ArrayList<>();
        // Each new player may be created only once the one before it has completed, which proves
        // the clips play one after another.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (!played.isEmpty()) assertEquals("one after another", ShadowMediaPlayer.State.PLAYBACK_COMPLETED,
                    shadowOf(played.get(played.size() - 1)).getState());
            played.add(player);
        });
        audio.groupPlayByIds(ids);
        // One 250 ms step per clip outlasts each 200 ms clip, so five steps let all five finish.
        for (int i = 0; i < ids.size(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(ids.size(), played.size());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(played.get(ids.size() - 1)).getState());
    }
}
