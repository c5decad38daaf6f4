/*
 * Searches orders by a query string and returns the result parsed by QueryTaskParser into a
 * CheckOrderBean. Besides the query, the warehouse code is sent as the warehouse_code field as
 * well as being passed to HeaderHolder.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderBean;
import com.zenterix.wms.rf.sortingcenter.parser.QueryTaskParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderProvider {
    private final static String _function = "/sorting/dmallship/searchOrder";

    public static DataHull<CheckOrderBean> request(Context context, String uid, String token, String warehouseCode, String query) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("query", query));
        params.add(new DefaultKVPBean("warehouse_code", warehouseCode));

        // Like PoReceiveProvider, this request uses the seven-argument constructor ending in true,
        // while the other providers here use the six-argument form.
        HttpDynamicParameter<CheckOrderBean> parameter = new HttpDynamicParameter<CheckOrderBean>(
                url,
                header,
                params,
                1,
                new QueryTaskParser(),
                0,
                true);

        OkHttpHandler<CheckOrderBean> handler = new OkHttpHandler<CheckOrderBean>();
        return handler.requestData(parameter);
    }
}
