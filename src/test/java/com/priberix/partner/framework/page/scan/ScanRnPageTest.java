/*
 * Drives the React Native scan page end to end: a signed-in launch, a click on the home's scan
 * button, then polling until that page is on top with its JS module named. Codes go in as preview
 * frames handed to the scanner's camera and come back as emitted "galleon" events.
 * ScanCameraRNModule methods are called through the page's CatalystInstance to stop and restart
 * scanning, light the torch, report camera type and permissions, record a video, and compress or
 * save an image. Order matters because camera(page) reads the scanner's current camera, which is
 * null between scanStop and scanStart.
 */
package com.priberix.partner.framework.page.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.bradato.ui.ScanPanelTest;
import com.bradato.ui.view.CommonScanView;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import robo.AppLaunch;

/** The scan:// page from the home page's scan button: its bundle from the lighthouse, codes to JS, JS driving the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanRnPageTest {

    /** The scan:// page in front once its module has started. */
    private static CommonRNScanPage rnScanPage(View before) throws InterruptedException {
        // Up to 200 rounds, each advancing the app 20 ms and sleeping 20 ms, so about 4 s of real
        // time before the AssertionError.
        for (int i = 0; i < 200; i++) {
            AppLaunch.idleFor(20);
            Thread.sleep(20);
            View top = AppLaunch.topPage();
            // The page must differ from before so that a second scan page opened over the first is
            // not taken for it. A non-null JS module name shows that the React root has started
            // its module.
            if (top != before && top instanceof CommonRNScanPage && ((ReactRootView) top.findViewById(R.id.mReactRootView)).getJSModuleName() != null) {
                return (CommonRNScanPage) top;
            }
        }
        throw new AssertionError("scan page not started: " + AppLaunch.topPage());
    }

    private static Camera camera(CommonRNScanPage page) {
        // Reads the scanner's private camera field by reflection, so the result reflects whatever
        // the scanner holds right now, including null after a stop.
        return ReflectionHelpers.getField(((CommonScanView) page.findViewById(R.id.layout_dm_common_view)).mScanLayout.getScanner(), "camera");
    }

    /**
     * Scans code and returns the scan events JS has had so far. The page shares its bundle's context with the
     * home's running module, which also gets the home's messages (taskMsgRefresh).
     */
    private static List<Object[]> scan(CommonRNScanPage page, String code) throws Exception {
        Camera camera = camera(page);
        // Hands the preview callback a frame that ScanPanelTest.frame builds for this camera and
        // code, as though the camera had seen it.
        shadowOf(camera).invokePreviewCallback(ScanPanelTest.frame(camera, code));
        // Runs the main looper so that the decode result is posted on to JS before the events are
        // read.
        ShadowLooper.idleMainLooper();
        // Emitted events accumulate for the whole context, so the list holds every "galleon" event
        // so far and not only this scan's; the second scan therefore sees 2.
        return page.mReactInstanceManager.getCurrentReactContext().getEmittedEvents().stream()
                .filter(event -> "galleon".equals(event[0])).collect(Collectors.toList());
    }

    /** Calls a module method whose last argument is a callback, and returns what it was called with. */
    private static Object[] call(CatalystInstance js, String method, Object... args) throws Throwable {
        // A one-slot holder the lambda can write into; it stays null until the module calls back.
        Object[][] answer = new Object[1][];
        // copyOf pads args with one slot, which the callback fills. For example,
        // ("getUseCameraDetermined", 0) is sent as [0, callback].
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = (Callback) a -> answer[0] = a;
        js.invoke("ScanCameraRNModule", method, all);
        // Waits up to 200 rounds of about 20 ms. If the callback never fires, null is returned and
        // the caller's indexing fails.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer[0];
    }

    @Test
    public void homeScanButtonHandsCodesToJsAndJsDrivesScannerAndCamera() throws Throwable {
        // Camera and audio are granted first so the scan page and the video recording do not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppLaunch.launchSignedIn();
        AppLaunch.topPage().findViewById(R.id.iv_scan).performClick();
        // A null before accepts the first scan page to appear.
        CommonRNScanPage page = rnScanPage(null);
        CatalystInstance js = page.mReactInstanceManager.getCurrentReactContext().getCatalystInstance();
        assertEquals("ScanCommonPage", ((ReactRootView) page.findViewById(R.id.mReactRootView)).getJSModuleName());

        List<Object[]> events = scan(page, "6901234567892");
        assertEquals(1, events.size());
        assertEquals("galleon", events.get(0)[0]);
        // Each event carries a map with the message name and the scanned text as content.
        assertEquals("{name=priberix.scan.message, content=6901234567892}", String.valueOf(events.get(0)[1]));
        js.invoke("ScanCameraRNModule", "scanStop");
        // Lets the stop run on the main looper before the camera field is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(null, camera(page)); // the camera is let go
        js.invoke("ScanCameraRNModule", "scanStart");
        ShadowLooper.idleMainLooper();
        // Counts 2 because the first scan's event is still in the list.
        assertEquals(2, scan(page, "AGAIN").size());
        js.invoke("ScanCameraRNModule", "scanLightOn", 1);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(page).getParameters().getFlashMode());
        // getCameraType answers through the returned value, not a callback.
        assertEquals(0, js.invoke("ScanCameraRNModule", "getCameraType").getValue());
        assertEquals("1", call(js, "getUseCameraDetermined", 0)[1]);
        assertEquals("1", call(js, "getPhotoAlbumDetermined")[1]);

        // the module opens the photo panel on the extra camera: a video is recorded into the folder named
        GANavigator.rootNavigator.forward("scan://personalcenter/personalcenter.jsbundle/ScanCommonPage?scanCameraType=1&camera=1");
        // Passing the first page as before waits for the newly pushed page rather than returning
        // the old one.
        CommonRNScanPage photo = rnScanPage(page);
        // Asked through the first page's instance, the module already answers 1 once the second
        // page has opened with scanCameraType=1.
        assertEquals(1, js.invoke("ScanCameraRNModule", "getCameraType").getValue());
        // From here on, calls go to the photo page's own instance.
        js = photo.mReactInstanceManager.getCurrentReactContext().getCatalystInstance();
        // The folder name and extension given here reappear in the path that stopVideo reports;
        // the start callback is ignored.
        js.invoke("ScanCameraRNModule", "takeVideo", "wms", "mp4", (Callback) a -> { });
        Object[] video = call(js, "stopVideo");
        // stopVideo calls back with no error first and the file URI second.
        assertEquals(null, video[0]);
        assertTrue(String.valueOf(video[1]), String.valueOf(video[1]).matches("file:.*/wms/.*\\.mp4"));

        // A blank 400×300 PNG in the cache directory serves as the source image for compression
        // and saving.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PromiseImpl compressed = js.invoke("ScanCameraRNModule", "scanImageCompression", 0, "file://" + picture.getPath(), "shot", 2);
        // Blocks for up to 5000 ms for the promise to settle.
        compressed.await(5000);
        // The promise value is a WritableArray whose element at index 1 is the path of the
        // compressed file.
        String path = String.valueOf(((List<?>) ((com.facebook.react.bridge.WritableArray) compressed.getValue()).toArrayList()).get(1));
        assertTrue(path, new File(path).isFile());
        Object[] saved = call(js, "saveImageByURL", "file://" + picture.getPath());
        // saveImageByURL calls back with the saved file's path as its first argument.
        assertTrue(String.valueOf(saved[0]), new File(String.valueOf(saved[0])).isFile());
    }
}
