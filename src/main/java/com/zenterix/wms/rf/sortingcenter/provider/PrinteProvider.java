/*
 * Submits a print result for a code, optionally with a box count and box codes, and returns it
 * parsed by PrintResultParser. Unlike the other providers, it builds its header list itself
 * instead of calling HeaderHolder. The headers are the device id from DeviceTool.getIMEI, a fixed
 * platform and api version, the client version name, and the user id, token and warehouse code.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;
import android.text.TextUtils;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.tools.DeviceTool;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.parser.PrintResultParser;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class PrinteProvider {
    private final static String _function = "/sorting/ship/printResult";

    private static final String app_key = "app-key";
    private static final String platform = "platform";
    private static final String version = "app-version";
    private static final String api_version = "api-version";
    private static final String uId = "uid";
    private static final String uToken = "utoken";
    private static final String WAREHOUSE_CODE = "warehouseCode";

    public static DataHull<PrintResult> request(Context context, String uid, String token, String warehouseCode,
                                                String code, String boxCount, String boxCodes) {

        String url = Url.getUrl() + _function;
        // app-key carries whatever DeviceTool.getIMEI returns for this device, so that header's
        // value depends on the device and the context passed in.
        List header = new ArrayList<>();
        header.add(new DefaultKVPBean("app-key", DeviceTool.getIMEI(context)));
        header.add(new DefaultKVPBean("platform", "2"));
        header.add(new DefaultKVPBean("app-version", DeviceTool.getClientVersionName(context)));
        header.add(new DefaultKVPBean("api-version", "2.27"));
        header.add(new DefaultKVPBean("uid", uid));
        header.add(new DefaultKVPBean("utoken", token));
        header.add(new DefaultKVPBean("warehouseCode", warehouseCode));

        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("code", code));
        // Box fields are sent only as a pair: if either boxCount or boxCodes is null or empty,
        // both are left out and only code is sent. For example, boxCount "3" with an empty
        // boxCodes sends just code.
        if (!TextUtils.isEmpty(boxCount) && !TextUtils.isEmpty(boxCodes)) {
            params.add(new DefaultKVPBean("boxCount", boxCount));
            params.add(new DefaultKVPBean("boxCodes", boxCodes));
        }

        HttpDynamicParameter<PrintResult> parameter = new HttpDynamicParameter<PrintResult>(
                url,
                header,
                params,
                1,
                new PrintResultParser(),
                0);

        OkHttpHandler<PrintResult> handler = new OkHttpHandler<PrintResult>();
        return handler.requestData(parameter);
    }
}
