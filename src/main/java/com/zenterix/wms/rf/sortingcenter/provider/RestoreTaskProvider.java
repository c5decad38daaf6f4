/*
 * Restores the operator's sow task on the sorting service. The request method calls the
 * restoreSowTask path under Url.getUrl() with the session headers and no body fields.
 * RestoreTaskParser reads the reply into a RestoreTaskResult, which is returned inside the
 * DataHull from OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.RestoreTaskResult;
import com.zenterix.wms.rf.sortingcenter.parser.RestoreTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class RestoreTaskProvider {
    private static final String _function = "/sorting/sow/restoreSowTask";

    public static DataHull<RestoreTaskResult> request(Context context, String userId, String sessionId, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        // The action-parameter list is null because this endpoint needs nothing beyond the header
        // values.
        HttpDynamicParameter<RestoreTaskResult> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1,
                new RestoreTaskParser(), 0);
        return new OkHttpHandler<RestoreTaskResult>().requestData(parameter);
    }
}
