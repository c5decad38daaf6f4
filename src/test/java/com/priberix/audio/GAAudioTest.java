package com.priberix.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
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
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("pick 12", shadowOf(tts).getLastSpokenText());

        audio.recordConfig(1, 3, 1, "voice");
        audio.record(Collections.singletonMap("fileName", "memo.amr"));
        assertTrue(audio.stopRecord().endsWith("voice/memo.amr"));
        assertNull("nothing is recording", audio.stopRecord());

        List<String> states = new ArrayList<>();
        audio.registerReceiver();
        audio.addPhoneStateListener(states::add);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(TelephonyManager.EXTRA_STATE_RINGING), states);
        audio.unRegisterReceiver();
    }
}
