/*
 * Updates the pack codes of items on the sorting service. The request method sends the caller's
 * items string as one action parameter to updateItemPackCode with the session headers. It returns
 * only a ResponseState, read by ResponseStateParser, inside the DataHull from OkHttpHandler.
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

public class UpdatePackCodeProvider {

    private static final String _function = "/sorting/search/updateItemPackCode";

    public static DataHull<ResponseState> request(Context context, String userId, String sessionId, String warehouseCode, String items) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // items is a single string value; any list of items must already be encoded into it by the
        // caller, since nothing here builds or checks its format.
        actionParams.add(new DefaultKVPBean("items", items));
        HttpDynamicParameter<ResponseState> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new ResponseStateParser(), 0);
        return new OkHttpHandler<ResponseState>().requestData(parameter);
    }
}
