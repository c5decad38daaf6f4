/*
 * Two overloads call the same sow collect info endpoint with CollectInfoParser. One sends a
 * location id and a status chosen by the caller. The other sends only the fixed status "2", with
 * no location.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CollectInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.CollectInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectInfoProvider {
    private static final String _function = "/sorting/search/getSowCollectInfo";

    /**
     * The status string is passed as given, in the order locationId then status.
     */
    public static DataHull<CollectInfoResult> request(Context context, String token, String priberixUid, String priberixToken, String logicWarehouseId, String status) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        params.add(new DefaultKVPBean("locationId", logicWarehouseId));
        params.add(new DefaultKVPBean("status", status));
        HttpDynamicParameter<CollectInfoResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new CollectInfoParser(), 0);
        return new OkHttpHandler<CollectInfoResult>().requestData(parameter);
    }

    /**
     * No locationId parameter is sent at all, which is not the same as sending an empty location.
     * This builds the request with status alone.
     */
    public static DataHull<CollectInfoResult> request(Context context, String token, String priberixUid, String priberixToken) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // "2" is fixed here, so this overload sends the same status value a caller would get by
        // passing "2" to the first overload, minus the location.
        params.add(new DefaultKVPBean("status", "2"));
        HttpDynamicParameter<CollectInfoResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new CollectInfoParser(), 0);
        return new OkHttpHandler<CollectInfoResult>().requestData(parameter);
    }
}
