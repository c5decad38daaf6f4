package com.priberix.partner.framework.util.js;

import android.content.Context;

import com.priberix.garouter.navigator.GANavigator;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.priberix.web.blanquilla.loader.utils.LoadHelper;

/**
 * Sends web pages of a project loaded from its package (Release or Preview) to the package:
 * http(s)://host/<name>/<path> becomes hn://<name>/<path>; any other URL stays.
 */
public class DMJsEnginePageRedirect implements GANavigator.RedirectManager {
    private final Context context;

    public DMJsEnginePageRedirect(Context context) {
        this.context = context;
    }

    @Override
    public String redirect(String url) {
        String name = HNUtil.getHttpUrlHnResName(url);
        if (name == null) {
            return null;
        }
        LoadHelper.Mode mode = LoadHelper.obtainModeByProjectName(name);
        return mode == LoadHelper.Mode.Release || mode == LoadHelper.Mode.Preview ? HNUtil.convert2HNurl(url) : null;
    }
}
