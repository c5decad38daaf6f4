/*
 * Lets a page's script open another page through the app's navigator.
 */
package com.priberix.proxy;

import android.view.View;

import com.priberix.bridge.injector.BaseInjectModel;
import com.priberix.bridge.injector.BridgeClass;
import com.priberix.bridge.injector.BridgeMethod;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.JsonParser;

/** The page's script opens a page: nativeRouter.open({"url": ...}) forwards it through the navigator. */
@BridgeClass(name = "nativeRouter")
public class RouterModule extends BaseInjectModel {
    private final transient View page;

    public RouterModule(View page) {
        this.page = page;
    }

    @BridgeMethod
    public Object open(String data) {
        // The argument must be a JSON object with a string url field.
        String url = JsonParser.parseString(data).getAsJsonObject().get("url").getAsString();
        // Posted to the view's thread, so open returns true before navigation starts.
        page.post(() -> GANavigator.getInstance().forward(url));
        return true;
    }
}
