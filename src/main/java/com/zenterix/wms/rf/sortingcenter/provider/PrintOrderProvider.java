/*
 * Ships a set of orders and returns the print data parsed by PrintResultParser. Two overloads send
 * to the same path with the same headers and parser: the shorter sends orderIds and devId, and the
 * longer adds transPlanName. Pick the overload by whether the transport plan name should reach the
 * server, because the shorter one leaves the key out rather than sending it empty.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.parser.PrintResultParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class PrintOrderProvider {
    private final static String _function = "/sorting/dmallship/shipOrders";

    public static DataHull<PrintResult> request(Context context, String uid, String token, String warehouseCode, String orderIds, String devId) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        // orderIds is one string in whatever format the caller builds; it is neither split nor
        // checked.
        params.add(new DefaultKVPBean("orderIds", orderIds));
        params.add(new DefaultKVPBean("devId", devId));

        HttpDynamicParameter<PrintResult> parameter = new HttpDynamicParameter<PrintResult>(
                url,
                header,
                params,
                1,
                new PrintResultParser(),
                0);

        OkHttpHandler<PrintResult> handler = new OkHttpHandler<PrintResult>();
        // The handler's DataHull is returned directly, as in the longer overload.
        return handler.requestData(parameter);
    }

    public static DataHull<PrintResult> request(Context context, String uid, String token, String warehouseCode,
                                                 String orderIds, String devId, String transPlanName) {

        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uid, token, warehouseCode);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("orderIds", orderIds));
        params.add(new DefaultKVPBean("devId", devId));
        // transPlanName is added even when null or empty, so the key is always present in this
        // overload.
        params.add(new DefaultKVPBean("transPlanName", transPlanName));

        HttpDynamicParameter<PrintResult> parameter = new HttpDynamicParameter<PrintResult>(
                url,
                header,
                params,
                1,
                new PrintResultParser(),
                0);

        OkHttpHandler<PrintResult> handler = new OkHttpHandler<PrintResult>();
        return handler.requestData(parameter);
    }
}
