package com.priberix.trackingreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.platform.page.NavigationURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Tracking as the app sets it up (SuperApplication: batches of 20 or every 20 s); the manager's counters outlive a test, hence a class of its own. */
@RunWith(RobolectricTestRunner.class)
public class BuryFromStartTest {

    /** From the start: the app's own events (its cold start, the pages it shows) go out in batches of at most twenty. */
    @Test
    public void theAppsOwnEventsReachTheCollectorInBatches() throws Exception {
        robo.StandIn.ensureStarted();
        // Put in place before the launch, so that the batch carrying app_start is recorded in it.
        // The reference taken below is read live, so batches must be added to this same array
        // object.
        StandInServer.state("tools").add("bury", new JsonArray());
        robo.AppLaunch.launchSignedIn();
        JsonArray batches = StandInServer.state("tools").getAsJsonArray("bury");
        for (int i = 0; i < 5; i++) {
            GANavigator.rootNavigator.forward(NavigationURL.INSTANCE.getPersonCenterUrl());
            robo.AppLaunch.topPage();
            GANavigator.rootNavigator.backward();
        }
        // Fails if no batch reaches the collector within the poll's roughly 5 s.
        assertTrue(waitFor(batches));
        JsonArray first = batches.get(0).getAsJsonArray();
        assertTrue(first.size() <= 20);
        assertEquals("app_start", first.get(0).getAsJsonObject().get("event_code").getAsString());
        assertTrue(first.toString().contains("OSPersonalCenterPage"));
    }

    private static boolean waitFor(JsonArray batches) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s, each idling the main looper, stopping as soon as
        // one batch exists. It returns whether any batch arrived.
        for (int i = 0; i < 200 && batches.size() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return batches.size() > 0;
    }
}
