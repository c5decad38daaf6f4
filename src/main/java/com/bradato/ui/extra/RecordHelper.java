/*
 * Records video with MediaRecorder from the Camera given to the constructor, writing an .mp4 file
 * under the public Pictures directory. startRecord configures a recorder, keeps it in
 * mMediaRecorder (reusing it after a reset), creates the output file in mRecAudioFile and starts
 * recording. stopRecord, the max-duration listener or the error listener ends the recording.
 * Results and failures go to the ICameraResult passed to startRecord, and stopRecord reads the
 * file created by the last startRecord, so it has to follow a successful start.
 */
package com.bradato.ui.extra;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Toast;

import com.bradato.ui.control.callback.ICameraResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecordHelper {
    private static final String TAG = RecordHelper.class.getSimpleName();
    private Activity mActivity;
    private Camera camera;
    private MediaRecorder mMediaRecorder;
    private File mRecAudioFile = null;// 录制视频文件
    private boolean isRecording = false;
    /**
     * Pixel-count cap of 8,294,400; settingVideoResolution picks the widest supported size that
     * does not exceed it.
     */
    private static final int VIDEO_REC_SIZE = 3840 * 2160;// 最大录制像素数
    private SurfaceView surfaceView;
    /**
     * Rotation in degrees, passed to setOrientationHint for the output file.
     */
    private int oration;

    public RecordHelper(Activity activity, Camera camera, int orationHint, SurfaceView surfaceView) {
        this.camera = camera;
        this.oration = orationHint;
        this.mActivity = activity;
        this.surfaceView = surfaceView;
    }

    public void startRecord(String fileName, final int mRecordMaxTime, final ICameraResult mHandleCameraResult) {
        Log.d(TAG, "startRecord>>>>start");
        // A missing camera is reported without creating a recorder.
        if (camera == null) {
            mHandleCameraResult.takeVideoError("camera not open");
            return;
        }
        // A leftover recorder is reset to its initial state and reused.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();
        }
        // The camera is locked while its parameters change and unlocked afterwards, because
        // MediaRecorder.setCamera needs an unlocked camera.
        camera.lock();
        Camera.Parameters parameters = camera.getParameters();
        // The supported video sizes are read before unlocking and passed to
        // settingVideoResolution; the list may be null.
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        camera.enableShutterSound(true);
        parameters.setPreviewFrameRate(25);
        camera.setParameters(parameters);
        camera.unlock();
        mMediaRecorder.setCamera(camera);
        mMediaRecorder.setOrientationHint(oration);
        // Set sources
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Set output format and encoders
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Values under 1000 ms leave the duration unlimited.
        if (mRecordMaxTime >= 1000) {
            mMediaRecorder.setMaxDuration(mRecordMaxTime);//-  最大录制时间 单位毫秒
        }
        settingVideoResolution(supportedVideoSizes, mMediaRecorder);
        // 8 * 1024 * 1024 = 8,388,608 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(1024 * 1024 * 8);
        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // Reaching the limit stops and saves through stopRecord, so the same callback
                // receives takeVideoSuccess.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    Log.d(TAG, "已经达到最长录制时间");
                    Toast.makeText(mActivity, "已经达到最长录制时间", Toast.LENGTH_LONG).show();
                    stopRecord(mHandleCameraResult);
                }
            }
        });
        mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                try {
                    // stop can throw after a failure; that exception is ignored so the recorder is
                    // still released.
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
                Toast.makeText(mActivity, "录制出错", Toast.LENGTH_LONG).show();
                mHandleCameraResult.takeVideoError("code : " + what + ",extra : " + extra);
            }
        });
        Log.d(TAG, "mediaRecorder set sucess");
        try {
            // createTempFile adds unique characters after this timestamp prefix, so two recordings
            // within the same second still get different names.
            String desPath = "video" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (TextUtils.isEmpty(fileName))
                mRecAudioFile = File.createTempFile(desPath, ".mp4", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()));
            else {
                // A non-empty fileName is used as a subdirectory of Pictures, created if missing,
                // not as the file's name.
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + fileName;
                File dirFile = new File(dir);
                if (!dirFile.exists())
                    dirFile.mkdirs();
                mRecAudioFile = File.createTempFile(desPath, ".mp4", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + fileName));
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Without an output file the recorder is released and the error reported, so a later
            // stopRecord returns early.
            mMediaRecorder.release();
            mMediaRecorder = null;
            mHandleCameraResult.takeVideoError(e.toString());
            return;
        }
        Log.d(TAG, "..." + mRecAudioFile.getAbsolutePath());
        mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
        try {
            // prepare must succeed before start; if either fails, the recorder is released and
            // nulled.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            Toast.makeText(mActivity, "开始录像", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mHandleCameraResult.takeVideoError(e.toString());
            return;
        }
        isRecording = !isRecording;
        Log.d(TAG, "开始录制视频");
    }

    private void settingVideoResolution(List<Camera.Size> destSizes, MediaRecorder mediaRecorder) {
        try {
            if (destSizes == null || destSizes.size() == 0) {
                Log.w(TAG, "default-video-resolution");
                // With no list to choose from, the size falls back to 1920*1080.
                mediaRecorder.setVideoSize(1920, 1080);
            } else {
                // Sorted widest first in place, so the first size within the cap is the widest
                // allowed; for example, 4096*2160 (8,847,360) is skipped and 3840*2160 (8,294,400)
                // is taken.
                Collections.sort(destSizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size o1, Camera.Size o2) {
                        if (o1.width > o2.width) {
                            return -1;
                        }
                        if (o1.width == o2.width) {
                            return 0;
                        }
                        return 1;
                    }
                });
                // If every size exceeds the cap, no size is set here.
                for (Camera.Size size : destSizes) {
                    if (size.width * size.height <= VIDEO_REC_SIZE) {
                        Log.d(TAG, "actual-video-resolution: " + size.width + "*" + size.height);
                        mediaRecorder.setVideoSize(size.width, size.height);//-   设置视频图像的录制尺寸
                        break;
                    }
                }
            }

            // The frame rate is set to 30 in every case unless an earlier call threw.
            mediaRecorder.setVideoFrameRate(30);//-  设置要捕获的视频帧速率
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord(ICameraResult cameraResult) {
        Log.d(TAG, "stopRecord: " + mMediaRecorder);
        // Without an active recorder nothing happens and no callback is made.
        if (mMediaRecorder == null) {
            return;
        }
        mMediaRecorder.stop();
        mMediaRecorder.reset();
        // The error listener is cleared before release, so an error arriving afterwards cannot
        // reach the released recorder.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.release();
        mMediaRecorder = null;
        // 通知媒体扫描器扫描文件
        Uri uri = Uri.fromFile(new File(mRecAudioFile.getPath()));
        // The media-scanner broadcast asks the system to index the new file; the same file URI is
        // reported to takeVideoSuccess.
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        cameraResult.takeVideoSuccess(uri.toString());
        Log.d(TAG, "录制完成，已保存: " + uri.toString());
    }
}
