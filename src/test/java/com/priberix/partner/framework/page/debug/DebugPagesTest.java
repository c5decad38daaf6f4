/*
 * Opens each debug page through the root navigator after AppLaunch.launch() and presses its
 * buttons, reading the result from the latest toast. open returns whatever page is on top after
 * forward, so each instanceof check confirms that the URL routes to the expected page class.
 */
package com.priberix.partner.framework.page.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.Config;
import com.priberix.partner.framework.rn.bluetooth.BluetoothScanHelper;
import com.priberix.partner.platform.page.debug.DebugPageBiz;
import com.priberix.wm.os.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import robo.AppLaunch;
import robo.StandIn;

/** The debug pages, opened by their URLs, each button doing its job. */
@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        AppLaunch.launch();
    }

    private static View open(String url) {
        GANavigator.rootNavigator.forward(url);
        return AppLaunch.topPage();
    }

    @Test
    public void dnsPageShowsTheDomainsAddress() {
        View page = open(Config.DEBUG_DNS);
        assertTrue(page instanceof DebugPageDNS);
        ((EditText) page.findViewById(R.id.etDNS)).setText("open.platform.example");
        page.findViewById(R.id.dns).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("ip:127."));
        ((EditText) page.findViewById(R.id.etDNS)).setText("nowhere.invalid");
        page.findViewById(R.id.dns).performClick();
        assertEquals("ip:", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bizPageShowsTheStoredIds() {
        // The stored user needs only userInfo.userId for this page; it must be set before the page
        // opens.
        GAStorage.getInstance().set("user", "{\"userInfo\":{\"userId\":\"20001\"}}");
        View page = open(Config.DEBUG_BIZ);
        assertTrue(page instanceof DebugPageBiz);
        page.findViewById(R.id.user_id).performClick();
        // This toast uses a custom view that is a TextView, so its text is read from the view
        // rather than through getTextOfLatestToast.
        ShadowLooper.idleMainLooper();
        assertEquals("20001", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void btPageRestartsDiscoveryOnlyWithBluetoothOn() {
        View page = open("app://" + DebugPageBT.class.getName());
        BluetoothAdapter adapter = BluetoothScanHelper.getAdapter();
        // With the adapter off, refresh must not start discovery; turning it on and refreshing
        // again must start it.
        adapter.disable();
        page.findViewById(R.id.refresh_common_bluetooth_list).performClick();
        assertTrue(!adapter.isDiscovering());
        adapter.enable();
        page.findViewById(R.id.refresh_common_bluetooth_list).performClick();
        assertTrue(adapter.isDiscovering());
    }
}
