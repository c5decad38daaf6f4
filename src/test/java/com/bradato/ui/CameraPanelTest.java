/*
 * Drives the camera panel's controller directly and records every ICameraResult callback as a
 * short string in events. One test starts and stops a recording and expects a single video event
 * whose file: URI points to an existing .mp4 in a folder named after the second argument. The
 * other asks for a picture from a camera that yields no image data and waits for the decode error.
 */
package com.bradato.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.bradato.ui.control.CameraController;
import com.bradato.ui.control.callback.ICameraResult;
import com.bradato.ui.view.CommonCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The photo/video panel (CommonCameraView -> CameraController) records videos and reports failed pictures. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelTest {

    /**
     * The list is synchronized because the picture callback arrives on a pool thread while the
     * test thread reads it.
     */
    private final List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());

    private final ICameraResult result = new ICameraResult() {
        @Override public void handleResultBase64(String base64) { events.add("base64"); }
        @Override public void handleResultPictureUrl(String url) { events.add("url " + url); }
        @Override public void handleResultPictureError(String errorMessage) { events.add("error " + errorMessage); }
        @Override public void takeVideoSuccess(String videoPathUrl) { events.add("video " + videoPathUrl); }
        @Override public void takeVideoError(String error) { events.add("video error " + error); }
        @Override public void handleResultPictureUrlAndCode(String url, String encryptResult) { events.add("url+code"); }
    };

    @Test
    public void extraCameraRecordsVideoIntoPicturesDir() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonCameraView panel = new CommonCameraView(activity);
        panel.validate(true);
        CameraController controller = (CameraController) panel.getController();

        controller.startRecord(0, "wms", result);
        controller.stopVideo(result);

        assertEquals(1, events.size());
        String video = events.get(0);
        assertTrue(video, video.startsWith("video file:") && video.endsWith(".mp4"));
        // substring(6) strips the "video " prefix, so "video file:/x/wms/a.mp4" becomes
        // "file:/x/wms/a.mp4", whose path is then checked.
        File file = new File(Uri.parse(video.substring(6)).getPath());
        assertEquals("wms", file.getParentFile().getName());
        assertTrue(file.exists());
    }

    @Test
    public void pictureWithoutImageDataReportsError() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonCameraView panel = new CommonCameraView(activity);
        panel.validate(false);
        CameraController controller = (CameraController) panel.getController();
        controller.resume();

        // the camera (Robolectric's) hands over an empty picture
        controller.takePictureOldCamera(12000000, 0, 0, 1, "wms", "p1", result);
        // Polls every 50 ms for at most 100 rounds, about five seconds, and stops as soon as any
        // event arrives.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50); // the picture is handled on AsyncTask's pool
        }

        // Exactly one event is expected: the failure brings no url or base64 callback along with
        // the error.
        assertEquals(List.of("error picture decode failed"), events);
    }
}
