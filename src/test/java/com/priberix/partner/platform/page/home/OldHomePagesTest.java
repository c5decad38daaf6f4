/*
 * Robolectric tests that start the app signed in, wait until the home page holds the module list
 * from StandInServer, then push older pages by route through GANavigator and check what they show.
 * setUp makes every test begin from that loaded home, so pages opened later can read the modules
 * at once. open builds a route from a package-relative class name and checks that the page on top
 * is that class. tapCell climbs from a matching text to its grid item before clicking. waitFor
 * polls while idling the app, so answers and posted work finish before a check.
 */
package com.priberix.partner.platform.page.home;

import static robo.AppLaunch.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.nps.R;
import com.priberix.partner.framework.MainActivity;
import com.priberix.partner.framework.util.biz.BizInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** The older home pages, opened by their class names through the navigator from the signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class OldHomePagesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        // The wait below needs three things at once: the home page on top, a module list that is
        // not null, and a module named "收银" in it.
        AppLaunch.launchSignedIn();
        // the home page has loaded the user's modules (as before a user goes on)
        assertTrue(waitFor(() -> AppLaunch.topPage() instanceof OSHomePage
                && BizInfoManager.Companion.getInstance().getAppAllList() != null
                && BizInfoManager.Companion.getInstance().getAppAllList().stream().anyMatch(m -> m.getModuleName().equals("收银"))));
    }

    /**
     * Runs at most 400 rounds. Each round idles the app for 25 ms and sleeps 25 ms of real time,
     * about 20 s in all. It returns the result instead of asserting, so callers wrap it in
     * assertTrue.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            AppLaunch.idleFor(25);
            Thread.sleep(25);
        }
        // The condition is checked again after the loop, so it still counts if it became true
        // during the last round.
        return done.getAsBoolean();
    }

    private static View open(String className) throws InterruptedException {
        GANavigator.getInstance().forward("app://com.priberix.partner.platform.page." + className);
        View page = AppLaunch.topPage();
        // Nothing is idled between forward and this check, so the page must be on top as soon as
        // forward returns. "home.OSAppAllPage" gives the expected simple name "OSAppAllPage".
        assertEquals(className.substring(className.lastIndexOf('.') + 1), page.getClass().getSimpleName());
        return page;
    }

    /** Taps the grid cell that shows text, in the page in front. */
    private static void tapCell(String text) throws InterruptedException {
        // The text doubles as the assertion message, so a failure names the cell that never
        // appeared.
        assertTrue(text, waitFor(() -> find(AppLaunch.topPage(), text) != null));
        // The match is a text view inside a cell. Climbing until the parent is the RecyclerView
        // reaches the item view, which is the view clicked below.
        View v = find(AppLaunch.topPage(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click posted on the main looper before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theHomeScreenShowsTheFixedAndTheServersModules() throws Exception {
        View page = open("home.HomeScreen");
        // Only the server's module is waited for. The two fixed entries are asserted right after,
        // with no waiting.
        assertTrue(waitFor(() -> find(page, "收银") != null));
        assertNotNull(find(page, "消息中心"));
        assertNotNull(find(page, "任务中心"));
    }

    @Test
    public void allAppsListsTheFoldersAndAnAddedAppStaysInTheFrequentApps() throws Exception {
        View page = open("home.OSAppAllPage");
        assertTrue(waitFor(() -> find(page, "门店运营") != null && find(page, "收银") != null));
        // Edit mode is switched on first, so the tap on "收银" below edits the frequent apps instead
        // of opening the module.
        page.findViewById(com.priberix.partner.platform.R.id.tv_edit_app).performClick();
        tapCell("收银");
        find(page, "完成").performClick();
        // The result is read from BizInfoManager's quick list, not from the views, so it checks
        // the stored state after "完成".
        assertTrue(BizInfoManager.Companion.getInstance().getQuickAppList().stream().anyMatch(m -> m.getModuleName().equals("收银")));
    }

    @Test
    public void comingBackFromAModuleBringsTheSurveyWhoseScoreReachesTheServer() throws Exception {
        open("home.OSAppAllPage");
        // Opening a module and then going back from it is what brings up the survey.
        tapCell("个人中心");
        assertTrue(waitFor(() -> !(AppLaunch.topPage() instanceof OSAppAllPage)));
        GANavigator.getInstance().backward();
        MainActivity activity = MainActivity.mainActivity;
        // The wait needs both the fragment with tag "NPSDialog" and its view, because the buttons
        // below are looked up inside that view.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("NPSDialog") instanceof DialogFragment
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NPSDialog")).getView() != null));
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NPSDialog")).getView();
        find(dialog, "9").performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        // The submitted score is checked on the server side: the "tools" state must hold an
        // "answers" array whose JSON contains answerChooseOptionId 9, the option tapped above.
        assertTrue(waitFor(() -> StandInServer.state("tools").getAsJsonArray("answers") != null
                && StandInServer.state("tools").getAsJsonArray("answers").toString().contains("\"answerChooseOptionId\":9")));
    }

    @Test
    public void theTaskPageListsTheUsersTasks() throws Exception {
        View page = open("task.OSTaskPage");
        // Tasks arrive from the server, so the first name is waited for and the second is then
        // expected to be there.
        assertTrue(waitFor(() -> find(page, "补货任务") != null));
        assertNotNull(find(page, "盘点任务"));
    }
}
