/*
 * Requests task assignment from the assignTaskByUser endpoint, with the user identified only by
 * the headers. request builds the URL from Url.getUrl() plus the fixed path and takes headers from
 * HeaderHolder. It passes null instead of a parameter list and parses the reply with
 * RestartTaskMgParser into a RestartTaskMgResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.RestartTaskMgResult;
import com.zenterix.wms.rf.sortingcenter.parser.RestartTaskMgParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetAllocGroupTaskProvider {

    private final static String WAREHOUSE_CODE = "warehouseCode";

    private static final String uToken = "utoken";

    private static final String uId = "uid";

    private static final String app_key = "app-key";

    private static final String platform = "platform";

    private static final String version = "app-version";

    private static final String api_version = "api-version";

    private static final String _function = "/sorting/pick/assignTaskByUser";

    /**
     * Inside this method the parameters uId and uToken shadow the same-named static fields. As a
     * result, HeaderHolder receives the caller's id and token, not those key strings.
     */
    public static DataHull<RestartTaskMgResult> request(final Context context, String uId, String uToken, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        HttpDynamicParameter<RestartTaskMgResult> p = new HttpDynamicParameter<>(url, header, null, 1, new RestartTaskMgParser(), 0);
        OkHttpHandler<RestartTaskMgResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }
}
