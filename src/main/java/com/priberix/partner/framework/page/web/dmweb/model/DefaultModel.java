/*
 * Bridge model registered as "default". getUserInfo returns whatever the storage holds under the
 * "user" key. close schedules a backward navigation and answers true.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

import com.priberix.bridge.injector.BridgeClass;
import com.priberix.bridge.injector.BridgeMethod;
import com.priberix.gastorage.GAStorage;
import com.priberix.gabridge.page.Page;

/** The calls every web page may make: default.getUserInfo (the signed-in user), default.close (leave the page). */
@BridgeClass(name = "default")
public class DefaultModel extends AuthInjectModel {
    private final transient Page page;

    public DefaultModel(Page page) {
        this.page = page;
    }

    @BridgeMethod
    public Object getUserInfo(String data) {
        return GAStorage.getInstance().get("user");
    }

    @BridgeMethod
    public Object close(String data) {
        // Navigation is posted, so the true answer goes back before the page has actually left.
        page.post(() -> page.navigator.backward());
        return true;
    }
}
