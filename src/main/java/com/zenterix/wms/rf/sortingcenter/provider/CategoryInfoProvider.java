/*
 * Sends a category query for one location to the sorting search endpoint and returns the DataHull
 * that OkHttpHandler yields, parsed by CategoryInfoParser.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.CategoryInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.CategoryInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoProvider {
    private static final String _function = "/sorting/search/getSowCategoryInfo";

    public static DataHull<CategoryInfoResult> request(Context context, String token, String priberixUid, String priberixToken, String logicWarehouseId,
                                                       String query) {
        // The path is appended to whatever Url.getUrl() returns at call time, so a change of base
        // address applies to the next request.
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, token, priberixUid, priberixToken);
        List params = new ArrayList<>();
        // logicWarehouseId is sent under the key locationId. The raw query string follows it as
        // "query".
        params.add(new DefaultKVPBean("locationId", logicWarehouseId));
        params.add(new DefaultKVPBean("query", query));
        // The 1 and 0 match the other providers here except DispatchByIdProvider, which passes 2
        // in the fourth position.
        HttpDynamicParameter<CategoryInfoResult> parameter = new HttpDynamicParameter<>(url, header, params, 1, new CategoryInfoParser(), 0);
        return new OkHttpHandler<CategoryInfoResult>().requestData(parameter);
    }
}
