/*
 * Starts a signed-in home after resetting server state with HomeFlowTest.fresh, and follows it
 * through one long test. It checks the three screens in the view pager, the user refreshed from
 * the server and bound to push, and the personal page's React bundle loaded inside the home. It
 * also checks the one-time desktop shortcut that opens the search page, and PDA scan broadcasts
 * that reach the home's running module. HomeFlowTest's start, settle and static activity are
 * shared here.
 */
package com.priberix.partner.platform.page.home;

import static com.priberix.partner.platform.page.home.HomeFlowTest.settle;
import static com.priberix.partner.platform.page.home.HomeFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.platform.page.home.datascreen.DataScreen;
import com.priberix.partner.platform.page.home.homescreen.NewHomeScreen;
import com.priberix.partner.platform.page.home.taskscreen.TaskAndMsgScreen;
import com.priberix.partner.platform.page.search.OSSearchEntryPage;
import com.priberix.partner.platform.push.PushMessageHelper;
import com.priberix.wm.os.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import robo.AppLaunch;

/** The home container from a signed-in start, alone in its JVM (the RN bundle downloader keeps its first context). */
@RunWith(RobolectricTestRunner.class)
public class HomeContainerTest {

    @Test
    public void theHomeHoldsItsScreensTheUserAndTheStoredShortcut() throws Exception {
        HomeFlowTest.fresh();
        // A stored shortcut route that the home opens once after it starts.
        GAStorage.getInstance().set("com.priberix.sss.addToDeskTop", "app://OSSearchEntryPage");
        OSHomePage home = start();
        ViewPager vp = home.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        assertTrue(vp.getChildAt(0) instanceof DataScreen);
        assertTrue(vp.getChildAt(1) instanceof NewHomeScreen);
        assertTrue(vp.getChildAt(2) instanceof TaskAndMsgScreen);
        // The home opens on the middle screen.
        assertEquals(1, vp.getCurrentItem());
        // the user as the server has it (the stored one had no phone), bound to push
        assertEquals("13800000001", BizInfoManager.Companion.getInstance().getUserInfo().userInfo.phoneNo);
        assertEquals("10001", PushMessageHelper.INSTANCE.getBoundUserId());
        // the personal page's bundle fetched and loaded inside the home
        assertEquals(home, home.getRnContent().getParent());
        // Up to 5 settles, about 7.5 s, for the bundle to arrive and the React instance manager to
        // be created.
        for (int i = 0; i < 5 && home.getRnContent().mReactInstanceManager == null; i++) settle();
        assertNotNull(home.getRnContent().mReactInstanceManager);
        assertTrue(new File(ResourcePath.getSourceDirPath(HomeFlowTest.activity) + "personalcenter/personalcenter.jsbundle").isFile());
        AppLaunch.idleFor(2000);
        // Two more seconds let the home follow the stored shortcut.
        assertTrue(AppLaunch.topPage() instanceof OSSearchEntryPage);
        // The key is emptied after use, so the shortcut opens only once.
        assertEquals("", GAStorage.getInstance().get("com.priberix.sss.addToDeskTop"));
        // back at the home, a PDA scan reaches its running module
        HomeFlowTest.activity.onBackPressed();
        settle();
        assertEquals(home, AppLaunch.topPage());
        HomeFlowTest.activity.sendBroadcast(new Intent("scan.rcv.message")
                .putExtra("barocode", "QA-77001XYZ".getBytes()).putExtra("length", 8));
        settle();
        List<Object[]> events = home.getRnContent().mReactInstanceManager.getCurrentReactContext().getEmittedEvents();
        // The list accumulates, so the newest event is at the end.
        Object[] last = events.get(events.size() - 1);
        assertEquals("galleon", last[0]);
        assertEquals("{name=priberix.scan.message, content=QA-77001}", String.valueOf(last[1]));
        // a trigger pull that read no code goes to no page
        HomeFlowTest.activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_STATE", "fail"));
        settle();
        events = home.getRnContent().mReactInstanceManager.getCurrentReactContext().getEmittedEvents();
        // The last event is still the earlier scan, so the failed read emitted nothing.
        assertEquals("{name=priberix.scan.message, content=QA-77001}", String.valueOf(events.get(events.size() - 1)[1]));
    }

}
