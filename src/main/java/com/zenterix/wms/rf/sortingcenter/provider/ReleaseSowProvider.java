/*
 * Tells the sorting service to release the current sow task. The request method needs only the
 * session values. These go into headers through HeaderHolder, and the method posts to
 * releaseSowTask. The reply is read into a ResponseState by ResponseStateParser and returned in
 * the DataHull from OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseStateParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class ReleaseSowProvider {
    private static final String _function = "/sorting/sow/releaseSowTask";

    public static DataHull<ResponseState> request(Context context, String userId, String sessionId, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        // null is passed as the action-parameter list because this endpoint takes no body fields.
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1,
                new ResponseStateParser(), 0);
        return new OkHttpHandler<ResponseState>().requestData(parameter);
    }
}
