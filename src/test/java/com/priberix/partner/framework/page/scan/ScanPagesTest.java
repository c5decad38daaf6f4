/*
 * Opens scan and camera pages through GANavigator.rootNavigator after AppLaunch.launch(), then
 * clicks, types and dispatches touches as a user would. Camera permission is granted or denied
 * through the shadow application before a page opens, which decides whether flash can turn on. The
 * typed-code test first pushes an asking page, so the scan page has a page below it to return its
 * result to; that result is read back from the asker's context params.
 */
package com.priberix.partner.framework.page.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.page.scan.scanview.DMCommonScanLayout;
import com.priberix.partner.framework.view.dialog.CommonInputDialog;
import com.priberix.partner.platform.R;
import com.priberix.partner.platform.page.search.OSCameraPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import robo.AppLaunch;

/** The scan pages as the program opens them: through Main's navigator, hosted by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScanPagesTest {

    private static Button confirm(CommonInputDialog dialog) {
        // The confirm button is taken as the second child of the input's parent, so this depends
        // on that layout order; another order makes the Button cast fail.
        ViewGroup box = (ViewGroup) dialog.getInput().getParent();
        return (Button) box.getChildAt(1);
    }

    @Test
    public void typedCodeGoesBackToTheAskingPageAndFlashToggles() throws Exception {
        Activity activity = AppLaunch.launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GANavigator.rootNavigator.forward("app://com.priberix.partner.platform.page.search.OSCameraPage"); // the page that asks
        View asker = AppLaunch.topPage();
        assertTrue(asker instanceof Page);
        GANavigator.rootNavigator.forward("scanzbar://CommonZBarScanPage");
        View scan = AppLaunch.topPage();
        assertTrue(scan instanceof CommonZBarScanPage);

        scan.findViewById(R.id.lay_flash).performClick();
        ShadowLooper.idleMainLooper();
        // With the camera granted, the flash label switches to the text for turning the light off
        // and the icon is selected.
        assertEquals("关灯", ((TextView) scan.findViewById(R.id.tv_flash)).getText().toString());
        assertTrue(scan.findViewById(R.id.iv_flash).isSelected());

        scan.findViewById(R.id.lay_input).performClick();
        CommonInputDialog dialog = (CommonInputDialog) ShadowDialog.getLatestDialog();
        confirm(dialog).performClick(); // nothing typed: the dialog stays and so does the page
        assertTrue(dialog.isShowing());
        assertSame(scan, AppLaunch.topPage());

        // The surrounding spaces are trimmed before the code is handed back: " 6901234567892 "
        // arrives as "6901234567892".
        dialog.getInput().setText(" 6901234567892 ");
        confirm(dialog).performClick();
        // The scan page closes itself, which leaves the asker on top.
        assertSame(asker, AppLaunch.topPage());
        assertEquals("6901234567892", ((Page) asker).getPageContextsParams().get("scanMessage"));
    }

    @Test
    public void flashStaysOffWhenTheCameraIsRefused() throws Exception {
        Activity activity = AppLaunch.launch();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        GANavigator.rootNavigator.forward("scanzbar://CommonZBarScanPage");
        View scan = AppLaunch.topPage();
        scan.findViewById(R.id.lay_flash).performClick();
        ShadowLooper.idleMainLooper();
        // With the camera refused, the label stays on the text for turning the light on.
        assertEquals("开灯", ((TextView) scan.findViewById(R.id.tv_flash)).getText().toString());
    }

    @Test
    public void cameraPageShowsItsBarAndTheSearchDialog() throws Exception {
        AppLaunch.launch();
        GANavigator.rootNavigator.forward("app://com.priberix.partner.platform.page.search.OSCameraPage");
        View page = AppLaunch.topPage();
        assertTrue(page instanceof OSCameraPage);
        View edit = page.findViewById(R.id.iv_edit);
        assertTrue(edit.isShown());
        // Comparing with the dialog seen before the click proves the click opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        assertNotSame(before, search);
        assertTrue(search instanceof AlertDialog && search.isShowing());
    }

    /** A touch with one point per x (all at y 200), as the screen hands it to the activity. */
    private static MotionEvent touch(int action, float... xs) {
        // Pointer ids 0..n-1 match their indexes. The obtain arguments after the coordinates are
        // metaState 0, buttonState 0, x and y precision 1, deviceId 0, edgeFlags 0, source 0 and
        // flags 0.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchingTheCameraPageZoomsIn() throws Exception {
        Activity activity = AppLaunch.launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GANavigator.rootNavigator.forward("app://com.priberix.partner.platform.page.search.OSCameraPage");
        // The camera the page's scan manager opened; its parameters are changed in place so the
        // pinch handling sees a zoomable camera.
        Camera camera = ((DMCommonScanLayout) AppLaunch.topPage().findViewById(R.id.scan_layout)).mScanManager.getCamera();
        Camera.Parameters zoomable = camera.getParameters(); // Robolectric's camera has no zoom; a device's camera at 0 of 10
        zoomable.set("zoom-supported", "true");
        zoomable.set("max-zoom", 10);
        zoomable.setZoom(0);
        camera.setParameters(zoomable);

        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 60));
        // A second finger lands at index 1, so the action carries that index shifted into the
        // pointer-index bits; the fingers are 200 px apart.
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 290));
        // The span grows from 200 to 260 to 300 px, and that widening raises the zoom from 0 by
        // exactly one step.
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 310));
        assertEquals(1, camera.getParameters().getZoom());
    }
}
