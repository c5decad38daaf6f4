/*
 * Builds and sends the request for the warehouse list, which needs no user session. The response
 * is parsed into WarehouseList and returned in a DataHull.
 */
package com.zenterix.wms.rf.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.bean.WarehouseList;
import com.zenterix.wms.rf.parser.WarehouseListParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetWarehouseListProvider {
    private static final String _function = "/user/getEnvListOs";

    /**
     * 获取仓库列表
     */
    public static DataHull<WarehouseList> request(Context context) {
        String url = Url.getUrl() + _function;
        // Token and user number go in as empty strings, and the warehouse code comes from Url
        // rather than from the caller.
        List headerParams = HeaderHolder.getHeader(context, "", "", Url.getWarehouseCode());
        HttpDynamicParameter<WarehouseList> parameter = new HttpDynamicParameter<>(url, headerParams, null, 1, new WarehouseListParser(), 0);
        OkHttpHandler<WarehouseList> okHttpHandler = new OkHttpHandler<>();
        return okHttpHandler.requestData(parameter);
    }

}
