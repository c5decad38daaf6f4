/*
 * Checks that DSNetwortManager copies the active network kind and the SIM operator from Android's
 * services into DSCacheManager. It also checks that a later initNetworkData with no active network
 * marks the network disabled. The shadows are configured before init because init reads them
 * straight away.
 */
package com.priberix.gadns.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.priberix.gadns.DSCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DSNetwortManagerTest {
    @Test
    public void cellularNetworkRecordsItsKindAndOperatorThenLossOfNetworkDisables() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The test expects this operator code to map to getMOBILE_UNICOM(), stored in its string
        // form.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");

        DSNetwortManager.INSTANCE.init(app);
        assertEquals("4g", DSCacheManager.INSTANCE.getNetStatus());
        assertEquals(String.valueOf(DSNetwortManager.INSTANCE.getMOBILE_UNICOM()), DSCacheManager.INSTANCE.getISPCode());

        // With the network cleared, initNetworkData reads the state again without a second init.
        shadowOf(cm).setActiveNetworkInfo(null);
        DSNetwortManager.INSTANCE.initNetworkData();
        assertEquals("disable", DSCacheManager.INSTANCE.getNetStatus());
        assertFalse(DSNetwortManager.INSTANCE.getNetworkState());
    }
}
