/*
 * Fetches the user's performance count summary. request builds the URL from Url.getUrl() plus the
 * fixed path and takes headers from HeaderHolder. It sends no parameters and parses the reply with
 * PerformanceInfoParser into a PerformanceInfoResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.PerformanceInfoResult;
import com.zenterix.wms.rf.sortingcenter.parser.PerformanceInfoParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.List;

public class GetPerformanceProvider {

    private static final String _function = "/sorting/performance/getUserPerformanceCountInfo";

    public static DataHull<PerformanceInfoResult> request(final Context context, String uId, String uToken, String warehouseCode) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        // With a null parameter list, the user is identified only through the headers HeaderHolder
        // builds from uId, uToken and warehouseCode.
        HttpDynamicParameter<PerformanceInfoResult> p = new HttpDynamicParameter<>(url, header, null, 1, new PerformanceInfoParser(), 0);
        OkHttpHandler<PerformanceInfoResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
