/*
 * Looks up the sow details for one scanned id code. The request method joins Url.getUrl() with the
 * getSowIdCodeInfo path and reuses the common session headers. It sends idCode as the single
 * action parameter and returns the DataHull from OkHttpHandler.requestData, with
 * SowGoodsResultParser turning the reply into a SowGoodsResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.SowGoodsResult;
import com.zenterix.wms.rf.sortingcenter.parser.SowGoodsResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class QuerySowGoodsProvider {
    private static final String _function = "/sorting/sow/getSowIdCodeInfo";

    public static DataHull<SowGoodsResult> request(Context context, String userId, String sessionId, String warehouseCode, String idCode) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // The key is the literal "idCode", which must stay as it is to match the server; the value
        // is not checked here.
        actionParams.add(new DefaultKVPBean("idCode", idCode));
        HttpDynamicParameter<SowGoodsResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new SowGoodsResultParser(), 0);
        return new OkHttpHandler<SowGoodsResult>().requestData(parameter);
    }
}
