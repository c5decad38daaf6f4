/*
 * Fetches a page of performance work records for a time window from the sorting service and
 * returns the parsed result. The URL is the service base from Url.getUrl() plus the fixed path.
 * Headers come from HeaderHolder for the user and warehouse, and the response is handed to
 * PerformanceListParser.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceListResult;
import com.zenterix.wms.rf.sortingcenter.parser.PerformanceListParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetPerformanceWorkListProvider {
    private final static String _function = "/sorting/performance/getWorkList";

    public static DataHull<PerformanceListResult> request(Context context, String uid, String token, String warehouseCode,
                                                   long startDate, long endDate, String type, int pn, int rn) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        // The dates arrive in milliseconds and are sent as whole seconds; integer division
        // truncates, so 90500 ms becomes "90".
        params.add(new DefaultKVPBean("startDate", String.valueOf(startDate / 1000)));
        params.add(new DefaultKVPBean("endDate", String.valueOf(endDate / 1000)));
        params.add(new DefaultKVPBean("type", type));
        // pn and rn are passed through unchanged as text, with no range check here.
        params.add(new DefaultKVPBean("pn", String.valueOf(pn)));
        params.add(new DefaultKVPBean("rn", String.valueOf(rn)));

        HttpDynamicParameter<PerformanceListResult> parameter = new HttpDynamicParameter<PerformanceListResult>(
                url,
                header,
                params,
                1,
                new PerformanceListParser(),
                0);

        OkHttpHandler<PerformanceListResult> handler = new OkHttpHandler<PerformanceListResult>();
        return handler.requestData(parameter);
    }
}
