/*
 * Requests the details of one collection by location code and parses them with
 * CheckOrderDetailsParser into a CheckOrderDetailsResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CheckOrderDetailsResult;
import com.zenterix.wms.rf.sortingcenter.parser.CheckOrderDetailsParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderDetailsProvider {
    private static final String _function = "/sorting/dmallship/getCollectDetail";

    public static DataHull<CheckOrderDetailsResult> request(Context context, String token, String priberixUid, String priberixToken, String code) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // code is sent as locationCode, the same key that CheckCollectionDetailsProvider fills
        // from logicWarehouseCode. The value passes through as given, with no check for empty
        // input.
        params.add(new DefaultKVPBean("locationCode", code));
        HttpDynamicParameter<CheckOrderDetailsResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new CheckOrderDetailsParser(), 0);
        return new OkHttpHandler<CheckOrderDetailsResult>().requestData(parameter);
    }
}
