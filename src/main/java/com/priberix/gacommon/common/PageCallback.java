/*
 * One method receiving a result map, so a lambda can serve as the callback.
 */
package com.priberix.gacommon.common;

import java.util.Map;

/** What a page that opened another gets back from it (UrlInfo.callback). */
public interface PageCallback {
    void onPageResult(Map<String, Object> result);
}
