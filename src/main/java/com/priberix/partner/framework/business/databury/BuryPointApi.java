/*
 * Turns app events into tracking records. Each method fills a BuryPointData with an event_type and
 * its own fields, then submit() queues it. Page events use the page's URL as their id, and clicks
 * use the element id.
 */
package com.priberix.partner.framework.business.databury;

import com.priberix.partner.framework.page.BasePage;

import java.util.Map;

/** The app's tracking events: each is built as a BuryPointData and queued for upload. */
public class BuryPointApi {
    public static final String EVENT_APP_START = "app_start";

    /** type: "cold" or "hot". */
    public static void onApplicationStart(String type) {
        new BuryPointData(EVENT_APP_START).put("event_type", EVENT_APP_START).put("start_type", type).submit();
    }

    /** A click on elementId (named elementName) leading to targetUrl, on fromPage (null: the top page). */
    public static void onElementClick(String targetUrl, String elementId, String elementName, Map<?, ?> attrs, BasePage fromPage) {
        BuryPointData data = new BuryPointData(fromPage, elementId).put("event_type", "element_click")
                .put("target_url", targetUrl).put("element_name", elementName);
        // Extra attributes go in after the standard fields, with keys and values passed through
        // String.valueOf. A null value stays null instead of becoming the text "null".
        if (attrs != null) {
            for (Map.Entry<?, ?> entry : attrs.entrySet()) {
                data.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        data.submit();
    }

    /** The page was entered (backToMe: by going back to it) at startTime. */
    public static void onPageEnter(String startTime, boolean backToMe, BasePage page) {
        // page must not be null here, unlike onElementClick's fromPage, because its URL is read
        // directly.
        new BuryPointData(page, page.getPageUrl()).put("event_type", "page_enter")
                .put("start_time", startTime).put("back_to_me", String.valueOf(backToMe)).submit();
    }

    /** The page was left after dwellTime ms from startTime. */
    public static void onPagePV(String startTime, String dwellTime, boolean backToMe, BasePage page) {
        new BuryPointData(page, page.getPageUrl()).put("event_type", "page_pv").put("start_time", startTime)
                .put("dwell_time", dwellTime).put("back_to_me", String.valueOf(backToMe)).submit();
    }
}
