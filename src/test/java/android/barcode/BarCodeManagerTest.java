/*
 * Checks that opening the barcode manager fails until a reader service is registered under
 * "barcode". It then checks that a triggered scan's code reaches a listener that was added before
 * opening.
 */
package android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarCodeManagerTest {
    @Test
    public void noReaderServiceFailsThenTriggeredScanReachesListeners() {
        BarCodeManager manager = new BarCodeManager(RuntimeEnvironment.getApplication());
        assertFalse(manager.open());

        BarCodeService reader = new BarCodeService(2);
        ShadowServiceManager.addBinderService("barcode", IBarCodeManager.class, reader);
        List<String> codes = new ArrayList<>();
        // The method reference collects each delivered code in arrival order.
        manager.addListener(codes::add);
        assertTrue(manager.open());
        assertEquals(BarCodeManager.BCR_TYPE.TYPE_2D_PL3307, manager.getBarCodeReaderType());

        reader.present("6901234567892");
        manager.trigger(true);
        // Drains the main looper so that anything the trigger posted there has run before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("6901234567892"), codes);
    }
}
