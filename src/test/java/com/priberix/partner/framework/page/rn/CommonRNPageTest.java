package com.priberix.partner.framework.page.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** An rn:// page opened as the app opens it: the bundle comes from the lighthouse and its module starts. */
@RunWith(RobolectricTestRunner.class)
public class CommonRNPageTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        AppLaunch.launch();
    }

    private CommonRNPage open(String url) throws Exception {
        GANavigator.rootNavigator.forward(url);
        // Up to 200 rounds of about 40 ms (20 ms of idle time plus 20 ms of sleep), roughly 8 s.
        // The page is on top before it decides, so it keeps looping until a module name is set or
        // the failure layout is visible.
        for (int i = 0; i < 200; i++) {
            AppLaunch.idleFor(20);
            Thread.sleep(20);
            View top = AppLaunch.topPage();
            if (top instanceof CommonRNPage) {
                ReactRootView root = top.findViewById(R.id.mReactRootView);
                if (root.getJSModuleName() != null || top.findViewById(R.id.load_failed_layout).getVisibility() == View.VISIBLE) {
                    return (CommonRNPage) top;
                }
            }
        }
        throw new AssertionError("page neither started nor failed: " + AppLaunch.topPage());
    }

    /** The failure panel is up; its error link opens the error dialog, whose text is returned. */
    private static String failure(CommonRNPage page) {
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_failed_layout).getVisibility());
        // A failed page never set a module name on its root view, which tells failure apart from a
        // slow start.
        assertNull(((ReactRootView) page.findViewById(R.id.mReactRootView)).getJSModuleName());
        page.findViewById(R.id.load_failed_error_info).performClick();
        // The error link opens a standard AlertDialog, so its message is read from
        // android.R.id.message.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void personalCenterStartsFromTheDownloadedBundle() throws Exception {
        CommonRNPage page = open("rn://personalcenter/personalcenter.jsbundle/PCHome");
        ReactRootView root = page.findViewById(R.id.mReactRootView);
        assertEquals("PCHome", root.getJSModuleName());
        assertEquals(View.VISIBLE, root.getVisibility());
        // The bundle file exists under the source dir at the URL's path after the page starts; the
        // path is appended directly, so getSourceDirPath is expected to end with a separator.
        assertTrue(new File(ResourcePath.getSourceDirPath(page.getContext()) + "personalcenter/personalcenter.jsbundle").isFile());
    }

    @Test
    public void bundleThatCannotBeDownloadedShowsTheFailurePanel() throws Exception {
        JsonObject noZip = new JsonObject();
        noZip.addProperty("id", "9");
        noZip.addProperty("name", "nozip");
        noZip.addProperty("version", "1.0.0");
        noZip.addProperty("url", "nozip/nozip.jsbundle");
        noZip.addProperty("type", 1);
        noZip.addProperty("innerBlock", 1);
        noZip.addProperty("useOld", 0);
        // Adding the entry to the server's source list makes the page try to fetch a bundle that
        // the server cannot supply, so the download fails and the panel shows.
        StandInServer.state("rn").getAsJsonArray("sources").add(noZip);
        failure(open("rn://nozip/nozip.jsbundle/Home"));
    }

    @Test
    public void moduleTheBundleDoesNotRegisterFails() throws Exception {
        CommonRNPage page = open("rn://messageCenter/messageCenter.jsbundle/NoSuchModule");
        // The bundle loads but does not register the module, so the error is React's "has not been
        // registered" message.
        assertTrue(failure(page).contains("\"NoSuchModule\" has not been registered"));
    }
}
