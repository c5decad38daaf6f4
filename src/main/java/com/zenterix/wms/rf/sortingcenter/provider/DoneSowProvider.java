/*
 * Confirms sowing of one scanned identifier into a location for a task. request builds the URL
 * from Url.getUrl() plus the fixed path and takes headers from HeaderHolder. It sends six fixed
 * parameter keys and parses the reply with ResponseStateParser into a ResponseState wrapped in a
 * DataHull.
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

public class DoneSowProvider {

    private static final String _function = "/sorting/sow/doneSowByIdCode";

    public static DataHull<ResponseState> request(final Context context, String uId, String uToken, String warehouseCode, String taskId, String locationCode, String idCode, String idCodeType, String eaQty, String packQty) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("taskId", taskId));
        params.add(new DefaultKVPBean("locationCode", locationCode));
        params.add(new DefaultKVPBean("idCode", idCode));
        params.add(new DefaultKVPBean("idCodeType", idCodeType));
        // Quantities arrive as strings and are sent without parsing, so a value such as "" or
        // "abc" is passed on unchanged. All six keys are added on every call, whatever their
        // values.
        params.add(new DefaultKVPBean("eaQty", eaQty));
        params.add(new DefaultKVPBean("packQty", packQty));

        HttpDynamicParameter<ResponseState> p = new HttpDynamicParameter<>(url, header, params, 1, new ResponseStateParser(), 0);
        OkHttpHandler<ResponseState> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
