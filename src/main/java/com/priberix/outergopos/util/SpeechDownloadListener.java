/*
 * Download callbacks for one speech file. The file is saved at the given path and then handed to
 * AudioUtil's shared MediaPlayer. Both outcomes clear AudioUtil.isDownloading.
 */
package com.priberix.outergopos.util;

import java.io.File;

/** Keeps a spoken text downloaded for AudioUtil in its file, then plays it. */
class SpeechDownloadListener extends com.priberix.outergopos.net.listener.FileDownloadHttpListener {
    private final File file;

    SpeechDownloadListener(File file) {
        this.file = file;
    }

    @Override
    public String getSavePathFile() {
        return file.getAbsolutePath();
    }

    @Override
    protected void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String path) {
        AudioUtil.isDownloading = false;
        try {
            // reset() returns the player to idle first, because setDataSource is only allowed from
            // that state. prepareAsync returns at once, and playback waits for preparation.
            AudioUtil.mediaPlayer.reset();
            AudioUtil.mediaPlayer.setDataSource(path);
            AudioUtil.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String code, String message) {
        AudioUtil.isDownloading = false;
    }
}
