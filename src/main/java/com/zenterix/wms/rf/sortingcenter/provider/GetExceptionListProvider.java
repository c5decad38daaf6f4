/*
 * Loads one page of the sorting exception list. request builds the URL from Url.getUrl() plus the
 * fixed path and takes headers from HeaderHolder. It sends the page number and size and parses the
 * reply with ExceptionListParser into an ExceptionListResult.
 */
package com.zenterix.wms.rf.sortingcenter.provider;

import android.content.Context;

import com.zenterix.bridge.http.HttpDynamicParameter;
import com.zenterix.wms.rf.provider.Url;
import com.zenterix.wms.rf.sortingcenter.bean.ExceptionListResult;
import com.zenterix.wms.rf.sortingcenter.parser.ExceptionListParser;
import com.zenterix.wms.rf.sortingcenter.widget.HeaderHolder;
import com.xue.http.impl.DataHull;
import com.xue.http.impl.DefaultKVPBean;
import com.xue.http.okhttp.OkHttpHandler;

import java.util.ArrayList;
import java.util.List;

public class GetExceptionListProvider {

    private static final String _function = "/sorting/exception/getSortingExceptionList";

    public static DataHull<ExceptionListResult> request(final Context context, String uId, String uToken, String warehouseCode, int pageNum, int pageSize) {
        String url = Url.getUrl() + _function;
        List header = HeaderHolder.getHeader(context, uId, uToken, warehouseCode);
        List params = new ArrayList<>();
        // The ints are turned into strings under the keys "pn" and "rn": pageNum 2 with pageSize
        // 20 sends pn=2 and rn=20. No range check stops zero or negative values.
        params.add(new DefaultKVPBean("pn", String.valueOf(pageNum)));
        params.add(new DefaultKVPBean("rn", String.valueOf(pageSize)));
        HttpDynamicParameter<ExceptionListResult> p = new HttpDynamicParameter<>(url, header, params, 1, new ExceptionListParser(), 0);
        OkHttpHandler<ExceptionListResult> mOkHttpHandler = new OkHttpHandler<>();
        return mOkHttpHandler.requestData(p);
    }

}
