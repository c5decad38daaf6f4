/*
 * Asks the sorting service to restore the operator's pick task. The request method sends no body
 * fields, only the session headers that HeaderHolder builds from the user, session and warehouse
 * values. It returns the OkHttpHandler result, typed as RestartTaskMgResult and read by
 * RestartTaskMgParser.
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

public class RestartTaskMgProvider {
    private static final String _function = "/sorting/pick/restorePickTask";

    public static DataHull<RestartTaskMgResult> request(Context context, String userId, String sessionId, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        // A null action list is passed, so the warehouse and user reach the server only through
        // the headers.
        HttpDynamicParameter<RestartTaskMgResult> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1,
                new RestartTaskMgParser(), 0);
        return new OkHttpHandler<RestartTaskMgResult>().requestData(parameter);
    }
}
