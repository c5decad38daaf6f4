/*
 * Wraps MediaPlayer, Ringtone, Vibrator and TextToSpeech. Only one MediaPlayer is held at a time:
 * each new sound releases the previous one first, so sounds don't overlap and stopVoice frees the
 * current one. Speech has its own engine, which is kept across calls until stopVoice shuts it
 * down.
 */
package com.priberix.audio.play;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays sounds (raw resources, assets, files or URLs, the notification sound), speaks text and vibrates. */
public class PlatformPlay {
    private final Context ctx;
    private MediaPlayer player;
    private TextToSpeech tts;

    public PlatformPlay(Context ctx) {
        this.ctx = ctx;
    }

    /** option "url": a URL or a local path; option "text": text to speak. */
    public void playVoice(Map<String, Object> option) {
        if (option == null) return;
        // url wins when both keys are set; a map with neither key does nothing.
        if (option.get("url") != null) urlOrLocalPathPlay(option.get("url").toString());
        else if (option.get("text") != null) ttsPlay(option.get("text").toString());
    }

    public void stopVoice() {
        releasePlayer();
        if (tts != null) {
            tts.stop();
            // shutdown frees the engine, so the next ttsPlay builds a new one.
            tts.shutdown();
            tts = null;
        }
    }

    public void systemPlay() {
        RingtoneManager.getRingtone(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
    }

    public void vibrator() {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // A 300 ms vibration; with no vibrator service, nothing happens.
        if (vibrator != null) vibrator.vibrate(300);
    }

    public void assetsPlay(String path) {
        // try-with-resources closes the asset descriptor after prepare; any failure also releases
        // the current player.
        try (AssetFileDescriptor afd = ctx.getAssets().openFd(path)) {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepare();
            start(mp);
        } catch (Exception e) {
            releasePlayer();
        }
    }

    public void rawPlay(int rawid) {
        // create returns null when the resource can't be played, and then nothing happens.
        MediaPlayer mp = MediaPlayer.create(ctx, rawid);
        if (mp != null) start(mp);
    }

    public void urlOrLocalPathPlay(String urlPath) {
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(urlPath);
            // Playback starts when the async preparation finishes, so this call returns before the
            // sound begins.
            mp.setOnPreparedListener(MediaPlayer::start);
            // The old player is released and the new one stored before preparing, so stopVoice
            // during preparation releases the new one too.
            releasePlayer();
            player = mp;
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    /** Plays the raw sounds one after another. */
    public void groupPlayByIds(List<Integer> voiceIds) {
        if (voiceIds == null || voiceIds.isEmpty()) return;
        MediaPlayer mp = MediaPlayer.create(ctx, voiceIds.get(0));
        if (mp == null) return;
        // This is a copy, since subList is a view of the caller's list. Example [a, b, c]: a
        // plays, its completion calls again with [b, c], then [c], and then [] ends the chain. A
        // resource that can't be created also stops it.
        List<Integer> rest = new ArrayList<>(voiceIds.subList(1, voiceIds.size()));
        mp.setOnCompletionListener(done -> groupPlayByIds(rest));
        start(mp);
    }

    /** The raw sounds that read the number digit by digit (raw resources num_0 to num_9; digits without one are skipped). */
    public List<Integer> getNumberResIds(int num) {
        List<Integer> ids = new ArrayList<>();
        for (char digit : String.valueOf(num).toCharArray()) {
            // Example: -12 gives num_minus, num_1 and num_2; getIdentifier returns 0 for a missing
            // name.
            String name = digit == '-' ? "num_minus" : "num_" + digit;
            int id = ctx.getResources().getIdentifier(name, "raw", ctx.getPackageName());
            if (id != 0) ids.add(id);
        }
        return ids;
    }

    /** Speaks the text once the speech engine is ready. */
    public void ttsPlay(String content) {
        if (tts != null) {
            // QUEUE_ADD speaks after anything already queued instead of interrupting it.
            tts.speak(content, TextToSpeech.QUEUE_ADD, null, null);
            return;
        }
        // The first text is spoken in the init callback once the engine reports success; if init
        // fails, nothing is spoken.
        tts = new TextToSpeech(ctx, status -> {
            if (status == TextToSpeech.SUCCESS && tts != null) tts.speak(content, TextToSpeech.QUEUE_ADD, null, null);
        });
    }

    private void start(MediaPlayer mp) {
        // Releasing first keeps at most one player alive.
        releasePlayer();
        player = mp;
        mp.start();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
