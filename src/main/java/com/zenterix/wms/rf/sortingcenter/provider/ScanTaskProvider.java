/*
 * Confirms on the sorting service that picking is complete for a scanned code. The request method
 * posts that code under the key "code" to pickAllDoneConfirm, together with the usual session
 * headers. It returns only a ResponseState, read by ResponseStateParser, inside the DataHull from
 * OkHttpHandler.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ResponseState;
import com.zenterix.wms.rf.sortingcenter.parser.ResponseStateParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class ScanTaskProvider {
    private static final String _function = "/sorting/search/pickAllDoneConfirm";

    public static DataHull<ResponseState> request(Context context, String userId, String sessionId, String warehouseCode, String code) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // The scanned value is sent under the generic key "code" without any check; an empty scan
        // still produces a request.
        actionParams.add(new DefaultKVPBean("code", code));
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new ResponseStateParser(), 0);
        return new OkHttpHandler<ResponseState>().requestData(parameter);
    }
}
