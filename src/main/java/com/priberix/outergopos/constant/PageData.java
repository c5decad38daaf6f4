/*
 * Collects key/value context for the next page in one HashMap and hands out the live map, so
 * entries put after getPageData still appear in what the caller holds.
 */
package com.priberix.outergopos.constant;

import java.util.HashMap;
import java.util.Map;

/** The context parameters a page hands to the next one (navigator.forward(url, pageData)). */
public class PageData {
    private final Map<String, Object> pageData = new HashMap<>();

    /**
     * A repeated key overwrites the earlier value.
     */
    public void put(String key, Object value) {
        pageData.put(key, value);
    }

    public Map<String, Object> getPageData() {
        return pageData;
    }
}
