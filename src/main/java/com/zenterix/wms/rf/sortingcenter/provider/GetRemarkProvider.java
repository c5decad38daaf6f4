/*
 * Requests the sorting remark data for the current user and warehouse and returns it parsed by
 * RemarkResultParser. The request carries only the HeaderHolder headers; the parameter list is
 * null, so no fields are added.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.RemarksResult;
import com.zenterix.wms.rf.sortingcenter.parser.RemarkResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetRemarkProvider {
    private final static String _function = "/sorting/pick/getSortingRemark";

    public static DataHull<RemarksResult> request(Context context, String uid, String token, String warehouseCode) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);

        HttpDynamicParameter<RemarksResult> parameter = new HttpDynamicParameter<RemarksResult>(
                url,
                header,
                null,
                1,
                new RemarkResultParser(),
                0);

        OkHttpHandler<RemarksResult> handler = new OkHttpHandler<RemarksResult>();
        // The DataHull returned by requestData is handed straight back, and any failure handling
        // is left to the caller.
        return handler.requestData(parameter);
    }
}
