/*
 * Releases the current pick task on the sorting service. It builds the releaseTask address from
 * Url.getUrl(), attaches only the session headers and returns the DataHull from
 * OkHttpHandler.requestData, with ResponseStateParser reading the reply. It matches
 * ReleaseSowProvider except for the path.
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

public class ReleaseTaskProvider {
    private static final String _function = "/sorting/pick/releaseTask";

    public static DataHull<ResponseState> request(Context context, String userId, String sessionId, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        // No body fields are sent; the action-parameter list is null rather than an empty list.
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1,
                new ResponseStateParser(), 0);
        return new OkHttpHandler<ResponseState>().requestData(parameter);
    }
}
