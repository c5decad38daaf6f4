/*
 * Speaks a text by playing an audio clip cached under a hash of that text in the app cache
 * directory, and fetches the clip from the galaxy host's text2audio endpoint when the file is
 * absent. One MediaPlayer is shared across calls and starts itself when async preparation
 * finishes. A static flag blocks every play request while a download is in flight.
 */
package com.priberix.outergopos.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.outergopos.OuterGoApp;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

public class AudioUtil {
    static MediaPlayer mediaPlayer;
    /**
     * Set just before a download starts; while it is true, play returns at once and the text is
     * dropped, not queued.
     */
    static boolean isDownloading = false;

    public static void play(String text) {
        if (isDownloading) {
            return;
        }
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same text always maps to the same file name, so a clip downloaded once is reused on
        // later calls.
        String fileName = MD5enc.MD5_2(text);
        final File file = new File(OuterGoApp.getInstance().getContext().getCacheDir(), fileName);
        if (file.exists()) {
            try {
                // reset returns the shared player to idle so a new data source can be set; a clip
                // that is still playing stops here.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            isDownloading = true;
            try {
                // The text is URL-encoded as UTF-8 so spaces and non-ASCII characters survive the
                // query string; getForUrl is used because this URL is already complete.
                String url = "http://" + Constants.Urls.galaxyDomain + "/text2audio?text=" + URLEncoder.encode(text, "UTF-8");
                GHttpUtil.getForUrl(url, new SpeechDownloadListener(file));
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            }
        }
    }
}
