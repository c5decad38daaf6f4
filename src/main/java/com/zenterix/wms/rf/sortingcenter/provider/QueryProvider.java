/*
 * Asks the sorting service for the sow information of one scanned location. The request method
 * appends the fixed path to the base address from Url.getUrl(), takes the session headers from
 * HeaderHolder.getHeader and sends the location id as its only action parameter. It then hands
 * everything to a new OkHttpHandler and returns its DataHull, with the body read by
 * QueryResultParser.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.QueryResult;
import com.zenterix.wms.rf.sortingcenter.parser.QueryResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryProvider {
    private static final String _function = "/sorting/search/scanLocationSowInfo";

    public static DataHull<QueryResult> request(Context context, String userId, String sessionId, String warehouseCode, String locationId) {
        String url = Url.getUrl() + _function;
        List headerParams = HeaderHolder.getHeader(context, userId, sessionId, warehouseCode);
        List actionParams = new ArrayList<>();
        // The id goes out exactly as the caller passed it; this method does no check for null or
        // empty values.
        actionParams.add(new DefaultKVPBean("locationId", locationId));
        HttpDynamicParameter<QueryResult> parameter = new HttpDynamicParameter<>(url, headerParams, actionParams, 1,
                new QueryResultParser(), 0);
        return new OkHttpHandler<QueryResult>().requestData(parameter);
    }
}
