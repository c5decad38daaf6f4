/*
 * Calls the doIHaveTask pick endpoint and parses the reply with ResponseStateParser into a
 * ResponseState. Unlike the providers that use HeaderHolder, request builds its seven headers
 * inline from device data and the caller's credentials. It sends no parameters.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.tools.DeviceTool;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseStateParser;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetMatchingTaskProvider {

    private final static String WAREHOUSE_CODE = "warehouseCode";

    private static final String uToken = "utoken";

    private static final String uId = "uid";

    private static final String app_key = "app-key";

    private static final String platform = "platform";

    private static final String version = "app-version";

    private static final String api_version = "api-version";

    private static final String _function = "/sorting/pick/doIHaveTask";

    /**
     * Because the parameters are named userId and userToken, uId and uToken inside this method
     * resolve to the key constants "uid" and "utoken".
     */
    public static DataHull<ResponseState> request(final Context context, String userId, String userToken, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List header = new ArrayList<>();
        // The app-key header carries DeviceTool.getIMEI(context), and app-version carries the
        // client version name from DeviceTool. platform and api-version are fixed literals.
        header.add(new DefaultKVPBean(app_key, DeviceTool.getIMEI(context)));
        header.add(new DefaultKVPBean(platform, "2"));
        header.add(new DefaultKVPBean(version, DeviceTool.getClientVersionName(context)));
        header.add(new DefaultKVPBean(api_version, "2.27"));
        header.add(new DefaultKVPBean(uId, userId));
        header.add(new DefaultKVPBean(uToken, userToken));
        header.add(new DefaultKVPBean(WAREHOUSE_CODE, warehouseCode));
        HttpDynamicParameter<ResponseState> p = new HttpDynamicParameter<>(url, header, null, 1, new ResponseStateParser(), 0);
        OkHttpHandler<ResponseState> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }
}
