/*
 * Requests the item list of one collection, identified by location code, location id and transport
 * plan name, and parses it with CheckCollectionDetailsParser.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CheckCollectionDetailsResult;
import com.zenterix.wms.rf.sortingcenter.parser.CheckCollectionDetailsParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckCollectionDetailsProvider {
    private static final String _function = "/sorting/dmallship/getCollectStatusItemList";

    public static DataHull<CheckCollectionDetailsResult> request(Context context, String token, String priberixUid, String priberixToken, String logicWarehouseCode,
                                                                 String logicWarehouseId, String logicPackageId) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // The keys rename the arguments: logicWarehouseCode goes as locationCode, logicWarehouseId
        // as locationId, and logicPackageId as transPlanName. Swapping the two warehouse arguments
        // at a call site still compiles, since both are Strings, but sends the wrong values.
        params.add(new DefaultKVPBean("locationCode", logicWarehouseCode));
        params.add(new DefaultKVPBean("locationId", logicWarehouseId));
        params.add(new DefaultKVPBean("transPlanName", logicPackageId));
        // Parameters are sent in the order they were added. The request is built the same way as
        // in the other providers apart from the parser.
        HttpDynamicParameter<CheckCollectionDetailsResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new CheckCollectionDetailsParser(), 0);
        return new OkHttpHandler<CheckCollectionDetailsResult>().requestData(parameter);
    }
}
