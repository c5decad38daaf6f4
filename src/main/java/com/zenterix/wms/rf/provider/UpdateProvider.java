/*
 * Asks the update service whether a newer RF app version exists, and returns the reply parsed as
 * Upgrade in a DataHull.
 */
package com.zenterix.wms.rf.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.tools.DeviceTool;
import com.zenterix.wms.rf.bean.Upgrade;
import com.zenterix.wms.rf.parser.UpgradeParser;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class UpdateProvider {

    private static final String _function = "/appversion/version/rfversioncheck";

    private static final String app_key = "app-key";
    private static final String version = "VERSION";
    private static final String platform = "PLATFORM";
    private static final String api_version = "api-version";


    public static DataHull<Upgrade> request(Context context) {
        // The base address comes from Url.getUpdateUrl, not Url.getUrl, so this call can reach a
        // different host than the other providers.
        String url = Url.getUpdateUrl() + _function;
        // Headers are built without HeaderHolder, so no token or user is needed. The names VERSION
        // and PLATFORM are uppercase here, unlike in LoginPriberixProvider.
        List headerParams = new ArrayList<>();
        headerParams.add(new DefaultKVPBean(app_key, DeviceTool.getIMEI(context)));
        headerParams.add(new DefaultKVPBean(platform, "android"));
        // The VERSION header carries the fixed string "2.27", not the installed version name.
        headerParams.add(new DefaultKVPBean(version, "2.27"));
        HttpDynamicParameter<Upgrade> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1, new UpgradeParser(), 0);
        OkHttpHandler<Upgrade> okHttpHandler = new OkHttpHandler<>();
        return okHttpHandler.requestData(parameter);
    }

}
