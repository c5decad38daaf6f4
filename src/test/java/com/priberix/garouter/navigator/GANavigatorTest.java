package com.priberix.garouter.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.UrlInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GANavigatorTest {

    /**
     * Static so that APage instances, which the navigator creates, can write to it; setUp clears
     * it before each test.
     */
    static final List<String> events = new ArrayList<>();

    public static class APage extends Page {
        String title;
        int count;

        public APage(Context context) {
            super(context);
        }

        @Override
        public void onPageInit() {
            // title and count are already filled when this runs, as "init first 2" shows; count
            // stays 0 when the URL leaves it out.
            events.add("init " + title + " " + count);
        }

        @Override
        public void onPageDidBackwardToMe() {
            // pageContextsParams holds the map the caller passed to backward.
            events.add("back to " + title + " " + pageContextsParams);
        }

        @Override
        public void onPageDestroy() {
            events.add("destroy " + title);
        }
    }

    private GANavigator navigator;
    private final List<String> notFound = new ArrayList<>();

    @Before
    public void setUp() {
        events.clear();
        navigator = new GANavigator(RuntimeEnvironment.getApplication());
        navigator.setNavigatorListener(new GANavigator.NavigatorListener() {
            public boolean shouldForwardTo(String pageUrl, UrlInfo urlInfo) {
                // Any URL containing "blocked", its parameters included, is refused.
                return !pageUrl.contains("blocked");
            }

            public void canNotForward(String pageUrl) {
                notFound.add(pageUrl);
            }

            public void onPageWillChangeTo(String toPageUrl) {
            }

            public void onPageDidChangedTo(String toPageUrl) {
            }

            public boolean shouldCacheAppPage(String url) {
                return false;
            }

            public void initPageArguments(View oldPage, View newPage) {
            }

            public Class shouldOverridePageClass(String url) {
                return null;
            }
        });
        GANavigator.registAppPage(APage.class);
    }

    @Test
    public void forwardSetsUrlParametersIntoFieldsAndBackwardHandsContextBack() {
        navigator.forward("app://APage?title=first&count=2");
        // The full class name resolves to the same page, and the @animate option does not disturb
        // the title field.
        navigator.forward("app://" + APage.class.getName() + "?title=second&@animate=pushtop");
        APage top = (APage) navigator.getTopPage();
        assertEquals("second", top.title);
        // prePageUrl keeps the exact URL the page below was opened with.
        assertEquals("app://APage?title=first&count=2", top.prePageUrl);
        assertSame(navigator, top.navigator);

        // Goes back one page; the map given here reaches the revealed page's
        // onPageDidBackwardToMe.
        navigator.backward(1, null, Collections.singletonMap("loginConfig", "x"));
        assertEquals("first", ((APage) navigator.getTopPage()).title);
        assertEquals(View.VISIBLE, navigator.getTopPage().getVisibility());
        // Both inits come first, then the top page is destroyed before the page below is told it
        // is shown again.
        assertEquals(List.of("init first 2", "init second 0", "destroy second", "back to first {loginConfig=x}"), events);
    }

    @Test
    public void jumpDropsThePagesBelow() {
        navigator.forward("app://APage?title=launch");
        // @jump=true destroys the pages below, leaving only the new page.
        navigator.forward("app://APage?title=login&@jump=true");
        assertEquals(1, navigator.getPageCount());
        assertTrue(events.contains("destroy launch"));
        // backward with a single page open keeps that page on top.
        navigator.backward();
        assertEquals("login", ((APage) navigator.getTopPage()).title);
    }

    @Test
    public void unknownOrRefusedUrlsOpenNothing() {
        // The unknown name reaches canNotForward, but the refused URL does not, so notFound holds
        // only the first.
        navigator.forward("app://NoSuchPage");
        navigator.forward("app://APage?blocked=1");
        assertEquals(List.of("app://NoSuchPage"), notFound);
        assertNull(navigator.getTopPage());
    }
}
