/*
 * Sends the return-order list request for one vendor in one warehouse and returns the parsed
 * result wrapped in a DataHull. The URL is the PSI base URL plus the getRpoList path. The headers
 * come from HeaderHolder, and the body carries vender_id and warehouse_code.
 */
package com.zenterix.wms.rf.salesreturn.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.salesreturn.bean.ReturnListResult;
import com.zenterix.wms.rf.salesreturn.parser.ReturnListResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class ReturnListProvider {
    private final static String _function = "/api/rf/getRpoList";

    public static DataHull<ReturnListResult> request(Context context, String uId, String uToken, String warehouse, String venderID) {
        String url = Url.getPSIUrl() + _function;

        // The warehouse is used twice: once to build the headers and once as the warehouse_code
        // parameter below.
        List headers = HeaderHolder.getHeader(context, uId, uToken, warehouse);
        List<DefaultKVPBean> parameters = new ArrayList<>();
        parameters.add(new DefaultKVPBean("vender_id", venderID));
        parameters.add(new DefaultKVPBean("warehouse_code", warehouse));
        // ReturnListResultParser turns the response into a ReturnListResult; the other arguments
        // pass through to HttpDynamicParameter as given.
        HttpDynamicParameter<ReturnListResult> params = new HttpDynamicParameter<>(url, headers, parameters, 1, new ReturnListResultParser(), 0, true);
        return new OkHttpHandler<ReturnListResult>().requestData(params);
    }
}
