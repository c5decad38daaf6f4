/*
 * Holds one MediaRecorder at a time. configRecord sets the source, format, encoder and folder that
 * later recordings use. record stops any running recording and starts a new file, and stopRecord
 * stops it and returns the file's path.
 */
package com.priberix.audio.record;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.util.Map;

/** Records from the microphone into a file under the app's external files, in the configured directory. */
public class PlatformRecord {
    private final Context ctx;
    /**
     * By default the microphone is recorded as AMR narrowband.
     */
    private int source = MediaRecorder.AudioSource.MIC;
    private int format = MediaRecorder.OutputFormat.AMR_NB;
    private int encoder = MediaRecorder.AudioEncoder.AMR_NB;
    private String dirName = "record";
    private MediaRecorder recorder;
    private String path;

    public PlatformRecord(Context ctx) {
        this.ctx = ctx;
    }

    public void configRecord(int recordSource, int recordFormat, int recordEncoder, String dirName) {
        source = recordSource;
        format = recordFormat;
        encoder = recordEncoder;
        // A null or empty dirName keeps the previous folder.
        if (dirName != null && !dirName.isEmpty()) this.dirName = dirName;
    }

    /** Starts a recording; option "fileName" names the file (default: the current time). A running recording is stopped first. */
    public void record(Map<String, Object> option) {
        stopRecord();
        Object name = option == null ? null : option.get("fileName");
        File dir = new File(ctx.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        // fileName is used as given, with no extension added; the default name is the time in
        // milliseconds plus .amr.
        File file = new File(dir, name != null ? name.toString() : System.currentTimeMillis() + ".amr");
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. A different order throws IllegalStateException.
            r.setAudioSource(source);
            r.setOutputFormat(format);
            r.setAudioEncoder(encoder);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            // The fields are set only after start succeeds, so a failed start leaves no recorder
            // and stopRecord returns null.
            recorder = r;
            path = file.getAbsolutePath();
        } catch (Exception e) {
            r.release();
        }
    }

    /** The recorded file's path, null when no recording was running. */
    public String stopRecord() {
        if (recorder == null) return null;
        try {
            // stop throws when no audio was captured, for example when it is called right after
            // start; the recorder is still released below.
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        recorder.release();
        recorder = null;
        return path;
    }
}
