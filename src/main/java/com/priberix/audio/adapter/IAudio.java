/*
 * One surface for playback and recording, with options passed as string-keyed maps whose keys each
 * implementation reads.
 */
package com.priberix.audio.adapter;

import java.util.Map;

/** Voice playback and recording. */
public interface IAudio {
    void playVoice(Map<String, Object> option);

    void stopVoice();

    void record(Map<String, Object> option);

    /** Stops recording; the recorded file's path, or null when nothing was recorded. */
    String stopRecord();

    void onStop();
}
